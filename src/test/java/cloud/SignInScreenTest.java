package cloud;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import auth.SignInResponse;
import dalnolor.pregnancy.ovulationtracker.ui.ChangeBackupActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInScreenTest {

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** The backup screen's "back up" opens the sign-in screen; its Google button hands back the account. */
    @Test
    public void backupSignInHandsBackTheAccount() {
        ChangeBackupActivity backup = Robolectric.buildActivity(ChangeBackupActivity.class).setup().get();
        backup.findViewById(dalnolor.pregnancy.ovulationtracker.R.id.tv_backup).performClick();
        Intent signIn = shadowOf(backup).getNextStartedActivity();
        assertEquals(AuthMethodPickerActivity.class.getName(), signIn.getComponent().getClassName());

        AuthMethodPickerActivity picker = Robolectric.buildActivity(AuthMethodPickerActivity.class, signIn).setup().get();
        ViewGroup buttons = picker.findViewById(2131362079);
        buttons.getChildAt(0).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("user@localhost", SignInResponse.fromResultIntent(result).getEmail());
        assertEquals("user@localhost", FirebaseAuth.getInstance().getCurrentUser().getEmail());

        shadowOf(backup).receiveResult(signIn, Activity.RESULT_OK, result);
        assertEquals(Activity.RESULT_OK, shadowOf(backup).getResultCode());
    }
}
