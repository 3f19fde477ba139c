/*
 * Mirrors b_2 but calls zbs.k1, which sends transaction 103 with a c_2 callback. That callback's
 * m1 later completes this operation with the returned Status, and a failure also yields the Status
 * itself.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class d_2 extends e_2 {
    d_2(GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }
@Override
protected final Result createFailedResult(Status status) {
  return status;
}
@Override
protected final void doExecute(Api.AnyClient anyClient) {
  zbe zbe1 = (zbe) anyClient;
  ((zbs) zbe1.getService()).k1(new c_2(this), zbe1.e());
}
}
