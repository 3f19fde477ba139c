package app.backup2;

public class SettingsHolder {
    private static SettingsHolder instance;

    private SettingsHolder() {
    }

    public static synchronized SettingsHolder getInstance() {
        if (instance == null) {
            instance = new SettingsHolder();
        }
        return instance;
    }
}
