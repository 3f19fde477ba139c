package navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.action.ActionFragmentBase;

/**
 * Fragment transactions of the exercise screen. Every fragment lives in the screen's content
 * view and is tagged with its title. A direction is handed to the new fragment as its
 * "switch_direction" argument, which it reads to pick its animation.
 */
public class FragmentSwitcher {
    public static final int CONTAINER_ID = android.R.id.content;

    public static void addFragment(FragmentManager fm, Fragment fragment, String tag) {
        if (fm == null || fragment == null) return;
        fm.beginTransaction().add(CONTAINER_ID, fragment, tag).commitAllowingStateLoss();
    }

    public static void replaceFragment(FragmentManager fm, ActionFragmentBase from, ActionFragmentBase to, boolean animate) {
        replaceFragmentWithDirection(fm, from, to, animate, 0);
    }

    public static void replaceFragmentWithDirection(FragmentManager fm, ActionFragmentBase from, ActionFragmentBase to,
                                                    boolean animate, int direction) {
        if (fm == null || to == null) return;
        setDirection(to, direction);
        FragmentTransaction transaction = fm.beginTransaction();
        if (!animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        }
        if (from != null && from.isAdded()) {
            transaction.remove(from);
        }
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(CONTAINER_ID, to, to.getTitle());
        }
        transaction.commitAllowingStateLoss();
    }

    public static void switchFragment(FragmentManager fm, ActionFragmentBase from, ActionFragmentBase to, boolean animate) {
        replaceFragmentWithDirection(fm, from, to, animate, 0);
    }

    public static void switchTo(FragmentManager fm, ActionFragmentBase fragment, String tag) {
        if (fm == null || fragment == null) return;
        fm.beginTransaction().replace(CONTAINER_ID, fragment, tag).commitAllowingStateLoss();
    }

    public static void hideFragment(FragmentManager fm, Fragment fragment) {
        if (fm == null || fragment == null || !fragment.isAdded()) return;
        fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    public static void showFragment(FragmentManager fm, Fragment fragment) {
        if (fm == null || fragment == null || !fragment.isAdded()) return;
        fm.beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fm, Fragment fragment) {
        if (fm == null || fragment == null || !fragment.isAdded()) return;
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    private static void setDirection(Fragment fragment, int direction) {
        if (fragment.isStateSaved()) return;
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        args.putInt("switch_direction", direction);
    }
}
