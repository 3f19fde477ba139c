package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stand-in (Firebase Auth is not served): one sign-in provider's view of a user. O0() is the
 * provider id under the name the app's callers use.
 */
public interface UserInfo {
    String getUid();

    String getProviderId();

    String getDisplayName();

    String getEmail();

    Uri getPhotoUrl();

    String O0();
}
