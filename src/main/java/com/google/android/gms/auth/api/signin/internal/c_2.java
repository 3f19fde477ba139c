/*
 * Callback for transaction 103 replies: m1 hands the received Status to its d_2 operation as that
 * operation's result.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Status;

final class c_2 extends zba {
    final d_2 a;

    c_2(d_2 operation) {
        this.a = operation;
    }

    @Override
    public final void m1(Status status) {
        this.a.setResult(status);
    }
}
