package app.coroutines;

import app.base.BaseActivity;

import com.seltavio.dalnolor.R;

/**
 * Sends a feedback message from a screen through the automatic feedback mail, to the given
 * address or, when none is given, to the app's feedback address. The subject goes first.
 */
public class FeedbackSender {

    public static void send(BaseActivity activity, String email, String message, String subject) {
        String address = email != null ? email : activity.getString(R.string.feedback_email);
        FeedbackMailer.sendAutoFeedback(activity, activity.screenName, address, subject + "\n" + message);
    }
}
