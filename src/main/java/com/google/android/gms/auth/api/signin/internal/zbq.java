/*
 * Binder stub for the ISignInCallbacks interface: zba reads each incoming transaction's Parcel and
 * forwards it to one of the zbr methods. Codes 101, 102 and 103 map to T, zbc and m1. Any other
 * code returns false, reporting the transaction unhandled. Handled calls write a no-exception
 * reply before returning true.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class zbq extends com.google.android.gms.internal.auth_api.zbb implements zbr {
    public zbq() {
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean zba(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 101: {
                // Code 101 carries an account followed by a Status, and both must be read in that
                // order because a Parcel is read sequentially.
                GoogleSignInAccount account = (GoogleSignInAccount) com.google.android.gms.internal.auth_api.zbc.zba(data, GoogleSignInAccount.CREATOR);
                Status status = (Status) com.google.android.gms.internal.auth_api.zbc.zba(data, Status.CREATOR);
                com.google.android.gms.internal.auth_api.zbc.zbb(data);
                T(account, status);
                break;
            }
            case 102: {
                Status status = (Status) com.google.android.gms.internal.auth_api.zbc.zba(data, Status.CREATOR);
                com.google.android.gms.internal.auth_api.zbc.zbb(data);
                zbc(status);
                break;
            }
            case 103: {
                Status status = (Status) com.google.android.gms.internal.auth_api.zbc.zba(data, Status.CREATOR);
                com.google.android.gms.internal.auth_api.zbc.zbb(data);
                m1(status);
                break;
            }
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
