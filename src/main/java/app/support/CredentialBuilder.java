/*
 * Turns a FirebaseUser plus an optional username and password into a Credential whose id is the
 * value in name, or email when name is empty. buildRequiredCredential wraps buildCredential and
 * turns its null result into IllegalStateException.
 */
package app.support;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.firebase.auth.FirebaseUser;

public class CredentialBuilder {

    public static Credential buildRequiredCredential(FirebaseUser user, String username, String password) {
        Credential credential = buildCredential(user, username, password);
        if (credential != null) {
            return credential;
        }

        throw new IllegalStateException("Unable to build credential");
    }

    public static Credential buildCredential(FirebaseUser user, String username, String password) {
        String name = user.A1();
        String email = user.D1();
        Uri profilePicUri = user.E1() == null ? null : Uri.parse(user.E1().toString());

        String displayName = TextUtils.isEmpty(name) ? email : name;
        // With both empty there is no id to build from, so null is returned.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(email)) {
            return null;
        }

        // When username and password are both null, null is returned as well.
        if (username != null || password != null) {
            Credential.Builder builder = (new Credential.Builder(displayName))
                .setName(user.z1())
                .setProfilePictureUri(profilePicUri);
            // A non-empty username wins: it is stored as the account type and the password is
            // dropped. With username "" and password "pw", the result is a password credential.
            if (TextUtils.isEmpty(username)) {
                builder.setPassword(password);
            } else {
                builder.setAccountType(username);
            }

            return builder.build();
        } else {
            return null;
        }
    }
}
