package app.backup2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.base2.BaseActivity;
import app.common.AppState;
import app.dialog.ThemedAlertDialog;
import app.text.StringDecoder;
import com.seltavio.dalnolor.R;

public class ErrorReporter {

    static void postStatus(String restoreURL, Handler progressHandler, boolean result) {
        sendStatusMessage(restoreURL, progressHandler, result);
    }

    static boolean isRestrictedTarget(String restoreURL) {
        return isRestrictedDevice(restoreURL);
    }

    private static void sendStatusMessage(String restoreURL, Handler progressHandler, boolean result) {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putString(StringDecoder.decode("", ""), restoreURL);
        data.putBoolean(StringDecoder.decode("", ""), result);
        msg.setData(data);
        msg.what = 126;
        progressHandler.sendMessage(msg);
    }

    private static String formatStackTrace(Exception e) {
        StringBuffer sb = new StringBuffer();
        StackTraceElement[] elements = e.getStackTrace();

        sb.append(e.getClass().getName() + StringDecoder.decode("", ""));
        String exceptionDetails = e.getMessage();

        sb.append(exceptionDetails);
        sb.append("\n");

        for (int i=0; i<elements.length; i++) {
            sb.append(StringDecoder.decode("", "") + elements[i].getClassName() + StringDecoder.decode("", "") + elements[i].getMethodName() + StringDecoder.decode("", "") + elements[i].getFileName() + StringDecoder.decode("", "") + elements[i].getLineNumber() + StringDecoder.decode("", ""));
        }

        return "" + sb.toString();
    }

    public static void sendErrorEmail(Context context, String restoreURL) {
        String subject = StringDecoder.decode("", "");
        StringBuffer body = new StringBuffer();
        DeviceInfo di = DeviceInfo.getInstance(context);
        String deviceInfo = di.buildDeviceReport(context);

        body.append(deviceInfo).append("\n").append(restoreURL).append("\n");

        try {
            Intent sendIntent = new Intent(StringDecoder.decode("", ""));
            sendIntent.setType(StringDecoder.decode("", ""));
            sendIntent.putExtra(StringDecoder.decode("", ""), new String[]{StringDecoder.decode("", "")});
            String mail = StringDecoder.decode("", "") + subject;
            sendIntent.putExtra(StringDecoder.decode("", ""), mail);
            sendIntent.putExtra(StringDecoder.decode("", ""), body.toString());
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (AppUtils.isSpecificAppInstalled(context)) {
                sendIntent.setPackage(StringDecoder.decode("", ""));
            }

            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }

        AppState.getInstance().guideShown = true;
    }

    private static boolean isRestrictedDevice(String restoreURL) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return false;
        }

        return restoreURL.contains(StringDecoder.decode("", "")) ||
                restoreURL.contains(StringDecoder.decode("", "")) ||
                restoreURL.contains(StringDecoder.decode("", "")) ||
                restoreURL.contains(StringDecoder.decode("", "")) ||
                restoreURL.contains(StringDecoder.decode("", ""));
    }

    public static void handleError(final BaseActivity activity, Handler progressHandler, Exception e) {
        if (progressHandler != null && activity.alive) {
            if (!AppState.getInstance().musicEnabled) {
                String message = e.getMessage() + "";
                if (message.contains(StringDecoder.decode("", ""))) {
                    AppState.getInstance().musicEnabled = true;
                    AppState.getInstance().vibrationEnabled = true;
                    progressHandler.sendEmptyMessage(128);

                    return;
                }

                Message msg = Message.obtain();
                msg.what = 127;
                msg.obj = formatStackTrace(e);
                progressHandler.sendMessage(msg);
            }
        }
    }


    public static void showErrorDialog(final Handler progressHandler, final Activity activity, final String url) {

        AppState.getInstance().musicEnabled = true;

        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(activity);
            String msg = activity.getString(R.string.error_msg);
            String title = activity.getString(R.string.error_title);
            builder.setTitle(title);
            builder.setMessage(msg);

            builder.setPositiveButton(activity.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppState.getInstance().musicEnabled = false;
                    if (isRestrictedTarget(url)) {
                        postStatus(url, progressHandler, true);
                    } else {
                        sendErrorEmail(activity, url);
                    }

                    dialog.dismiss();
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AppState.getInstance().musicEnabled = false;
                    if (isRestrictedTarget(url)) {
                        postStatus(url, progressHandler, false);
                    }
                }
            });

            builder.create();

            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
