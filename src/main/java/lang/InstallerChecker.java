package lang;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The language the user picked for the app: languages are numbered in the order of the locales
 * the app's resources hold, -1 following the system. Contexts are wrapped so that their
 * resources use the picked language and its layout direction.
 */
public final class InstallerChecker {

    private static Locale picked;

    private InstallerChecker() {
    }

    public static final class Option {
        final Locale locale;

        private Option(Locale locale) {
            this.locale = locale;
        }

        public static Option of(Context context, int languageIndex) {
            return new Option(localeAt(context, languageIndex));
        }
    }

    /** The locales of the app's resources, in order; null for -1 or a number past the end. */
    public static Locale localeAt(Context context, int index) {
        if (index < 0) {
            return null;
        }
        List<String> tags = new ArrayList<>();
        for (String tag : context.getAssets().getLocales()) {
            if (!TextUtils.isEmpty(tag)) {
                tags.add(tag);
            }
        }
        String[] sorted = tags.toArray(new String[0]);
        Arrays.sort(sorted);
        return index < sorted.length ? Locale.forLanguageTag(sorted[index]) : null;
    }

    public static Context createContext(Context base, String features, Option option) {
        picked = option.locale;
        appContext = base;
        return wrap(base);
    }

    public static Context wrap(Context base) {
        if (picked == null) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(picked);
        config.setLayoutDirection(picked);
        return base.createConfigurationContext(config);
    }

    public static int getLayoutDirection(Context context) {
        return TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().getLocales().get(0));
    }
    // getLanguages, getLocale, getInstance, applyLocale for app.backup2.LocaleStrings and app.exercise.ActionRepository
    private static InstallerChecker instance;
    private static Context appContext;

    public static synchronized InstallerChecker getInstance(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null) {
            instance = new InstallerChecker();
        }
        return instance;
    }

    /** The languages offered, numbered as localeAt numbers them. */
    public static List<language.LanguageEntry> getLanguages() {
        List<language.LanguageEntry> languages = new ArrayList<>();
        if (appContext == null) {
            return languages;
        }
        for (int i = 0; ; i++) {
            Locale locale = localeAt(appContext, i);
            if (locale == null) {
                return languages;
            }
            languages.add(new language.LanguageEntry(locale, locale.getDisplayName(locale)));
        }
    }

    /** The picked language, else the system's. */
    public static Locale getLocale() {
        return picked != null ? picked : android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public static Locale applyLocale(Context context, int languageIndex) {
        getInstance(context);
        Locale locale = localeAt(context, languageIndex);
        if (locale != null) {
            picked = locale;
        }
        return getLocale();
    }

    // isInstalledFromStore for feedback2.FeedbackHelper and app.install.InstallChecker
    public static boolean isInstalledFromStore(Context context) {
        try {
            String installer;
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                installer = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }
            return "com.android.vending".equals(installer);
        } catch (Exception e) {
            return false;
        }
    }
}
