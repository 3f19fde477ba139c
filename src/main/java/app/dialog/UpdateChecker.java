package app.dialog;

import com.seltavio.dalnolor.R;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.backup2.AppUtils;
import app.backup2.IntentHelper;
import app.common.SettingsStore;
import app.prefs.PrefsHelper;
import app.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

    private void showUpdateDialog(final Context context, final String url, String desc, final int code) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(context);
            builder.setTitle(R.string.dialog_title_notice);
            builder.setMessage(desc);
            builder.setPositiveButton(context.getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SettingsStore.saveDebugCount(context, code);
                    try {
                        Intent marketIntent = IntentHelper.buildMarketIntent(url);
                        context.startActivity(marketIntent);
                    }
                    catch (ActivityNotFoundException anfe) {
                        Intent webIntent = IntentHelper.buildViewIntent(url);
                        context.startActivity(webIntent);
                    }
                    SettingsStore.saveRegionIndex(context, 0);
                }
            });
            builder.setNegativeButton(context.getString(R.string.update_later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SettingsStore.saveRegionIndex(context, 1);
                    dialog.dismiss();
                }
            });

            builder.create();
            builder.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkUpdate(final Context context) {
        int count = SettingsStore.getSavedLevel(context);
        if (count == 0 || count == 6) {
            String updateJson = PrefsHelper.getUpdateInfo(context);
            if (updateJson != null && !updateJson.equals("")) {
                try {
                    final JSONObject update = new JSONObject(updateJson);
                    String appPackageName = update.getString(StringDecoder.decode("", ""));
                    if (AppUtils.isPackageInstalled(context, appPackageName)) return false;

                    int countFlag = update.getInt(StringDecoder.decode("", ""));

                    if (countFlag != 1 && countFlag != 3) return false;

                    int countCode = update.getInt(StringDecoder.decode("", ""));
                    int savedCode = SettingsStore.getSavedMode(context);
                    if (savedCode == countCode) {
                        return false;
                    }

                    if (countCode > savedCode) {
                        String url = update.getString(StringDecoder.decode("", ""));
                        String desc = update.getString(StringDecoder.decode("", ""));
                        showUpdateDialog(context, url, desc, countCode);
                        return true;
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        return false;
    }

}
