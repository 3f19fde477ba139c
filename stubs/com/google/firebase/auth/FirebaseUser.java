package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (Firebase Auth is not served): the signed-in user of {@link FirebaseAuth}, held in
 * memory. The short names (A1, D1, E1, F1, H1, O0, z1) are the ones the app's callers use for
 * email, phone, photo, provider data, uid, provider id and display name.
 */
public class FirebaseUser implements UserInfo {
    private final String uid;
    private final String email;
    private String displayName;
    private final Uri photoUrl;
    private final String providerId;
    private final ArrayList<UserInfo> providerData = new ArrayList<>();

    FirebaseUser(String uid, String email, String displayName, Uri photoUrl, String providerId) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.providerId = providerId;
        providerData.add(new ProviderInfo());
    }

    public String getUid() { return uid; }

    public String getEmail() { return email; }

    public String getDisplayName() { return displayName; }

    public Uri getPhotoUrl() { return photoUrl; }

    public String getProviderId() { return providerId; }

    public List<? extends UserInfo> getProviderData() { return providerData; }

    public String H1() { return getUid(); }

    public String A1() { return getEmail(); }

    public String D1() { return null; }

    public Uri E1() { return getPhotoUrl(); }

    public List<? extends UserInfo> F1() { return getProviderData(); }

    public String O0() { return getProviderId(); }

    public String z1() { return getDisplayName(); }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.getDisplayName() != null) {
            displayName = request.getDisplayName();
        }
        return Tasks.forResult(null);
    }

    /** Deletes the account: the stand-in signs it out. */
    public Task<Void> delete() {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    /** The user as seen by the provider it signed in with. */
    private class ProviderInfo implements UserInfo {
        public String getUid() { return uid; }

        public String getProviderId() { return providerId; }

        public String getDisplayName() { return displayName; }

        public String getEmail() { return email; }

        public Uri getPhotoUrl() { return photoUrl; }

        public String O0() { return getProviderId(); }
    }
}
