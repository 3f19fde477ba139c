package app.prefs;

import android.content.Context;

import java.util.HashMap;

/**
 * The remote configuration values as last fetched, kept in memory for the process. Nothing in
 * this build fetches a configuration, so every read gives the caller's default.
 */
public class ConfigStore {

    private static ConfigStore instance;

    private final HashMap<String, String> values = new HashMap<>();

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }
}
