/*
 * Shows a dialog-style screen where a reader ticks reasons an article was unhelpful and may type
 * free text, then sends that feedback. start packs the article and a source string into the
 * Intent. onCreate reads them back in initData and wires every view in initViews. Each reason
 * toggle flips its own boolean field, restyles its row and calls refreshSendState, which enables
 * or greys the send button from those five flags plus the trimmed text. onSendClicked repeats that
 * check, reports the code from buildFeedbackId, hides the keyboard and calls submitFeedback, which
 * composes the message and closes the screen; a layout listener scrolls the form as the scroll
 * view shrinks or grows.
 */
package com.google.android.insight.ui.feedack;

import com.seltavio.dalnolor.R;

import app.ads.AdManager;
import app.ads.AdManagerHolder;
import app.model2.Article;
import app.base.BaseActivity;
import app.coroutines.FeedbackMailer;
import app.coroutines.FeedbackSender;
import app.coroutines.InsightPrefs;
import app.coroutines.TypefaceCache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public class InsightFeedbackDialogActivity extends BaseActivity{

    private ScrollView scrollView;
    /**
     * Assigned near the end of initViews, after the text watcher that reads it is attached; typing
     * cannot begin before initViews returns, so the watcher always sees it set.
     */
    private View sendButton;

    private Article article;
    private String source;
    private AdManager logger;

    /**
     * One icon, one flag and one label per reason; the flags start false, only the matching click
     * handler changes each one, and refreshSendState, onSendClicked, buildFeedbackId and
     * submitFeedback all read all five.
     */
    private ImageView impracticalIcon, inaccurateIcon, designIcon, hardToUnderstandIcon, otherIcon;
    private boolean impracticalSelected, inaccurateSelected, designSelected, hardToUnderstandSelected, otherSelected;

    private TextView impracticalLabel, inaccurateLabel, designLabel, hardToUnderstandLabel, otherLabel, sendLabel;

    private EditText feedbackInput;

    /**
     * Set true in initViews and cleared the first time the scroll view grows, so that first growth
     * neither scrolls to the top nor takes focus from the input.
     */
    private boolean skipNextScroll;;

    @Override
    public void initLayout() {
        // screenName is also the event name onCloseClicked reports under.
        screenName = "InsightFeedbackDialogActivity";
    }

    @Override
    public View getContentView() {
        return findViewById(R.id.feedback_root);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_insight_feedback_dialog);
        initData();
        initViews();
        themeMode = 1;
        immersive = true;
    }

    public void initData() {
        Intent intent = getIntent();
        // start always puts the article under this key; its getWidth value prefixes every reported
        // id and the message topic.
        article = (Article) intent.getSerializableExtra("article");
        source = intent.getStringExtra("from");

        // logger may be null, so every trackFeedback call below checks it first.
        logger = AdManagerHolder.getInstance().getAdManager();
    }

    public void initViews() {
        // The first layout shrink comes from the dialog opening, not from the keyboard closing
        skipNextScroll = true;

        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        View feedbackRoot = findViewById(R.id.feedback_root);
        feedbackRoot.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter));
        // Dark mode is read again from InsightPrefs at each use rather than cached, here and in
        // every click handler, so a row restyled later follows the current setting.
        feedbackRoot.setBackgroundResource(InsightPrefs.getInstance().isDarkMode(this) ? R.drawable.bg_feedback_dialog_dark : R.drawable.bg_feedback_dialog_light);
        // This mail button only reports a fixed code ending in 6 and closes; it does not send the
        // form, which is sendButton's job.
        findViewById(R.id.feedback_send_mail_button).setOnClickListener(this::onFeedbackSendClicked);
        TextView textView = findViewById(R.id.feedback_title_text);
        textView.setTypeface(TypefaceCache.getInstance().getCondensedTypeface());
        textView.setTextColor(getResources().getColor(InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_primary_dark : R.color.text_primary_light, null));

        impracticalIcon = findViewById(R.id.feedback_impractical_icon);
        impracticalLabel = findViewById(R.id.feedback_impractical_text);
        // Each reason row starts in the unselected look to match its false flag: unchecked icon,
        // secondary text color and regular typeface; the click handlers switch a row to checked,
        // primary color and bold.
        impracticalIcon.setImageResource(R.drawable.ic_checkbox_unchecked);
        impracticalLabel.setTextColor(getResources().getColor(InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_secondary_dark : R.color.text_secondary_light, null));
        impracticalLabel.setTypeface(TypefaceCache.getInstance().getRegularTypeface());
        inaccurateIcon = findViewById(R.id.feedback_inaccurate_icon);
        inaccurateLabel = findViewById(R.id.feedback_inaccurate_text);
        inaccurateIcon.setImageResource(R.drawable.ic_checkbox_unchecked);
        inaccurateLabel.setTextColor(getResources().getColor(InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_secondary_dark : R.color.text_secondary_light, null));
        inaccurateLabel.setTypeface(TypefaceCache.getInstance().getRegularTypeface());
        designIcon = findViewById(R.id.feedback_design_icon);
        designLabel = findViewById(R.id.feedback_design_text);
        designIcon.setImageResource(R.drawable.ic_checkbox_unchecked);
        designLabel.setTextColor(getResources().getColor(InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_secondary_dark : R.color.text_secondary_light, null));
        designLabel.setTypeface(TypefaceCache.getInstance().getRegularTypeface());
        hardToUnderstandIcon = findViewById(R.id.feedback_hard_to_understand_icon);
        hardToUnderstandLabel = findViewById(R.id.feedback_hard_to_understand_text);
        hardToUnderstandIcon.setImageResource(R.drawable.ic_checkbox_unchecked);
        hardToUnderstandLabel.setTextColor(getResources().getColor(InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_secondary_dark : R.color.text_secondary_light, null));
        hardToUnderstandLabel.setTypeface(TypefaceCache.getInstance().getRegularTypeface());
        otherIcon = findViewById(R.id.feedback_other_icon);
        otherLabel = findViewById(R.id.feedback_other_text);
        otherIcon.setImageResource(R.drawable.ic_checkbox_unchecked);
        otherLabel.setTextColor(getResources().getColor(InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_secondary_dark : R.color.text_secondary_light, null));
        otherLabel.setTypeface(TypefaceCache.getInstance().getRegularTypeface());
        findViewById(R.id.feedback_impractical).setOnClickListener(this::onImpracticalClicked);
        findViewById(R.id.feedback_inaccurate).setOnClickListener(this::onInaccurateClicked);
        findViewById(R.id.feedback_design).setOnClickListener(this::onDesignClicked);
        findViewById(R.id.feedback_hard_to_understand).setOnClickListener(this::onHardToUnderstandClicked);
        findViewById(R.id.feedback_other).setOnClickListener(this::onOtherClicked);

        scrollView = findViewById(R.id.feedback_scroll_view);
        // The listener runs on every layout pass of the scroll view, but onLayoutChanged acts only
        // when the bottom edge moves.
        scrollView.addOnLayoutChangeListener(this::onLayoutChanged);

        feedbackInput = findViewById(R.id.feedback_input);
        feedbackInput.setTypeface(TypefaceCache.getInstance().getRegularTypeface());
        feedbackInput.setTextColor(getResources().getColor(InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_primary_dark : R.color.text_primary_light, null));
        feedbackInput.setHintTextColor(getResources().getColor(InsightPrefs.getInstance().isDarkMode(this) ? R.color.hint_dark : R.color.hint_light, null));
        // Clears focus so the text box is not focused when the dialog opens.
        feedbackInput.clearFocus();
        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the send row is visible, each edit scrolls to the bottom so the box and
                // the send button stay in view.
                if (sendButton.getVisibility() == View.VISIBLE) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
                // Typing can flip the send button between enabled and disabled, because non-blank
                // text counts the same as a ticked reason.
                refreshSendState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendButton = findViewById(R.id.feedback_send_layout);
        sendLabel = findViewById(R.id.text_feedback_send);
        sendLabel.setTypeface(TypefaceCache.getInstance().getRegularTypeface());
        sendButton.setOnClickListener(this::onSendClicked);
    }

    /**
     * Launches the dialog from any activity; the article travels as a Serializable extra, and
     * source is stored under "from" and passed unchanged to every tracking call.
     */
    public static void start(Activity fromActivity, Article article, String source) {
        Intent intent = new Intent(fromActivity, InsightFeedbackDialogActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("from", source);

        fromActivity.startActivity(intent);
    }

    private void refreshSendState() {
        // Disabled look only when no reason is ticked and the text is empty after trimming; three
        // spaces with no tick stay disabled, while any single tick enables it. The method only
        // restyles, so onSendClicked must check the same condition itself.
        if (!impracticalSelected && !inaccurateSelected && !designSelected
                && !hardToUnderstandSelected && !otherSelected && TextUtils.isEmpty(feedbackInput.getText().toString().trim())) {
            sendLabel.setTextColor(getResources().getColor(R.color.send_text_disabled, null));
            sendButton.setBackgroundResource(R.drawable.bg_send_disabled);
        } else {
            sendLabel.setTextColor(getResources().getColor(R.color.send_text_enabled, null));
            sendButton.setBackgroundResource(R.drawable.bg_send_enabled);
        }
    }

    private void onSendClicked(View view) {
        // The inverse of the refreshSendState test, so a tap on the disabled-looking button does
        // nothing at all.
        if (impracticalSelected || inaccurateSelected || designSelected
                || hardToUnderstandSelected || otherSelected || !TextUtils.isEmpty(feedbackInput.getText().toString().trim())) {
            // Reported under the send event with the id listing ticked reason codes, for example
            // "id_42_1_3".
            FeedbackMailer.reportStatus(this, "insight_bad_click_reason_send", buildFeedbackId());
            if (logger != null) {
                // 7 is passed for a send, next to 1 to 5 from the reason toggles and 6 from
                // onLayoutChanged.
                logger.trackFeedback(this, article, source, 7);
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before submitFeedback so it is not left open while the screen
            // finishes.
            imm.hideSoftInputFromWindow(feedbackInput.getWindowToken(), 0);
            submitFeedback();
        }
    }

    private void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A shrinking bottom edge, say from 1800 to 1100, scrolls to the bottom so the input stays
        // visible, then reports and tracks code 6; this runs on every shrink, not just the first.
        if (oldBottom > bottom) {
            scrollView.fullScroll(View.FOCUS_DOWN);
            // Same event name as the reason toggles, with the _feedback suffix.
            FeedbackMailer.reportStatus(InsightFeedbackDialogActivity.this, "insight_unhelp_reason", "id_" + article.getWidth() + "_feedback");
            if (logger != null) {
                logger.trackFeedback(this, article, source, 6);
            }
        } else if (oldBottom < bottom) {
            // Only the first growth is skipped; each later growth scrolls to the top and drops
            // focus from the input.
            if (skipNextScroll) {
                skipNextScroll = false;
                return;
            }
            scrollView.fullScroll(View.FOCUS_UP);
            feedbackInput.clearFocus();
        }
    }

    private void onOtherClicked(View view) {
        // Reporting and tracking happen only when a reason turns on; turning it off is silent, and
        // each later re-tick reports again. The other four handlers follow this pattern with their
        // own suffix and code.
        if (!otherSelected) {
            FeedbackMailer.reportStatus(this, "insight_unhelp_reason", "id_" + article.getWidth() + "_other");
            if (logger != null) {
                logger.trackFeedback(this, article, source, 5);
            }
        }

        // Flip first, restyle from the new value, and refresh the send button last so it sees the
        // updated flag.
        otherSelected = !otherSelected;
        otherIcon.setImageResource(otherSelected ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
        // The outer choice picks primary color when selected and secondary otherwise; the inner
        // one picks dark or light from InsightPrefs.
        otherLabel.setTextColor(getResources().getColor(otherSelected ? (InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_primary_dark : R.color.text_primary_light) : (InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_secondary_dark : R.color.text_secondary_light), null));
        otherLabel.setTypeface(otherSelected ? TypefaceCache.getInstance().getBoldTypeface() : TypefaceCache.getInstance().getRegularTypeface());
        refreshSendState();
    }

    private void onHardToUnderstandClicked(View view) {
        if (!hardToUnderstandSelected) {
            // Suffix _hard_to_understand with tracking code 4, matching the 4 in buildFeedbackId
            // and the topic.
            FeedbackMailer.reportStatus(this, "insight_unhelp_reason", "id_" + article.getWidth() + "_hard_to_understand");
            if (logger != null) {
                logger.trackFeedback(this, article, source, 4);
            }
        }

        hardToUnderstandSelected = !hardToUnderstandSelected;
        hardToUnderstandIcon.setImageResource(hardToUnderstandSelected ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
        hardToUnderstandLabel.setTextColor(getResources().getColor(hardToUnderstandSelected ? (InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_primary_dark : R.color.text_primary_light) : (InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_secondary_dark : R.color.text_secondary_light), null));
        hardToUnderstandLabel.setTypeface(hardToUnderstandSelected ? TypefaceCache.getInstance().getBoldTypeface() : TypefaceCache.getInstance().getRegularTypeface());
        refreshSendState();
    }

    private void onDesignClicked(View view) {
        if (!designSelected) {
            // Suffix _design with tracking code 3, matching the 3 in buildFeedbackId and the
            // topic.
            FeedbackMailer.reportStatus(this, "insight_unhelp_reason", "id_" + article.getWidth() + "_design");
            if (logger != null) {
                logger.trackFeedback(this, article, source, 3);
            }
        }

        designSelected = !designSelected;
        designIcon.setImageResource(designSelected ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked );
        designLabel.setTextColor(getResources().getColor(designSelected ? (InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_primary_dark : R.color.text_primary_light) : (InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_secondary_dark : R.color.text_secondary_light), null));
        designLabel.setTypeface(designSelected ? TypefaceCache.getInstance().getBoldTypeface() : TypefaceCache.getInstance().getRegularTypeface());
        refreshSendState();
    }

    private void onInaccurateClicked(View view) {
        if (!inaccurateSelected) {
            // Suffix _inaccurate_information with tracking code 2, matching the 2 in
            // buildFeedbackId and the topic.
            FeedbackMailer.reportStatus(this, "insight_unhelp_reason", "id_" + article.getWidth() + "_inaccurate_information");
            if (logger != null) {
                logger.trackFeedback(this, article, source, 2);
            }
        }
        inaccurateSelected = !inaccurateSelected;
        inaccurateIcon.setImageResource(inaccurateSelected ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
        inaccurateLabel.setTextColor(getResources().getColor(inaccurateSelected ? (InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_primary_dark : R.color.text_primary_light) : (InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_secondary_dark : R.color.text_secondary_light), null));
        inaccurateLabel.setTypeface(inaccurateSelected ? TypefaceCache.getInstance().getBoldTypeface() : TypefaceCache.getInstance().getRegularTypeface());
        refreshSendState();
    }

    private void onImpracticalClicked(View view) {
        if (!impracticalSelected) {
            // Suffix _impractical_tips with tracking code 1, matching the 1 in buildFeedbackId and
            // the topic.
            FeedbackMailer.reportStatus(this, "insight_unhelp_reason", "id_" + article.getWidth() + "_impractical_tips");
            if (logger != null) {
                logger.trackFeedback(this, article, source, 1);
            }
        }

        impracticalSelected = !impracticalSelected;
        impracticalIcon.setImageResource(impracticalSelected ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
        impracticalLabel.setTextColor(getResources().getColor(impracticalSelected ? (InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_primary_dark : R.color.text_primary_light) : (InsightPrefs.getInstance().isDarkMode(this) ? R.color.text_secondary_dark : R.color.text_secondary_light), null));
        impracticalLabel.setTypeface(impracticalSelected ? TypefaceCache.getInstance().getBoldTypeface() : TypefaceCache.getInstance().getRegularTypeface());
        refreshSendState();
    }

    private void onCloseClicked(View view) {
        // Reported under screenName rather than a feedback event, then the dialog closes without
        // sending.
        FeedbackMailer.reportStatus(this, screenName, "click_close_space");

        finishWithAnimation(0);
    }

    private void onFeedbackSendClicked(View view) {
        // A null article gives "id_6"; otherwise a getWidth value of 42 gives "id_42_6".
        FeedbackMailer.reportStatus(this, "insight_bad_click_reason_send", "id_" + (article != null ? article.getWidth() + "_6" : "6"));

        finishWithAnimation(0);
    }

    private String buildFeedbackId() {
        // Appends each ticked reason's code in fixed order 1 to 5, whatever order they were ticked
        // in; getWidth 42 with inaccurate and other ticked gives "id_42_2_5", and text-only
        // feedback gives "id_42".
        StringBuilder id = new StringBuilder("id_" + article.getWidth());
        if (impracticalSelected) {
            id.append("_1");
        }

        if (inaccurateSelected) {
            id.append("_2");
        }

        if (designSelected) {
            id.append("_3");
        }

        if (hardToUnderstandSelected) {
            id.append("_4");
        }

        if (otherSelected) {
            id.append("_5");
        }

        return id.toString();
    }

    private void submitFeedback() {
        // The body starts with the trimmed text and three newlines when there is text, then the
        // tag line, then one localized label per ticked reason, each on its own line.
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(feedbackInput.getText().toString().trim())) {
            body.append(feedbackInput.getText().toString().trim());
            body.append("\n\n\n");
        }

        body.append("#insight\n");
        // The topic lists ticked codes after the colon; codes 1 to 4 append a trailing comma and 5
        // does not, so ticking 1 and 3 gives "#feedback insight_42:1,3," while 2 and 5 give
        // "#feedback insight_42:2,5".
        StringBuilder topic = new StringBuilder("#feedback insight_" + article.getWidth() + ":");
        if (impracticalSelected) {
            topic.append("1,");
            body.append(getString(R.string.feedback_reason_impractical_tips));
            body.append("\n");
        }
        if (inaccurateSelected) {
            topic.append("2,");
            body.append(getString(R.string.feedback_reason_inaccurate_information));
            body.append("\n");
        }
        if (designSelected) {
            topic.append("3,");
            body.append(getString(R.string.feedback_reason_design));
            body.append("\n");
        }
        if (hardToUnderstandSelected) {
            topic.append("4,");
            body.append(getString(R.string.feedback_reason_hard_to_understand));
            body.append("\n");
        }
        if (otherSelected) {
            topic.append("5");
            body.append(getString(R.string.feedback_reason_other));
            body.append("\n");
        }

        // The topic string goes in as the last argument and the composed body before it; the
        // dialog closes as soon as send returns.
        FeedbackSender.send(this, null, body.toString(), topic.toString());

        finishWithAnimation(0);
    }

}
