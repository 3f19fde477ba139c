/*
 * Collects the reasons a reader gives for an insight article not helping, then either sends them
 * or closes. start() puts the article and a source string into the intent, and readIntent() reads
 * them back. initViews() then wires five toggleable reason rows, a free-text box, a close area, a
 * done button and a send button. Each toggle flips one boolean flag, which is the shared state
 * that updateSendState(), buildReasonCode() and submitFeedback() all read. Send works only when at
 * least one flag is set or the trimmed text is non-blank; it then logs events, builds a mail body
 * and tag, and closes the dialog.
 */
package com.zaldadex.insight.ui.feedack;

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

import com.zaldadex.insight.model.Article;
import com.zaldadex.insight.util.ThemeHelper;

import com.seltavio.dalnolor.R;

import feedback.FeedbackTracker;
import feedback.InsightManager;

import base.TrackedActivity;

import utils.FeedbackMailer;
import utils.FontManager;
import utils.TrackingHelper;

/**
 * Dialog that collects the reasons why an insight article was not helpful.
 */
public class InsightFeedbackDialogActivity extends TrackedActivity {
    /**
     * Labels of the five reason rows; a label turns bold and primary-coloured while its flag is
     * set. sendText is the send button's label, recoloured by updateSendState().
     */
    private TextView impracticalText;
    private TextView inaccurateText;
    private TextView designText;
    private TextView hardToUnderstandText;
    private TextView otherText;
    private TextView sendText;

    /**
     * Check icons of the five reason rows; each shows the checked drawable exactly while its
     * matching flag is true.
     */
    private ImageView impracticalIcon;
    private ImageView inaccurateIcon;
    private ImageView designIcon;
    private ImageView hardToUnderstandIcon;
    private ImageView otherIcon;

    /**
     * Send button container; assigned after the text watcher is registered, so the watcher relies
     * on no text change firing before that assignment.
     */
    private View sendButton;

    /**
     * Selection state of the five reasons, all false at start. Their reason numbers 1 to 5 are
     * used the same way in the mail tag, the reason code and tracker.trackReason().
     */
    private boolean impracticalSelected;
    private boolean inaccurateSelected;
    private boolean designSelected;
    private boolean hardToUnderstandSelected;
    private boolean otherSelected;

    private EditText feedbackInput;
    /**
     * Set true in initViews() so the scroll view's first growing layout change is skipped once
     * instead of being treated as the keyboard hiding.
     */
    private boolean ignoreLayoutChange;

    private ScrollView scrollView;

    /**
     * May be null, so every trackReason call is guarded.
     */
    private FeedbackTracker tracker;
    /**
     * Read from the intent; used unguarded by the row handlers, the layout listener,
     * buildReasonCode() and submitFeedback(), so those paths require it to be non-null.
     */
    private Article article;
    private String source;

    /**
     * Builds two strings from the flags and the text box. The body holds the optional typed text,
     * the marker line, then one localized reason per line. The tag holds the article id and the
     * reason numbers. Example: id 42, text " slow ", flags 1 and 3 set gives body
     * "slow\n\n\n#insight\n" plus the two reason strings, each followed by "\n", and tag
     * "#feedback insight_42:1,3,". Codes 1 to 4 are followed by a comma; code 5 is not.
     */
    private void submitFeedback() {
        StringBuilder message = new StringBuilder();

        // Whitespace-only input counts as empty, so the body then starts directly with the marker
        // line.
        if (!TextUtils.isEmpty(feedbackInput.getText().toString()
            .trim())) {
            message.append(feedbackInput.getText().toString().trim());
            message.append("\n\n\n");
        }
        message.append("#insight\n");

        StringBuilder tag = new StringBuilder();
        tag.append("#feedback ");

        tag.append("insight_" + article.getId() + ":");

        // The order of these checks fixes the order of reasons in both the body and the tag, 1 to
        // 5, whatever order the rows were tapped in.
        if (impracticalSelected) {
            tag.append("1,");
            message.append(getString(R.string.impractical_reason));
            message.append("\n");
        }
        if (inaccurateSelected) {
            tag.append("2,");
            message.append(getString(R.string.inaccurate_reason));
            message.append("\n");
        }
        if (designSelected) {
            tag.append("3,");
            message.append(getString(R.string.design_reason));
            message.append("\n");
        }
        if (hardToUnderstandSelected) {
            tag.append("4,");
            message.append(getString(R.string.hard_reason));
            message.append("\n");
        }
        if (otherSelected) {
            tag.append("5");
            message.append(getString(R.string.other_reason));
            message.append("\n");
        }

        // Only called from the send handler, after its non-empty check has passed, so at least one
        // reason or some text is present here.
        FeedbackMailer.send(this, null, message.toString(),
            tag.toString());

        closeDialog(0);
    }

    /**
     * Reason code for the send event: the article id followed by "_n" for each selected reason in
     * numeric order. Example: id 42 with flags 2 and 5 gives "42_2_5"; with nothing selected (text
     * only) it gives just "42".
     */
    private String buildReasonCode() {
        StringBuilder builder = new StringBuilder();

        builder.append("" + article.getId());

        if (impracticalSelected) {
            builder.append("_1");
        }
        if (inaccurateSelected) {
            builder.append("_2");
        }
        if (designSelected) {
            builder.append("_3");
        }
        if (hardToUnderstandSelected) {
            builder.append("_4");
        }
        if (otherSelected) {
            builder.append("_5");
        }

        return builder.toString();
    }

    /**
     * The extra keys "article" and "from" must match the ones read in readIntent(); the article
     * travels as a Serializable extra and is cast back there.
     */
    public static void start(Activity activity,Article article,String source) {
        Intent intent = new Intent(activity, InsightFeedbackDialogActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("from",source);
        activity.startActivity(intent);
    }

    /**
     * Only changes the send button's colours. Clicks are still accepted when it looks disabled,
     * and the send handler re-checks this same condition, so the two checks must be kept in step.
     */
    private void updateSendState() {
        if (impracticalSelected || inaccurateSelected || designSelected
            || hardToUnderstandSelected || otherSelected
            || !TextUtils.isEmpty(feedbackInput.getText().toString()
            .trim())) {
            sendText.setTextColor(getResources().getColor(R.color.send_enabled_text));
            sendButton.setBackgroundResource(R.drawable.send_enabled_bg);
        } else {
            sendText.setTextColor(getResources().getColor(R.color.send_disabled_text));
            sendButton.setBackgroundResource(R.drawable.send_disabled_bg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initViews(), because every findViewById there depends on
        // the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_dialog);
        initBase();
        // readIntent runs before initViews so that article, source and tracker are set before any
        // listener can fire.
        readIntent();
        initViews();
        // These fields are assigned after the views are wired; they belong to the base class.
        dialogStyle = 1;
        cancelable = true;
    }

    @Override
    public void getScreenName() {
        // screenName is the label used by the close-space tracking event.
        screenName = "InsightFeedbackDialogActivity";
    }

    public void readIntent() {
        Intent intent = getIntent();
        article = (Article) intent.getSerializableExtra("article");
        source = intent.getStringExtra("from");
        // The tracker comes from a shared singleton rather than the intent, and it can be null.
        tracker = InsightManager.getInstance().getFeedbackTracker();
    }

    public void initViews() {
        // Arms the one-time skip in the layout listener. On the first layout the old bounds are
        // zero, so oldBottom < bottom holds and would otherwise scroll up and clear focus.
        ignoreLayoutChange = true;
        // Tapping the area outside the panel logs a click under screenName and closes without
        // sending anything.
        findViewById(R.id.close_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.track(InsightFeedbackDialogActivity.this, screenName, "click-close-space");
                closeDialog(0);
            }
        });
        View panel = findViewById(R.id.panel);
        // The panel slides in and gets a light or dark background chosen from the current theme.
        panel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in));
        panel.setBackgroundResource(ThemeHelper.getInstance().isDarkTheme(this) ? R.drawable.panel_dark
            : R.drawable.panel_light);

        // Done closes without sending. It logs reason "6" under the same event as send, prefixed
        // with the id when an article is present: id 42 gives "42_6", no article gives "6".
        findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reasonCode="6";
                if(null!=article) {
                    reasonCode= article.getId() +"_"+ reasonCode;
                }
                TrackingHelper.track(InsightFeedbackDialogActivity.this, "insight_bad_click_reason_send",reasonCode);
                closeDialog(0);
            }
        });
        TextView titleText = (TextView)findViewById(R.id.title_text);
        titleText.setTypeface(FontManager.getInstance().getTitleTypeface());
        titleText.setTextColor(getResources().getColor(ThemeHelper.getInstance().isDarkTheme(this) ? R.color.text_primary_dark
                : R.color.text_primary_light));

        // Each row starts unchecked, secondary-coloured and regular-weight, matching its false
        // flag; the click handlers below switch to the other style.
        impracticalIcon = (ImageView) findViewById(R.id.impractical_icon);
        impracticalText = (TextView) findViewById(R.id.impractical_text);
        impracticalIcon.setImageResource(R.drawable.unchecked_icon);
        impracticalText.setTextColor(getResources().getColor(ThemeHelper.getInstance().isDarkTheme(this) ? R.color.text_secondary_dark
                : R.color.text_secondary_light));
        impracticalText.setTypeface(FontManager.getInstance().getRegularTypeface());

        inaccurateIcon = (ImageView) findViewById(R.id.inaccurate_icon);
        inaccurateText = (TextView) findViewById(R.id.inaccurate_text);
        inaccurateIcon.setImageResource(R.drawable.unchecked_icon);
        inaccurateText.setTextColor(getResources().getColor(ThemeHelper.getInstance().isDarkTheme(this) ? R.color.text_secondary_dark
                : R.color.text_secondary_light));
        inaccurateText.setTypeface(FontManager.getInstance().getRegularTypeface());

        designIcon = (ImageView) findViewById(R.id.design_icon);
        designText = (TextView) findViewById(R.id.design_text);
        designIcon.setImageResource(R.drawable.unchecked_icon);
        designText.setTextColor(getResources().getColor(ThemeHelper.getInstance().isDarkTheme(this) ? R.color.text_secondary_dark
                : R.color.text_secondary_light));
        designText.setTypeface(FontManager.getInstance().getRegularTypeface());

        hardToUnderstandIcon = (ImageView) findViewById(R.id.hard_icon);
        hardToUnderstandText = (TextView) findViewById(R.id.hard_text);
        hardToUnderstandIcon.setImageResource(R.drawable.unchecked_icon);
        hardToUnderstandText.setTextColor(getResources().getColor(ThemeHelper.getInstance().isDarkTheme(this) ? R.color.text_secondary_dark
                : R.color.text_secondary_light));
        hardToUnderstandText.setTypeface(FontManager.getInstance().getRegularTypeface());

        otherIcon = (ImageView) findViewById(R.id.other_icon);
        otherText = (TextView) findViewById(R.id.other_text);
        otherIcon.setImageResource(R.drawable.unchecked_icon);
        otherText.setTextColor(getResources().getColor(ThemeHelper.getInstance().isDarkTheme(this) ? R.color.text_secondary_dark
                : R.color.text_secondary_light));
        otherText.setTypeface(FontManager.getInstance().getRegularTypeface());

        // Tracking fires only when the row goes from unselected to selected, so deselecting sends
        // no event; the toggle and restyle happen in both directions. Selected means checked icon,
        // primary colour and bold, and otherwise the initial style; updateSendState() then
        // recomputes the button look.
        findViewById(R.id.impractical_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!impracticalSelected) {
                    TrackingHelper.track(InsightFeedbackDialogActivity.this, "insight_unhelp_reason",
                            article.getId() + "_impractical tips");

                    if (null!=tracker) {
                        tracker.trackReason(InsightFeedbackDialogActivity.this, article,source, 1);
                    }
                }
                impracticalSelected = !impracticalSelected;
                impracticalIcon
                    .setImageResource(impracticalSelected ? R.drawable.checked_icon
                        : R.drawable.unchecked_icon);
                impracticalText.setTextColor(getResources().getColor(impracticalSelected ?
                        (ThemeHelper.getInstance().isDarkTheme(InsightFeedbackDialogActivity.this) ? R.color.text_primary_dark
                        : R.color.text_primary_light) :
                        (ThemeHelper.getInstance().isDarkTheme(InsightFeedbackDialogActivity.this) ? R.color.text_secondary_dark
                                : R.color.text_secondary_light)));
                impracticalText.setTypeface(impracticalSelected ? FontManager.getInstance().getBoldTypeface()
                        : FontManager.getInstance().getRegularTypeface());
                updateSendState();
            }
        });

        // Same toggle pattern as the first row, with event suffix "_inaccurate information" and
        // reason number 2.
        findViewById(R.id.inaccurate_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!inaccurateSelected) {
                    TrackingHelper.track(InsightFeedbackDialogActivity.this, "insight_unhelp_reason",
                            article.getId() + "_inaccurate information");
                    if (null!=tracker) {
                        tracker.trackReason(InsightFeedbackDialogActivity.this, article,source, 2);
                    }
                }
                inaccurateSelected = !inaccurateSelected;
                inaccurateIcon.setImageResource(inaccurateSelected ? R.drawable.checked_icon
                    : R.drawable.unchecked_icon);
                inaccurateText.setTextColor(getResources().getColor(inaccurateSelected ?
                        (ThemeHelper.getInstance().isDarkTheme(InsightFeedbackDialogActivity.this) ? R.color.text_primary_dark
                        : R.color.text_primary_light) :
                        (ThemeHelper.getInstance().isDarkTheme(InsightFeedbackDialogActivity.this) ? R.color.text_secondary_dark
                                : R.color.text_secondary_light)));
                inaccurateText.setTypeface(inaccurateSelected ? FontManager.getInstance().getBoldTypeface()
                        : FontManager.getInstance().getRegularTypeface());
                updateSendState();
            }
        });

        // Same toggle pattern, with event suffix "_design" and reason number 3.
        findViewById(R.id.design_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!designSelected) {
                    TrackingHelper.track(InsightFeedbackDialogActivity.this, "insight_unhelp_reason",
                            article.getId() + "_design");
                    if (null!=tracker) {
                        tracker.trackReason(InsightFeedbackDialogActivity.this, article ,source, 3);
                    }
                }
                designSelected = !designSelected;
                designIcon.setImageResource(designSelected ? R.drawable.checked_icon
                    : R.drawable.unchecked_icon);
                designText.setTextColor(getResources().getColor(designSelected ?
                        (ThemeHelper.getInstance().isDarkTheme(InsightFeedbackDialogActivity.this) ? R.color.text_primary_dark
                        : R.color.text_primary_light) :
                        (ThemeHelper.getInstance().isDarkTheme(InsightFeedbackDialogActivity.this) ? R.color.text_secondary_dark
                                : R.color.text_secondary_light)));
                designText.setTypeface(designSelected ? FontManager.getInstance().getBoldTypeface()
                        : FontManager.getInstance().getRegularTypeface());
                updateSendState();
            }
        });

        // Same toggle pattern, with event suffix "_hard to understand" and reason number 4.
        findViewById(R.id.hard_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hardToUnderstandSelected) {
                    TrackingHelper.track(InsightFeedbackDialogActivity.this, "insight_unhelp_reason",
                            article.getId() + "_hard to understand");
                    if (null!=tracker) {
                        tracker.trackReason(InsightFeedbackDialogActivity.this, article,source, 4);
                    }
                }
                hardToUnderstandSelected = !hardToUnderstandSelected;
                hardToUnderstandIcon
                    .setImageResource(hardToUnderstandSelected ? R.drawable.checked_icon
                        : R.drawable.unchecked_icon);
                hardToUnderstandText.setTextColor(getResources().getColor(hardToUnderstandSelected ?
                        (ThemeHelper.getInstance().isDarkTheme(InsightFeedbackDialogActivity.this) ? R.color.text_primary_dark
                        : R.color.text_primary_light) :
                        (ThemeHelper.getInstance().isDarkTheme(InsightFeedbackDialogActivity.this) ? R.color.text_secondary_dark
                                : R.color.text_secondary_light)));
                hardToUnderstandText.setTypeface(hardToUnderstandSelected ? FontManager.getInstance().getBoldTypeface()
                        : FontManager.getInstance().getRegularTypeface());
                updateSendState();
            }
        });

        // Same toggle pattern, with event suffix "_other" and reason number 5.
        findViewById(R.id.other_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!otherSelected) {
                    TrackingHelper.track(InsightFeedbackDialogActivity.this, "insight_unhelp_reason",
                            article.getId() + "_other");
                    if (null!=tracker) {
                        tracker.trackReason(InsightFeedbackDialogActivity.this, article,source, 5);
                    }
                }
                otherSelected = !otherSelected;
                otherIcon.setImageResource(otherSelected ? R.drawable.checked_icon
                    : R.drawable.unchecked_icon);
                otherText.setTextColor(getResources().getColor(otherSelected ?
                        (ThemeHelper.getInstance().isDarkTheme(InsightFeedbackDialogActivity.this) ? R.color.text_primary_dark
                        : R.color.text_primary_light) :
                        (ThemeHelper.getInstance().isDarkTheme(InsightFeedbackDialogActivity.this) ? R.color.text_secondary_dark
                                : R.color.text_secondary_light)));
                otherText.setTypeface(otherSelected ? FontManager.getInstance().getBoldTypeface()
                        : FontManager.getInstance().getRegularTypeface());
                updateSendState();
            }
        });

        // The scroll view's height change is used as the signal for the soft keyboard. Shrinking
        // means the keyboard appeared, and growing means it went away.
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // Runs on every shrink, so reason 6 and the "_feedback" event can be logged many
                // times in one dialog session. Scrolling to the bottom keeps the text box and send
                // button visible above the keyboard.
                if (oldBottom > bottom) {
                    // keyboard shown
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    TrackingHelper.track(InsightFeedbackDialogActivity.this, "insight_unhelp_reason",
                            article.getId() + "_feedback");
                    if (null!=tracker) {
                        tracker.trackReason(InsightFeedbackDialogActivity.this, article,source, 6);
                    }
                } else if (oldBottom < bottom) {
                    // Consumes the one-time skip armed in initViews, so only later growths scroll
                    // back up and clear focus.
                    if (ignoreLayoutChange) {
                        ignoreLayoutChange = false;
                        return;
                    }
                    // keyboard hidden
                    scrollView.fullScroll(View.FOCUS_UP);
                    // Clearing focus after the keyboard hides stops the text box from keeping the
                    // cursor.
                    feedbackInput.clearFocus();
                }
            }
        });

        // feedbackInput is assigned after the layout listener is added but before any layout pass,
        // so the listener sees it set when it runs.
        feedbackInput = (EditText) findViewById(R.id.feedback_input);
        feedbackInput.setTypeface(FontManager.getInstance().getRegularTypeface());
        feedbackInput.setTextColor(getResources().getColor(ThemeHelper.getInstance().isDarkTheme(this) ? R.color.text_primary_dark
                : R.color.text_primary_light));
        feedbackInput.setHintTextColor(getResources().getColor(ThemeHelper.getInstance().isDarkTheme(this) ? R.color.hint_dark
                : R.color.hint_light));
        // Starts without focus, so the dialog does not open with the text box active.
        feedbackInput.clearFocus();
        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // While typing, the view keeps scrolling to the bottom so the send button stays in
                // view. Each change also refreshes the send button look, since non-blank text
                // alone enables sending.
                if (sendButton.getVisibility() == View.VISIBLE) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
                updateSendState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        sendButton = findViewById(R.id.send_button);
        sendText = (TextView) findViewById(R.id.send_text);
        sendText.setTypeface(FontManager.getInstance().getRegularTypeface());
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats updateSendState's condition; a tap with nothing selected and blank text
                // does nothing at all, with no tracking and no closing.
                if (impracticalSelected
                    || inaccurateSelected
                    || designSelected
                    || hardToUnderstandSelected
                    || otherSelected
                    || !TextUtils.isEmpty(feedbackInput.getText()
                    .toString().trim())) {
                    // Logs the combined reason code from buildReasonCode(), then reason 7 on the
                    // tracker, before the mail is sent.
                    TrackingHelper.track(InsightFeedbackDialogActivity.this,
                            "insight_bad_click_reason_send",
                            buildReasonCode());
                    if (null!=tracker) {
                        tracker.trackReason(InsightFeedbackDialogActivity.this, article, source,7);
                    }
                    // hide keyboard
                    InputMethodManager imm = (InputMethodManager) InsightFeedbackDialogActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the text box's window token before
                    // submitFeedback() sends and closes the dialog.
                    imm.hideSoftInputFromWindow(feedbackInput.getWindowToken(), 0);

                    submitFeedback();
                }
            }
        });
    }

}
