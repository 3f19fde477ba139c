package com.firebase.ui.auth.viewmodel.idp;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import auth.SignInResponse;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Stand-in (FirebaseUI is not served): signs a provider's response into the Firebase Auth
 * stand-in. z() signs in and reports to its callback and to l(); p() is the signed-in user.
 */
public class d_2 extends AndroidViewModel {
    public interface c_2 {
        void onSuccess();
    }

    private final MutableLiveData<Object> operation = new MutableLiveData<>();

    public d_2(@NonNull Application application) {
        super(application);
    }

    /** Takes the screen's flow parameters; the stand-in signs in the same way for every flow. */
    public void j(Object flowParams) {
    }

    public LiveData<Object> l() {
        return operation;
    }

    public FirebaseUser p() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    public void y(int requestCode, int resultCode, Intent data) {
    }

    public void z(SignInResponse response, c_2 callback) {
        if (!response.isSuccessful()) {
            operation.setValue(response.getError());
            return;
        }
        FirebaseAuth.getInstance().signIn(response.getProviderType(), response.getEmail(),
                response.getDisplayName(), null);
        if (callback != null) callback.onSuccess();
        operation.setValue(response);
    }
}
