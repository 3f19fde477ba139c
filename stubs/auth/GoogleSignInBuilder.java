package auth;

import android.content.Context;
import android.content.Intent;

import com.firebase.ui.auth.AuthUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.Service;

/**
 * Stand-in (FirebaseUI is not served; sign-in services are not rebuilt): the sign-in entry
 * point. Its intent builder collects the flow parameters and opens the app's sign-in screen
 * (com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity) with them.
 */
public class GoogleSignInBuilder {
    public static final String SIGN_IN_SCREEN = "com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity";
    public static final Set<String> SOCIAL_PROVIDERS = new HashSet<>(Arrays.asList("google.com", "facebook.com"));

    private static final GoogleSignInBuilder INSTANCE = new GoogleSignInBuilder();

    public static GoogleSignInBuilder getInstance() {
        return INSTANCE;
    }

    public static GoogleSignInBuilder builder() {
        return INSTANCE;
    }

    /**
     * The running application, which FirebaseUI takes from the default FirebaseApp; without one
     * here it is asked of the process's ActivityThread.
     */
    static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    public void signOut(Context context) {
        AuthUI.getInstance().signOut(context);
    }

    /** Forgets the Google account before a new sign-in. */
    public void clearClient(Context context) {
        AuthUI.getInstance().signOut(context);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public SignInIntentBuilder createIntentBuilder() {
        return createSignInIntentBuilder();
    }

    public SignInIntentBuilder providers() {
        return createSignInIntentBuilder();
    }

    /** One sign-in provider, by its provider id. */
    public static class IdpConfig {
        private final String providerId;

        public IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }

        public static class ProviderABuilder extends GoogleBuilder {
        }

        public static class ProviderBBuilder extends EmailBuilder {
        }
    }

    public static class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();
        private int logoId;
        private int mode;
        private boolean showImport;
        private String title;
        private String actionTitle;
        private String entryTitle;

        public SignInIntentBuilder setProviders(List<? extends IdpConfig> providers) {
            this.providers.clear();
            this.providers.addAll(providers);
            return this;
        }

        public SignInIntentBuilder setLogo(int logoId) {
            this.logoId = logoId;
            return this;
        }

        /** The screen's mode (which screen opened it). */
        public SignInIntentBuilder setTheme(int mode) {
            this.mode = mode;
            return this;
        }

        /** Whether the screen offers importing a backup file. */
        public SignInIntentBuilder setSmartLock(boolean showImport) {
            this.showImport = showImport;
            return this;
        }

        public SignInIntentBuilder setSmartLockEnabled(boolean showImport) {
            return setSmartLock(showImport);
        }

        public SignInIntentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SignInIntentBuilder setMessage(String actionTitle) {
            this.actionTitle = actionTitle;
            return this;
        }

        public SignInIntentBuilder setConfirmText(String entryTitle) {
            this.entryTitle = entryTitle;
            return this;
        }

        /** The stand-in shows no terms, policy or provider-choice options. */
        public SignInIntentBuilder setAlwaysShowProviderScreen(boolean always) {
            return this;
        }

        public SignInIntentBuilder setTosEnabled(boolean enabled) {
            return this;
        }

        public SignInIntentBuilder setTosUrl(String url) {
            return this;
        }

        public SignInIntentBuilder setPolicyRequired(boolean required) {
            return this;
        }

        public SignInIntentBuilder setPolicyUrl(String url) {
            return this;
        }

        /** The intent for the sign-in screen of this app. */
        public Intent build() {
            Intent intent = new Intent();
            intent.setClassName(applicationContext().getPackageName(), SIGN_IN_SCREEN);
            intent.putExtra(Service.EXTRA, new Service(mode, new ArrayList<>(providers), logoId, showImport,
                    title, actionTitle, entryTitle));
            return intent;
        }
    }
}
