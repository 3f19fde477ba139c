package app.ui.action;

import workout.R;

import events.HideEvent;

import plan.ActionPlan;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.ui.widget.play.ActionPlayView;
import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;

import workout.ExerciseInfo;

/**
 * The exercise info shown over the workout: the exercise's name, its animation and how it is
 * done. Closing it (or back) returns to the screen under it.
 */
public class BaseSportFragment extends ActionFragmentBase {
    protected ActionPlayView actionPlayView;
    protected ViewGroup playContainer;
    protected View headerView;
    protected TextView titleText;
    protected TextView subtitleText;
    protected ViewGroup bottomContainer;
    protected View footerView;
    protected ConstraintLayout infoContainer;
    protected ActionPlan actionPlan;
    protected ActionState actionState;
    protected int pageIndex;

    /**
     * What the first page shows; refresh() shows the current exercise again.
     */
    public interface ActionState {
        void refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_action_status;
    }

    @Override
    public String getTitle() {
        return "Info";
    }

    /**
     * Binds the page views; runs when the fragment's view exists.
     */
    protected void onCreateView() {
    }

    @Override
    public void bindViews() {
        super.bindViews();
        onCreateView();
    }

    @Override
    public void readHostSession(Bundle savedInstanceState) {
        super.readHostSession(savedInstanceState);
        actionPlan = session;
        if (headerView instanceof ViewGroup) {
            onHeaderBound((ViewGroup) headerView);
        }
        actionState = this::showAction;
        showAction();
    }

    private void showAction() {
        if (!isSessionReady()) {
            return;
        }
        ExerciseInfo info = session.getActionInfo();
        if (titleText != null) {
            titleText.setText(info.name);
        }
        if (subtitleText != null) {
            subtitleText.setText(info.introduce);
        }
        ActionListVo step = session.getCurrentStep();
        ActionFrames frames = session.getFrames(step.actionId);
        if (frames != null && actionPlayView != null) {
            actionPlayView.setPlayer(createPlayer(frames));
            actionPlayView.setActionFrames(frames);
        }
    }

    protected void onHeaderBound(ViewGroup container) {
    }

    protected void onFirstTabSelected() {
    }

    protected void onSecondTabSelected() {
    }

    protected void resetTabs() {
    }

    /**
     * Plays the animation while the info shows and stops it when it goes.
     */
    protected void setPageVisible(boolean visible) {
        if (actionPlayView == null) {
            return;
        }
        if (visible) {
            actionPlayView.play();
        } else {
            actionPlayView.pause();
        }
    }

    protected void closePage() {
        EventBus.getDefault().post(new HideEvent());
    }

    @Override
    public void onExitRequested() {
        closePage();
    }
}
