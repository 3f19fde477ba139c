package com.firebase.ui.auth.viewmodel.idp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Stand-in (FirebaseUI is not served): one provider's sign-in. j() takes its arguments, p()
 * starts it, n() takes activity results, l() carries the outcome (a SignInResponse or an
 * Exception).
 */
public abstract class c_2<T> extends AndroidViewModel {
    private final MutableLiveData<Object> operation = new MutableLiveData<>();
    private T arguments;

    protected c_2(@NonNull Application application) {
        super(application);
    }

    public void j(T arguments) {
        this.arguments = arguments;
    }

    protected T getArguments() {
        return arguments;
    }

    public LiveData<Object> l() {
        return operation;
    }

    protected void setResult(Object responseOrError) {
        operation.setValue(responseOrError);
    }

    public abstract void p(Activity activity);

    public void n(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** Called as the screen resumes; nothing is pending in the stand-ins. */
    public void o() {
    }
}
