/*
 * Handles two sign-in requests, each of which first checks the calling UID through k1. C loads the
 * stored account; if one exists, it takes that account's stored options, builds a client from them
 * and calls c. Otherwise it signs out on a client built with the default options l. r calls c on
 * the zbn instance for the context.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.util.UidVerifier;

public final class zbt extends zbo {
    private final Context a;

    public zbt(Context context) {
        this.a = context;
    }

    private final void k1() {
        // Rejects any caller whose UID UidVerifier.a does not accept by throwing
        // SecurityException, before any stored state is touched.
        if (!UidVerifier.a(this.a, Binder.getCallingUid())) {
            int callingUid = Binder.getCallingUid();
            StringBuilder sb = new StringBuilder(52);
            sb.append("Calling UID ");
            sb.append(callingUid);
            sb.append(" is not Google Play services.");
            throw new SecurityException(sb.toString());
        }
    }

    @Override
    public final void C() {
        k1();
        Storage storage = Storage.b(this.a);
        GoogleSignInAccount account = storage.c();
        GoogleSignInOptions options = GoogleSignInOptions.l;
        if (account != null) {
            options = storage.d();
        }
        GoogleSignInClient client = GoogleSignIn.b(this.a, options);
        if (account != null) {
            client.c();
        } else {
            client.signOut();
        }
    }

    @Override
    public final void r() {
        k1();
        zbn.b(this.a).c();
    }
}
