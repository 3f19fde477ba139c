package app.backup2;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import app.analytics.DeviceIdProvider;
import app.common.AppSettings;
import app.common.SettingsStore;
import app.text.StringDecoder;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * This is the Class for collecting device information with the objective of keeping
 * it in a readable String format.
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    private DeviceInfo(Context context) {
        if (getStoredId(context).equals("")) {
            String serialId = String.valueOf(new Random().nextLong());
            saveStoredId(context, serialId);
        }
    }

    public static synchronized DeviceInfo getInstance(Context context){
        if(instance == null){
            instance = new DeviceInfo(context);
        }

        return instance;
    }


    /**
     * Builds a readable report of the device model, OS version, display, locale,
     * settings and app state.
     */
    public String buildDeviceReport(Context context) {

        StringBuffer helpfulInfo = new StringBuffer();

        helpfulInfo.append(StringDecoder.a("",""));
        helpfulInfo.append(StringDecoder.a("",""));

        helpfulInfo.append(StringDecoder.a("","") + SettingsStore.getSavedTitle(context));

        helpfulInfo.append(StringDecoder.a("", ""));
        helpfulInfo.append(Build.MODEL);
        helpfulInfo.append(StringDecoder.a("",""));
        helpfulInfo.append(Build.VERSION.RELEASE);
        helpfulInfo.append(StringDecoder.a("", ""));

        try{
            helpfulInfo.append(DisplayUtil.getScreenWidth(context));
            helpfulInfo.append(StringDecoder.a("",""));
            helpfulInfo.append(DisplayUtil.getScreenHeight(context));
            helpfulInfo.append(StringDecoder.a("", ""));
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            helpfulInfo.append(metrics.densityDpi);
            helpfulInfo.append(StringDecoder.a("", ""));
            helpfulInfo.append(AppUtils.isOnExternalStorage(context));
            helpfulInfo.append(StringDecoder.a("", ""));

            Locale l = context.getResources().getConfiguration().locale;
            helpfulInfo.append(l.getLanguage());
            helpfulInfo.append(StringDecoder.a("",""));
            helpfulInfo.append(l.getCountry()) ;
            helpfulInfo.append(StringDecoder.a("", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            AudioManager audioManager = (AudioManager)   context.getSystemService(StringDecoder.a("",""));
            int ringMode = audioManager.getRingerMode();
            if (ringMode != AudioManager.RINGER_MODE_NORMAL){

                helpfulInfo.append(StringDecoder.a("", ""));
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        helpfulInfo.append(StringDecoder.a("",""));
        helpfulInfo.append(app.util2.AppUtils.getNetworkType(context));
        helpfulInfo.append(StringDecoder.a("", ""));

        helpfulInfo.append(StringDecoder.a("", ""));
        int stayOn = Settings.System.getInt(context.getContentResolver(),
                StringDecoder.a("",""), 0);
        helpfulInfo.append(stayOn == 0 ? StringDecoder.a("",""): StringDecoder.a("", ""));
        helpfulInfo.append(StringDecoder.a("", ""));


        helpfulInfo.append(StringDecoder.a("",""));
        helpfulInfo.append(SettingsStore.isCachedRefreshOn(context));
        helpfulInfo.append(StringDecoder.a("",""));

        helpfulInfo.append(AppSettings.getAppSetting(context));
        helpfulInfo.append(StringDecoder.a("", ""));

        helpfulInfo.append(DeviceIdProvider.getId());

        helpfulInfo.append(StringDecoder.a("", ""));
        try{
            TimeZone defTZ = TimeZone.getDefault();

            helpfulInfo.append(defTZ.getDisplayName(false, defTZ.SHORT));
            helpfulInfo.append(StringDecoder.a("", ""));
        }catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        helpfulInfo.append(new DeviceReportExtras().describe());
        helpfulInfo.append(StringDecoder.a("", ""));
        helpfulInfo.append("\n" + context.getPackageName());

        helpfulInfo.append(StringDecoder.a("", "") + getStoredId(context));

        String launcher = AppUtils.getHomePackageName(context);
        helpfulInfo.append(StringDecoder.a("", "") + launcher + "\n");

        helpfulInfo.append(StringDecoder.a("", "") + getFirebaseUserId() + "\n");

        return helpfulInfo.toString();
    }

    public String getEnvironmentFlags(Context context) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(StringDecoder.a("",""));
        boolean flag = false;
        boolean ext = AppUtils.isOnExternalStorage(context);
        if(ext){
            buffer.append(StringDecoder.a("", ""));
            flag = true;
        }

        AutostartGuideDialog autostartGuideDialog = AutostartGuideDialog.getInstance();
        boolean dangerous = AutostartGuideDialog.hasAutostartIntent(context) ||
                AutostartGuideDialog.hasHuaweiSettings(context) ||
                autostartGuideDialog.isEmuiDevice(context) ||
                autostartGuideDialog.isColorOsDevice(context) ||
                autostartGuideDialog.isVivoDevice(context);

        if(dangerous){
            buffer.append(StringDecoder.a("", ""));
            flag = true;
        }

        if(flag == false){
            buffer.append(StringDecoder.a("", ""));
        }

        return buffer.toString();
    }

    public String getStoredId(Context context) {
        SharedPreferences preferences = SettingsStore.getPrefs(context);
        return preferences.getString(StringDecoder.a("",""), "");
    }

    public String getFirebaseUserId() {
        String id = "";

        try{
            com.google.firebase.auth.FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

            if (user != null) {
                id = user.A1();
            }
        }catch(Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    public void saveStoredId(Context context, String id) {
        SharedPreferences preferences = SettingsStore.getPrefs(context);
        preferences.edit().putString(StringDecoder.a("",""), id).apply();
    }
}
