/*
 * Sign-in callback interface; zbq maps incoming codes 101, 102 and 103 onto T, zbc and m1.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public interface zbr extends IInterface {
    void T(GoogleSignInAccount googleSignInAccount, Status status);

    void zbc(Status status);

    void m1(Status status);
}
