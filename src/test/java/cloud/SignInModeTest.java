package cloud;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.seltavio.dalnolor.MoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import auth.GoogleSignInBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInModeTest {

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** More's sync (mode 6) signs in and hands the account back to More, which then syncs; it does not restart the app as the guide's mode does. */
    @Test
    public void moreSyncSignInReturnsToMore() {
        Activity more = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent MoreActivity's sync item builds (the More screen itself can't be created here).
        Intent signIn = GoogleSignInBuilder.getInstance().createSignInIntentBuilder()
                .setProviders(Arrays.asList(new GoogleSignInBuilder.IdpConfig.GoogleBuilder().build(),
                        new GoogleSignInBuilder.IdpConfig.EmailBuilder().build()))
                .setTosEnabled(false).setLogo(2131231418).setSmartLock(false)
                .setTheme(MoreActivity.choiceSix).build();
        AuthMethodPickerActivity picker = Robolectric.buildActivity(AuthMethodPickerActivity.class, signIn).setup().get();
        ((ViewGroup) picker.findViewById(2131362079)).getChildAt(0).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
