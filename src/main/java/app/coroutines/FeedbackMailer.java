/*
 * Sends a user message to a feedback server on a background thread. sendFeedback fills in the
 * activity's screen name and the address from resources, and sendAutoFeedback hands everything to
 * a new thread that runs doSendFeedback. doSendFeedback opens a form POST to the URL stored in
 * InsightPrefs and writes the body that buildPostData produces, which is the message plus
 * getSystemInfo output, encrypted. It then treats a 200 reply whose text is "success" as
 * delivered. Each stage reports a status label as an event through the ad manager, if one is
 * registered.
 */
package app.coroutines;

import app.screen.ScreenUtils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

import app.ads.AdManager;
import app.ads.AdManagerHolder;
import app.base.BaseActivity;
import crypto.CipherUtil;
import app.crypto.StringEncoder;
import com.seltavio.dalnolor.R;

public class FeedbackMailer {
    /**
     * Returns at once and starts a new thread on each call; the caller only learns the outcome
     * through the events that reportStatus sends.
     */
    public static void sendAutoFeedback(final Context context, final String screenName, final String emailAddr, final String message) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                FeedbackMailer.doSendFeedback(context, screenName, emailAddr, message);
            }
        })).start();
    }

    public static void sendFeedback(BaseActivity activity, String message) {
        // The recipient address comes from the feedback_email string resource, not from
        // InsightPrefs.
        sendAutoFeedback(activity, activity.screenName, activity.getString(R.string.feedback_email), message);
    }

    /**
     * Produces "subject=<url-encoded address>&data=<hex ciphertext>&version=<version code>", or
     * null when no key can be derived or encryption returns null.
     */
    private static String buildPostData(Context context, String email, String message) {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("subject=");
        stringBuffer.append(URLEncoder.encode(email));
        stringBuffer.append("&");
        stringBuffer.append("data=");
        // From here the parameter no longer holds the plain address; the subject has already been
        // appended, so the reuse does not change it.
        email = "email=" + email;
        email = (new StringEncoder()).encode(email);
        // substring(0, 16) below needs at least 16 characters, so a shorter or empty encoding ends
        // the build with null.
        if (TextUtils.isEmpty(email) || email.length() < 16) {
            return null;
        }
        // The first 16 characters of the encoded address serve as the key
        email = email.substring(0, 16);
        // Device details are appended after a blank line so they travel inside the encrypted body
        // rather than as separate fields.
        message = message + "\n\n" + getSystemInfo(context);
        byte[] encrypted = CipherUtil.encrypt(email, message);
        if (encrypted == null) {
            return null;
        }
        stringBuffer.append(CipherUtil.toHex(encrypted));
        stringBuffer.append("&");
        stringBuffer.append("version=");
        // This is an empty string when no version code was ever stored.
        stringBuffer.append(InsightPrefs.getInstance().getVersionCode(context));
        Log.e("AutoFeedback", stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Builds one line such as "System info(Model: <model>, OS: 13, Screen: 1080x2340,
     * 440Dpi,en_US, Don't keep activites: off, GMT+08:00, App:1.2)", followed by the package name
     * on a second line.
     */
    public static String getSystemInfo(Context context) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("------------------------------------------------\n");
        stringBuffer.append("System info(Model: ");
        stringBuffer.append(Build.MODEL);
        stringBuffer.append(", OS: ");
        stringBuffer.append(Build.VERSION.RELEASE);
        stringBuffer.append(", Screen: ");
        stringBuffer.append(ScreenUtils.getScreenWidth(context));
        stringBuffer.append("x");
        stringBuffer.append(ScreenUtils.getScreenHeight(context));
        stringBuffer.append(", ");
        stringBuffer.append(context.getResources().getDisplayMetrics().densityDpi);
        stringBuffer.append("Dpi,");
        Locale locale = context.getResources().getConfiguration().locale;
        stringBuffer.append(locale.getLanguage());
        stringBuffer.append("_");
        stringBuffer.append(locale.getCountry());
        stringBuffer.append(", Don't keep activites: ");
        // The global developer setting defaults to 0 when absent, so a missing value reads as
        // "off"; any non-zero value reads as "on".
        if (Settings.Global.getInt(context.getContentResolver(), "always_finish_activities", 0) == 0) {
            stringBuffer.append("off");
        } else {
            stringBuffer.append("on");
        }
        stringBuffer.append(", ");
        // Short name of the default zone without daylight time, for example "GMT+08:00".
        stringBuffer.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        stringBuffer.append(", App:");
        // Shows "not_set" when no version name was stored.
        stringBuffer.append(InsightPrefs.getInstance().getAppVersionName(context));
        stringBuffer.append(")\n");
        stringBuffer.append(context.getPackageName());
        return stringBuffer.toString();
    }

    /**
     * Reports the start label, then exactly one closing label: _成功 on success or one of _失败1 to
     * _失败5, for every path that ends normally or through MalformedURLException or IOException.
     */
    private static void doSendFeedback(Context context, String screenName, String email, String message) {
        HttpURLConnection httpURLConnection = null;
        try {
            reportStatus(context, screenName, "自动反馈邮件_开始");
            // An empty stored URL makes this constructor throw MalformedURLException, which is
            // reported with label 4.
            URL url = new URL(InsightPrefs.getInstance().getUrlAutoFeedback(context));
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            // Ten seconds each for connecting and for waiting on data; a timeout surfaces as an
            // IOException and is reported with label 5.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Charset", "utf-8");
            // The output stream is opened before the payload is built, so a null payload closes
            // it before returning.
            OutputStream outputStream = httpURLConnection.getOutputStream();
            String postData = buildPostData(context, email, message);
            if (postData == null) {
                outputStream.close();
                reportStatus(context, screenName, "自动反馈邮件_失败1");
                return;
            }
            // getBytes() uses the platform default charset, which is UTF-8 on Android; the Charset
            // header does not affect the encoding.
            outputStream.write(postData.getBytes());
            outputStream.flush();
            outputStream.close();
            // Any status other than 200 is reported with label 3, and the body is not read.
            if (200 == httpURLConnection.getResponseCode()) {
                // Reads the whole reply in 1024-char chunks until read returns -1.
                InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
                char[] chars = new char[1024];
                StringBuffer stringBuffer = new StringBuffer();
                while (true) {
                    int read = inputStreamReader.read(chars);
                    if (read == -1) {
                        break;
                    }
                    stringBuffer.append(chars, 0, read);
                }
                inputStreamReader.close();
                String response = stringBuffer.toString();
                // Surrounding whitespace and case are ignored, so " Success\n" counts as
                // delivered; any other text is reported with label 2.
                if (response.trim().equalsIgnoreCase("success")) {
                    reportStatus(context, screenName, "自动反馈邮件_成功");
                } else {
                    reportStatus(context, screenName, "自动反馈邮件_失败2");
                }
            } else {
                reportStatus(context, screenName, "自动反馈邮件_失败3");
            }
        } catch (MalformedURLException malformedURLException) {
            malformedURLException.printStackTrace();
            reportStatus(context, screenName, "自动反馈邮件_失败4");
        } catch (IOException ioException) {
            ioException.printStackTrace();
            reportStatus(context, screenName, "自动反馈邮件_失败5");
        } finally {
            // Runs on every path, including the early return after a null payload.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Does nothing when the holder has no ad manager, so status reports are dropped rather than
     * failing.
     */
    public static void reportStatus(Context context, String screenName, String status) {
        AdManager adManager = AdManagerHolder.getInstance().getAdManager();
        if (adManager != null)
            adManager.reportEvent(context, screenName, status);
    }
}
