package reminder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.backup2.CrashLogger;
import app.text.StringDecoder;

public class ServerSync {
    static final String primaryUrl = StringDecoder.decode("", "");
    static final String secondaryUrl = StringDecoder.decode("", "");
    static final String tertiaryUrl = StringDecoder.decode("", "");
    static final String fallbackUrl = StringDecoder.decode("", "");

    private static ServerSync instance;

    private ServerSync() {
    }

    static String sendRequest(ServerSync serverSync, Context context, String token, String payload, String server) {
        return serverSync.postRequest(context, token, payload, server);
    }

    public static ServerSync getInstance() {
        if (instance == null) {
            instance = new ServerSync();
        }
        return instance;
    }

    private String buildPayload(final Context context, final String token, final String payload) {
        StringBuffer sb = new StringBuffer();
        sb.append(StringDecoder.decode("", ""));
        sb.append(token);
        sb.append(StringDecoder.decode("", ""));
        sb.append(118);

        sb.append(StringDecoder.decode("", ""));
        sb.append(payload);

        String newToken = CacheManager.getInstance().getSavedToken(context);
        if (!TextUtils.isEmpty(newToken) && !newToken.equals(token)) {
            sb.append(StringDecoder.decode("", ""));
            sb.append(newToken);
        }

        return sb.toString();
    }

    private String postRequest(final Context context, final String token, final String payload, String server) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(payload)) {
            return StringDecoder.decode("", "");
        }
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStreamReader in = null;
        try {
            URL url = new URL(server);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(StringDecoder.decode("", ""));
            conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            final String postData = buildPayload(context, token, payload);
            if (postData == null) {
                return "";
            }
            os = conn.getOutputStream();
            os.write(postData.getBytes());
            int responseCode = conn.getResponseCode();
            if (200 == responseCode) {
                String result = "";
                in = new InputStreamReader(conn.getInputStream());
                char[] data = new char[8192];
                int len = -1;
                StringBuffer buf = new StringBuffer();
                while ((len = in.read(data)) != -1) {
                    buf.append(data, 0, len);
                }
                result = buf.toString();
                Log.e(StringDecoder.decode("", ""), result);
                if (result.contains(StringDecoder.decode("", ""))) {
                    return StringDecoder.decode("", "");
                }
                return result;
            }

            return "";
        } catch (Exception e) {
            e.printStackTrace();
            String result = e.getClass().getName() + StringDecoder.decode("", "") + e.getMessage();
            if (result.toLowerCase().contains(StringDecoder.decode("", ""))
                    || result.toLowerCase().contains(StringDecoder.decode("", ""))
                    || result.toLowerCase().contains(StringDecoder.decode("", ""))
                    || result.toLowerCase().contains(StringDecoder.decode("", ""))) {
                result = StringDecoder.decode("", "");
            } else {
                CrashLogger.getInstance().logException(context, e);
            }
            return result;
        } finally {
            try {
                if (os != null) {
                    os.flush();
                    os.close();
                    os = null;
                }
                if (in != null) {
                    in.close();
                    in = null;
                }
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void registerForToken(final Context context) {
        if (context == null) {
            return;
        }

        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new SubscribeListener(this, context));
    }
}
