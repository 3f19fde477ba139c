package app.backup2;

import android.content.Context;

import app.common.SettingsStore;
import app.log.CrashReporter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

// Logging facade: sends messages either to the local crash reporter or to Crashlytics
public class CrashLogger {

   public static CrashLogger instance;

    public static CrashLogger getInstance(){
        if(instance == null){
            instance = new CrashLogger();
        }
        return instance;
    }

    public void log2(Context context, String text){
        if(SettingsStore.isCachedAlertOn(context)){
            CrashReporter.getInstance().saveLog(context, text);
        }else{
            if(!CrashlyticsOptOut.instance.isOptedOut(context)) {
                try {
                    FirebaseCrashlytics.getInstance().log(text);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        }
    }

    public void logException(Context context, Throwable e){
        if(e != null && SettingsStore.isCachedAlertOn(context)){
            CrashReporter.getInstance().saveLog(context, e.getMessage());
        }else{
            if (e == null) {
                return; // nothing to record
            }
            if (!CrashlyticsOptOut.instance.isOptedOut(context)) {
                try {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }catch (Throwable ex){
                    ex.printStackTrace();
                }
            }
        }
    }
}
