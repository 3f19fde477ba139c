package remote;

import android.content.Context;

/**
 * Builds the addresses of the workout resources on the resource server that App names: the
 * host (the backup host when none is set), the data folder of the config in use, and one zip per workout day.
 * A host given with its scheme ("http://127.0.0.1:8080") is used as it is. The system property
 * "resource.server.url", when set, stands in for both hosts (the local replacement of the server).
 */
public class RemoteUrlBuilder {
    private static String resourceHost = "";
    private static String backupHost = "";
    private static String releaseConfigName = "workout_config";
    private static String testConfigName = "workout_config_test";
    private static boolean testMode;

    public static String configFileName = releaseConfigName;

    public static void setResourceHost(String host) {
        resourceHost = host;
    }

    public static void setBackupHost(String host) {
        backupHost = host;
    }

    public static void setConfigName(String name) {
        releaseConfigName = name;
        configFileName = getDataFolder();
    }

    public static void setTestConfigName(String name) {
        testConfigName = name;
        configFileName = getDataFolder();
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
        configFileName = getDataFolder();
    }

    public static String getDataFolder() {
        return testMode ? testConfigName : releaseConfigName;
    }

    public static String getBaseUrl() {
        String host = System.getProperty("resource.server.url", resourceHost.isEmpty() ? backupHost : resourceHost);
        if (!host.contains("://")) {
            host = "https://" + host;
        }
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    public static String buildRemoteUrl(Context context, long workoutId, int indexDay) {
        return getBaseUrl() + "/public_data/" + getDataFolder() + "/" + workoutId + "_" + indexDay + ".zip";
    }
}
