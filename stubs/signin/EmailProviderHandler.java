package signin;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import auth.SignInResponse;

import com.firebase.ui.auth.viewmodel.idp.c_2;

import model.SignInCancelledException;

/**
 * Stand-in (FirebaseUI is not served; sign-in services are not rebuilt): email sign-in has no
 * screen here, so it ends as cancelled by the user.
 */
public class EmailProviderHandler extends c_2<Void> {
    public EmailProviderHandler(@NonNull Application application) {
        super(application);
    }

    @Override
    public void p(Activity activity) {
        setResult(SignInResponse.from(new SignInCancelledException()));
    }
}
