package app.backup2;

import android.content.Context;

import com.seltavio.dalnolor.model.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * The form the forgot-PIN request posts (application/x-www-form-urlencoded): the recovery
 * e-mail address the user gave when setting the PIN, the PIN to send there and the app's
 * language for the mail. Null when the user gave no e-mail address.
 */
public class FeedbackUrlBuilder {

    public static String buildFeedbackUrl(Context context, User user) {
        if (user == null || user.getEmail() == null || user.getEmail().trim().equals("")) {
            return null;
        }
        try {
            return "email=" + URLEncoder.encode(user.getEmail().trim(), "UTF-8")
                    + "&pin=" + URLEncoder.encode(user.getPassword() == null ? "" : user.getPassword(), "UTF-8")
                    + "&lang=" + URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
