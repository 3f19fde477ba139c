/*
 * Loader callbacks for SignInHubActivity. b creates a zbc loader over GoogleApiClient.i(). When
 * that load finishes, a copies the result code and Intent from the activity's u and v accessors
 * into setResult and then finishes the activity.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import loader.ContentLoader;

final class f_2 implements androidx.loader.app.a_2.a_3 {
    final SignInHubActivity a;

    f_2(SignInHubActivity signInHubActivity, zbv zbv) {
        this.a = signInHubActivity;
    }

    @Override
    public final void a(ContentLoader loader, Object data) {
        SignInHubActivity signInHubActivity = this.a;
        int resultCode = SignInHubActivity.u(signInHubActivity);
        Intent resultData = SignInHubActivity.v(signInHubActivity);
        // setResult must run before finish so the caller receives these values.
        signInHubActivity.setResult(resultCode, resultData);
        this.a.finish();
    }

    @Override
    public final void c(ContentLoader loader) {
    }

    @Override
    public final ContentLoader b(int i, Bundle bundle) {
        return new zbc(this.a, GoogleApiClient.i());
    }
}
