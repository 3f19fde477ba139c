/*
 * Background loader that starts sign-in on each GoogleApiClient in its set and waits for them to
 * report back. loadInBackground counts the clients whose m call returns true, then waits for that
 * many semaphore permits, each released by a. onStartLoading drains leftover permits before
 * forcing a new load, so an earlier load's releases cannot end the next wait early.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.SignInConnectionListener;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import loader.AsyncContentLoader;

public final class zbc extends AsyncContentLoader implements SignInConnectionListener {
    private final Semaphore o = new Semaphore(0);
    private final Set p;

    public zbc(Context context, Set set) {
        super(context);
        this.p = set;
    }

    @Override
    public final Object loadInBackground() {
        int i = 0;
        for (GoogleApiClient client : (Set<GoogleApiClient>) this.p) {
            if (client.m(this)) {
                i++;
            }
        }
        // Waits until every client that started signing in has reported back, or five seconds pass
        try {
            // When no client started, i is 0 and this returns at once. The timeout result is
            // ignored, so the loader returns null either way.
            this.o.tryAcquire(i, 5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.i("GACSignInLoader", "Unexpected InterruptedException", e);
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public final void a() {
        this.o.release();
    }

    @Override
    protected final void onStartLoading() {
        this.o.drainPermits();
        forceLoad();
    }
}
