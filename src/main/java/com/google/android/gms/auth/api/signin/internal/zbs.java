/*
 * Client proxy for the ISignInService binder interface. W1 and k1 each fill a fresh Parcel with
 * the callbacks object and the options, then send it as transaction 102 or 103 respectively.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class zbs extends com.google.android.gms.internal.auth_api.zba implements IInterface {
    zbs(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
    }

    public final void W1(zbr callbacks, GoogleSignInOptions googleSignInOptions) {
        Parcel parcel = zba();
        // Callbacks are written first and options second, and the remote side must read them in
        // that order.
        com.google.android.gms.internal.auth_api.zbc.zbd(parcel, callbacks);
        com.google.android.gms.internal.auth_api.zbc.zbc(parcel, googleSignInOptions);
        zbb(102, parcel);
    }

    public final void k1(zbr callbacks, GoogleSignInOptions googleSignInOptions) {
        Parcel parcel = zba();
        com.google.android.gms.internal.auth_api.zbc.zbd(parcel, callbacks);
        com.google.android.gms.internal.auth_api.zbc.zbc(parcel, googleSignInOptions);
        zbb(103, parcel);
    }
}
