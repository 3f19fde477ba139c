package com.firebase.ui.auth.viewmodel;

import android.app.Activity;

import androidx.lifecycle.Observer;

/**
 * Stand-in (FirebaseUI is not served): observes a sign-in operation, handing an error to b()
 * and a result to c().
 */
public abstract class c_2<T> implements Observer<Object> {
    protected final Activity activity;
    protected final int loadingMessageId;

    protected c_2(Activity activity, int loadingMessageId) {
        this.activity = activity;
        this.loadingMessageId = loadingMessageId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        if (value instanceof Exception) {
            b((Exception) value);
        } else if (value != null) {
            c((T) value);
        }
    }

    protected abstract void b(Exception e);

    protected abstract void c(T result);
}
