/*
 * Base callback whose three methods each throw UnsupportedOperationException. Subclasses such as
 * c_2 override only the reply they expect, and any other incoming transaction fails with that
 * exception.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class zba extends zbq {
    @Override
    public void T(GoogleSignInAccount googleSignInAccount, Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void m1(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void zbc(Status status) {
        throw new UnsupportedOperationException();
    }
}
