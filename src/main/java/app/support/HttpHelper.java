/*
 * Blocking HTTP helpers built on HttpURLConnection: a multipart file upload and a file download
 * that report through HttpCallback, and a text fetch that returns the body as a string. Each
 * checks connectivity through NetworkUtil first and gives up early when offline. All work runs on
 * the calling thread, and callbacks fire on that thread before the method returns. Only response
 * code 200 counts as success. Any other code or any Throwable becomes an error message or an empty
 * string, and each method closes its streams and disconnects in finally.
 */
package app.support;

import network.NetworkUtil;

import android.content.Context;
import android.text.TextUtils;

import app.log.CrashReporter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class HttpHelper {

    /**
     * Receives the outcome of uploadFile and downloadFile. onSuccess gets the response text for
     * uploads and an empty string for downloads.
     */
    public interface HttpCallback {
        void onSuccess(String response);

        void onError(String err);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isConnected(context);
    }

    /**
     * With boundary B and map {uid=7}, the body is --B, the file part headers, a blank line, the
     * file bytes and CRLF. Then come --B, the uid part headers, a blank line, 7 and CRLF, and last
     * --B--.
     */
    public static void uploadFile(Context context, HashMap<String, String> map, String fileName,
        String filePath, String urlString, HttpCallback callback) {
        if (!isNetworkAvailable(context)) {
            callback.onError("Network Error.");
            return;
        }
        File file = null;
        file = new File(filePath);
        if (!file.exists()) {
            callback.onError("File not exists.");
            return;
        }
        String end = "\r\n";
        String twoHyphens = "--";
        // The current time in milliseconds makes the boundary differ from call to call. It must
        // match the boundary named in the Content-Type header set below.
        String boundary = "******" + System.currentTimeMillis();
        DataOutputStream dos = null;
        HttpURLConnection httpUrlConn = null;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        java.io.BufferedReader br = null;
        try {
            URL url = new URL(urlString);
            httpUrlConn = (HttpURLConnection) url.openConnection();
            // Connect and read each allow 60 000 ms, six times the limits in fetchContent.
            httpUrlConn.setConnectTimeout(60 * 1000);
            httpUrlConn.setReadTimeout(60 * 1000);
            httpUrlConn.setDoOutput(true);
            httpUrlConn.setDoInput(true);
            httpUrlConn.setRequestMethod("POST");
            httpUrlConn.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);
            dos = new DataOutputStream(httpUrlConn.getOutputStream());
            // Each header line ends in CRLF, and an empty line separates the headers from the file
            // bytes. The file part is labelled text/plain whatever its content.
            dos.write((twoHyphens + boundary + end
                + "Content-Disposition: form-data; name=\"file\"; filename=\""
                + fileName + "\"" + end
                + "Content-Type: text/plain" + end
                + end).getBytes(StandardCharsets.UTF_8));
            int bufferSize = 8192;
            byte[] buffer = new byte[bufferSize];
            int count = 0;
            fis = new FileInputStream(filePath);
            // Copies the file in 8192-byte chunks, with count holding how many bytes the last read
            // filled. A 20 000-byte file goes out as 8192, 8192 and 3616.
            while ((count = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, count);
            }
            dos.write(end.getBytes(StandardCharsets.UTF_8));
            for (String key : map.keySet()) {
                dos.write((twoHyphens + boundary + end
                    + "Content-Disposition: form-data; name=\"" + key + "\"" + end
                    + "Content-Type: text/plain" + end + end)
                    .getBytes(StandardCharsets.UTF_8));
                // A null value in map throws NullPointerException here, which the catch below
                // reports through onError after part of the body was already written.
                dos.write(map.get(key).getBytes(StandardCharsets.UTF_8));
                dos.write(end.getBytes(StandardCharsets.UTF_8));
            }
            // The closing delimiter adds two hyphens after the boundary, which marks the end of
            // the multipart body.
            dos.write((twoHyphens + boundary + twoHyphens + end)
                .getBytes(StandardCharsets.UTF_8));
            dos.flush();
            // getResponseCode completes the request and waits for the reply. Only exactly 200
            // reads the body; other 2xx codes are reported as errors.
            if (200 == httpUrlConn.getResponseCode()) {
                isr = new InputStreamReader(httpUrlConn.getInputStream());
                br = new java.io.BufferedReader(isr, bufferSize);
                String line = null;
                StringBuffer xx = new StringBuffer();
                // readLine strips line breaks, so a two-line response "a" and "b" reaches
                // onSuccess as "ab".
                while ((line = br.readLine()) != null) {
                    xx.append(line);
                }
                httpUrlConn.disconnect();
                callback.onSuccess(xx.toString());
            } else {
                httpUrlConn.disconnect();
                callback.onError("ResponseCode!=200," + httpUrlConn.getResponseCode());
            }
        } catch (Throwable e) {
            // Catching Throwable also covers exceptions thrown by onSuccess itself, so such a
            // callback additionally receives onError.
            e.printStackTrace();
            callback.onError("DownloadFile Exception:" + e.getMessage());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (dos != null) {
                    dos.close();
                }
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The disconnect sits outside the inner try, so it still runs when one of the closes
            // throws.
            if (httpUrlConn != null) {
                httpUrlConn.disconnect();
            }
        }
    }

    /**
     * Downloads the response body of urlString into filePath. A non-empty jsonParamString is
     * written as the request body with POST.
     */
    public static void downloadFile(Context context, String jsonParamString, String filePath,
        String urlString, HttpCallback callback) {
        if (!isNetworkAvailable(context)) {
            callback.onError("Network Error.");
            return;
        }
        // An existing file is only marked with deleteOnExit here. The FileOutputStream opened
        // after a 200 reply truncates and overwrites it, while a non-200 reply or a failure leaves
        // the old file in place.
        if (new File(filePath).exists()) {
            new File(filePath).deleteOnExit();
        }
        HttpURLConnection httpUrlConn = null;
        OutputStream urlConnOs = null;
        FileOutputStream fos = null;
        InputStream urlConnIs = null;
        try {
            URL url = new URL(urlString);
            httpUrlConn = (HttpURLConnection) url.openConnection();
            httpUrlConn.setConnectTimeout(60 * 1000);
            httpUrlConn.setReadTimeout(60 * 1000);
            httpUrlConn.setDoOutput(true);
            httpUrlConn.setDoInput(true);
            httpUrlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpUrlConn.setRequestProperty("Charset", "utf-8");
            if (!TextUtils.isEmpty(jsonParamString)) {
                httpUrlConn.setRequestMethod("POST");
                urlConnOs = httpUrlConn.getOutputStream();
                urlConnOs.write(jsonParamString.getBytes());
                urlConnOs.flush();
            }
            if (200 == httpUrlConn.getResponseCode()) {
                urlConnIs = httpUrlConn.getInputStream();
                byte[] buffer = new byte[8192];
                int len = 0;
                fos = new FileOutputStream(filePath);
                while ((len = urlConnIs.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                // Closing before onSuccess means the file is complete when the callback runs. The
                // second close in finally has no further effect on an already closed
                // FileOutputStream.
                fos.close();
                httpUrlConn.disconnect();
                callback.onSuccess("");
            } else {
                callback.onError("ResponseCode!=200," + httpUrlConn.getResponseCode());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onError("DownloadFile Exception:" + e.getMessage());
        } finally {
            try {
                if (urlConnOs != null) {
                    urlConnOs.close();
                }
                if (urlConnIs != null) {
                    urlConnIs.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (httpUrlConn != null) {
                httpUrlConn.disconnect();
            }
        }
    }

    /**
     * Returns the whole body as one string. The result is empty when offline, when any Throwable
     * is raised, when the code is not 200, or when the body itself is empty.
     */
    public static String fetchContent(Context context, String urlString, String jsonParamString) {
        if (!isNetworkAvailable(context)) {
            return "";
        }
        StringBuffer urlConnReadBuffer = new StringBuffer();
        java.io.BufferedReader urlConnReader = null;
        HttpURLConnection httpUrlConn = null;
        InputStreamReader urlConnInReader = null;
        OutputStream urlConnOs = null;
        try {
            URL url = new URL(urlString);
            httpUrlConn = (HttpURLConnection) url.openConnection();
            // Limits of 10 000 ms each, against 60 000 ms for file transfers.
            httpUrlConn.setConnectTimeout(10000);
            httpUrlConn.setReadTimeout(10000);
            httpUrlConn.setDoOutput(true);
            httpUrlConn.setDoInput(true);
            httpUrlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpUrlConn.setRequestProperty("Charset", "utf-8");
            if (!TextUtils.isEmpty(jsonParamString)) {
                httpUrlConn.setRequestMethod("POST");
                urlConnOs = httpUrlConn.getOutputStream();
                urlConnOs.write(jsonParamString.getBytes());
                urlConnOs.flush();
            }
            // The code is logged through CrashReporter before it is checked, so non-200 replies
            // are recorded too.
            CrashReporter.getInstance().saveLog(context,
                    "getResponseCode:" + httpUrlConn.getResponseCode());
            // A non-200 code leaves the buffer empty. The method then returns "" without logging
            // anything further.
            if (200 == httpUrlConn.getResponseCode()) {
                urlConnInReader = new InputStreamReader(httpUrlConn.getInputStream());
                urlConnReader = new java.io.BufferedReader(urlConnInReader, 8192);
                String line = null;
                // Lines are joined without separators, as in uploadFile.
                while ((line = urlConnReader.readLine()) != null) {
                    urlConnReadBuffer.append(line);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.getInstance().saveLog(context, "getHttpContent-Throwable:" + e.getMessage());
            // Returning from the catch still runs finally, so the streams are closed and the
            // connection dropped.
            return "";
        } finally {
            try {
                if (urlConnOs != null) {
                    urlConnOs.close();
                }
                if (urlConnReader != null) {
                    urlConnReader.close();
                }
                if (urlConnInReader != null) {
                    urlConnInReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (httpUrlConn != null) {
                httpUrlConn.disconnect();
            }
        }
        return urlConnReadBuffer.toString();
    }
}
