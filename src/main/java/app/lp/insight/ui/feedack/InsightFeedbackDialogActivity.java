/*
 * Shows a feedback form for an article, where the user toggles any of five fixed reasons and can
 * type free text, then sends everything as one message. start packs the article and a source label
 * into the intent. onCreate reads them back in readIntent and wires every view in initViews. The
 * five selection flags are the shared state: each row click flips one, restyles that row and
 * refreshes the send button, and sendFeedback later turns the same flags into subject codes and
 * body lines. Each switch of a reason from off to on, each shrink of the scroll view's layout and
 * each accepted send is logged to StatTracker and, when the policy object exists, reported to it
 * with codes 1 to 7.
 */
package app.lp.insight.ui.feedack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.lp.insight.model.Article;

import b2.FeedbackSender;
import b2.FontManager;
import b2.ConfigManager;
import b2.StatTracker;

import com.seltavio.dalnolor.R;

import v1.PolicyProvider;
import v1.UnlockPolicy;

import w1.BaseActivity;

public class InsightFeedbackDialogActivity extends BaseActivity {
    /**
     * Deserialized from the intent in readIntent. Its getId() value goes into every row's tracking
     * label and into the subject line, so it must be set before any click or layout handler runs.
     */
    private Article article;
    /**
     * Fetched from PolicyProvider in readIntent. Every call through it is null-checked. It
     * receives code 1 to 5 for the reason rows, 6 when the scroll view's layout shrinks and 7 for
     * an accepted send.
     */
    private UnlockPolicy analytics;
    /**
     * The caller's "from" extra, passed unchanged as an argument to every onReasonSelected call.
     */
    private String fromSource;

    private EditText feedbackInput;
    private View sendButton;
    private ScrollView scrollView;
    private ImageView reasonOneIcon;
    private TextView reasonOneText;
    private ImageView reasonTwoIcon;
    private TextView reasonTwoText;
    private ImageView reasonThreeIcon;
    private TextView reasonThreeText;
    private ImageView reasonFourIcon;
    private TextView reasonFourText;
    private ImageView reasonFiveIcon;
    private TextView reasonFiveText;
    /**
     * Toggle state of the five reason rows, all false at start; otherSelected belongs to the fifth
     * row. Row styling, the send button background, the send check and sendFeedback all read these
     * flags.
     */
    private boolean reasonOneSelected;
    private boolean reasonTwoSelected;
    private boolean reasonThreeSelected;
    private boolean reasonFourSelected;
    private boolean otherSelected;

    /**
     * Builds the body in order: the trimmed text, if not blank, followed by three newlines, then a
     * "#insight" line, then the string resource of each selected reason on its own line. The
     * subject lists the selected reason numbers after the article id. For example, id 42 with
     * reasons 1 and 3 gives "#feedback insight_42:1,3,", and only the fifth reason gives
     * "#feedback insight_42:5".
     */
    private void sendFeedback() {
        StringBuilder mail = new StringBuilder();
        // Whitespace-only input counts as empty, so it adds nothing to the body.
        if (!feedbackInput.getText().toString().trim().equals("")) {
            mail.append(feedbackInput.getText().toString().trim()).append("\n\n\n");
        }
        mail.append("#insight").append("\n");
        StringBuilder subject = new StringBuilder();
        subject.append("#feedback ")
                .append("insight_")
                .append(article.getId())
                .append(":");
        if (reasonOneSelected) {
            subject.append("1,");
            mail.append(getString(R.string.reason_one)).append("\n");
        }
        if (reasonTwoSelected) {
            subject.append("2,");
            mail.append(getString(R.string.reason_two)).append("\n");
        }
        if (reasonThreeSelected) {
            subject.append("3,");
            mail.append(getString(R.string.reason_three)).append("\n");
        }
        if (reasonFourSelected) {
            subject.append("4,");
            mail.append(getString(R.string.reason_four)).append("\n");

        }
        if (otherSelected) {
            subject.append("5");
            mail.append(getString(R.string.reason_five)).append("\n");

        }
        // Hands body and subject to FeedbackSender, then closes with dismiss(0), the same call the
        // close and back handlers make.
        FeedbackSender.send(this, null, mail.toString(), subject.toString());
        dismiss(0);
    }

    /**
     * The article is put as an extra and read back with getSerializableExtra, so it must be
     * Serializable. The keys "article" and "from" must match those in readIntent.
     */
    public static void start(Activity activity, Article article, String from) {
        Intent i = new Intent(activity, InsightFeedbackDialogActivity.class);
        i.putExtra("article", article);
        i.putExtra("from", from);
        activity.startActivity(i);
    }


    @Override
    public void setTrackingName() {
        // The close and back handlers pass this name to StatTracker as their event group.
        this.trackingName = "InsightFeedbackDialogActivity";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insight_feedback_dialog);
        // readIntent must run before initViews, because the handlers registered there read
        // article, fromSource and analytics. initViews in turn needs the views created by
        // setContentView.
        setupWindow();
        readIntent();
        initViews();
        initialized = 1;
        loadData();
    }


    public void readIntent() {
        Intent intent = getIntent();
        article = (Article) intent.getSerializableExtra("article");
        fromSource = intent.getStringExtra("from");
        // The null checks around every use of this object allow the provider to return null.
        analytics = PolicyProvider.getInstance().getUnlockPolicy();
    }

    public void initViews() {

        // Both the close_space view and the back button log a click under trackingName and then
        // dismiss with 0.
        findViewById(R.id.close_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatTracker.track(InsightFeedbackDialogActivity.this, trackingName, "click-close-space");
                dismiss(0);
            }
        });

        View contentLayout = findViewById(R.id.content_layout);
        // The content panel plays its enter animation once. Its background, like every colour
        // below, is picked from the dark-mode setting at the moment of the call.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.content_enter);
        contentLayout.startAnimation(animation);
        contentLayout.setBackgroundResource(ConfigManager.getInstance().isDarkMode(this) ? R.drawable.bg_content_dark : R.drawable.bg_content_light);


        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatTracker.track(InsightFeedbackDialogActivity.this, trackingName, "click-back");
                dismiss(0);
            }
        });

        TextView found = (TextView) findViewById(R.id.title_text);
        found.setTypeface(FontManager.getInstance().titleTypeface());
        found.setTextColor(getResources().getColor(ConfigManager.getInstance().isDarkMode(this) ? R.color.text_primary_dark : R.color.text_primary_light));

        // Each reason row starts with the unchecked icon, the secondary text colour and the
        // regular typeface, matching its false flag.
        reasonOneIcon = (ImageView) findViewById(R.id.reason_one_icon);
        reasonOneText = (TextView) findViewById(R.id.reason_one_text);
        reasonOneIcon.setImageResource(R.drawable.ic_reason_unchecked);
        reasonOneText.setTextColor(getResources().getColor(ConfigManager.getInstance().isDarkMode(this) ? R.color.text_secondary_dark : R.color.text_secondary_light));
        reasonOneText.setTypeface(FontManager.getInstance().regularTypeface());

        reasonTwoIcon = (ImageView) findViewById(R.id.reason_two_icon);
        reasonTwoText = (TextView) findViewById(R.id.reason_two_text);
        reasonTwoIcon.setImageResource(R.drawable.ic_reason_unchecked);
        reasonTwoText.setTextColor(getResources().getColor(ConfigManager.getInstance().isDarkMode(this) ? R.color.text_secondary_dark : R.color.text_secondary_light));
        reasonTwoText.setTypeface(FontManager.getInstance().regularTypeface());

        reasonThreeIcon = (ImageView) findViewById(R.id.reason_three_icon);
        reasonThreeText = (TextView) findViewById(R.id.reason_three_text);
        reasonThreeIcon.setImageResource(R.drawable.ic_reason_unchecked);
        reasonThreeText.setTextColor(getResources().getColor(ConfigManager.getInstance().isDarkMode(this) ? R.color.text_secondary_dark : R.color.text_secondary_light));
        reasonThreeText.setTypeface(FontManager.getInstance().regularTypeface());

        reasonFourIcon = (ImageView) findViewById(R.id.reason_four_icon);
        reasonFourText = (TextView) findViewById(R.id.reason_four_text);
        reasonFourIcon.setImageResource(R.drawable.ic_reason_unchecked);
        reasonFourText.setTextColor(getResources().getColor(ConfigManager.getInstance().isDarkMode(this) ? R.color.text_secondary_dark : R.color.text_secondary_light));
        reasonFourText.setTypeface(FontManager.getInstance().regularTypeface());

        reasonFiveIcon = (ImageView) findViewById(R.id.reason_five_icon);
        reasonFiveText = (TextView) findViewById(R.id.reason_five_text);
        reasonFiveIcon.setImageResource(R.drawable.ic_reason_unchecked);
        reasonFiveText.setTextColor(getResources().getColor(ConfigManager.getInstance().isDarkMode(this) ? R.color.text_secondary_dark : R.color.text_secondary_light));
        reasonFiveText.setTypeface(FontManager.getInstance().regularTypeface());


        // All five row handlers follow one pattern. They report only when the row goes from off to
        // on, so deselecting logs nothing. Then they flip the flag, swap the icon, and use the
        // primary colour with bold type when selected or the secondary colour with regular type
        // when not. Finally they refresh the send button.
        findViewById(R.id.reason_one_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!reasonOneSelected) {
                    // The label is the article id plus a fixed suffix per row; for example, id 42
                    // gives "42_impractical tips".
                    StatTracker.track(InsightFeedbackDialogActivity.this, "insight_unhelp_reason", article.getId() + "_impractical tips");
                    if (analytics != null) {
                        analytics.onReasonSelected(InsightFeedbackDialogActivity.this, article, fromSource, 1);
                    }
                }

                reasonOneSelected = !reasonOneSelected;
                reasonOneIcon.setImageResource(reasonOneSelected ? R.drawable.ic_reason_checked : R.drawable.ic_reason_unchecked);
                reasonOneText.setTextColor(getResources().getColor(reasonOneSelected
                        ? (ConfigManager.getInstance().isDarkMode(InsightFeedbackDialogActivity.this) ? R.color.text_primary_dark : R.color.text_primary_light)
                        : ConfigManager.getInstance().isDarkMode(InsightFeedbackDialogActivity.this) ? R.color.text_secondary_dark : R.color.text_secondary_light));
                reasonOneText.setTypeface(reasonOneSelected ? FontManager.getInstance().boldTypeface() : FontManager.getInstance().regularTypeface());
                updateSendButtonBackground();
            }
        });

        findViewById(R.id.reason_two_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!reasonTwoSelected) {
                    StatTracker.track(InsightFeedbackDialogActivity.this, "insight_unhelp_reason", article.getId() + "_inaccurate information");
                    if (analytics != null) {
                        analytics.onReasonSelected(InsightFeedbackDialogActivity.this, article, fromSource, 2);
                    }
                }
                reasonTwoSelected = !reasonTwoSelected;
                reasonTwoIcon.setImageResource(reasonTwoSelected ? R.drawable.ic_reason_checked : R.drawable.ic_reason_unchecked);
                reasonTwoText.setTextColor(getResources().getColor(reasonTwoSelected
                        ? (ConfigManager.getInstance().isDarkMode(InsightFeedbackDialogActivity.this) ? R.color.text_primary_dark : R.color.text_primary_light)
                        : ConfigManager.getInstance().isDarkMode(InsightFeedbackDialogActivity.this) ? R.color.text_secondary_dark : R.color.text_secondary_light));
                reasonTwoText.setTypeface(reasonTwoSelected ? FontManager.getInstance().boldTypeface() : FontManager.getInstance().regularTypeface());
                updateSendButtonBackground();
            }
        });

        findViewById(R.id.reason_three_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!reasonThreeSelected) {
                    StatTracker.track(InsightFeedbackDialogActivity.this, "insight_unhelp_reason", article.getId() + "_design");
                    if (analytics != null) {
                        analytics.onReasonSelected(InsightFeedbackDialogActivity.this, article, fromSource, 3);
                    }
                }
                reasonThreeSelected = !reasonThreeSelected;
                reasonThreeIcon.setImageResource(reasonThreeSelected ? R.drawable.ic_reason_checked : R.drawable.ic_reason_unchecked);
                reasonThreeText.setTextColor(getResources().getColor(reasonThreeSelected
                        ? (ConfigManager.getInstance().isDarkMode(InsightFeedbackDialogActivity.this) ? R.color.text_primary_dark : R.color.text_primary_light)
                        : ConfigManager.getInstance().isDarkMode(InsightFeedbackDialogActivity.this) ? R.color.text_secondary_dark : R.color.text_secondary_light));
                reasonThreeText.setTypeface(reasonThreeSelected ? FontManager.getInstance().boldTypeface() : FontManager.getInstance().regularTypeface());
                updateSendButtonBackground();
            }
        });

        findViewById(R.id.reason_four_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!reasonFourSelected) {
                    StatTracker.track(InsightFeedbackDialogActivity.this, "insight_unhelp_reason", article.getId() + "_hard to understand");
                    if (analytics != null) {
                        analytics.onReasonSelected(InsightFeedbackDialogActivity.this, article, fromSource, 4);
                    }
                }
                reasonFourSelected = !reasonFourSelected;
                reasonFourIcon.setImageResource(reasonFourSelected ? R.drawable.ic_reason_checked : R.drawable.ic_reason_unchecked);
                reasonFourText.setTextColor(getResources().getColor(reasonFourSelected
                        ? (ConfigManager.getInstance().isDarkMode(InsightFeedbackDialogActivity.this) ? R.color.text_primary_dark : R.color.text_primary_light)
                        : ConfigManager.getInstance().isDarkMode(InsightFeedbackDialogActivity.this) ? R.color.text_secondary_dark : R.color.text_secondary_light));
                reasonFourText.setTypeface(reasonFourSelected ? FontManager.getInstance().boldTypeface() : FontManager.getInstance().regularTypeface());
                updateSendButtonBackground();
            }
        });

        // The fifth row works like the others but toggles otherSelected and reports code 5.
        findViewById(R.id.reason_five_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!otherSelected) {
                    StatTracker.track(InsightFeedbackDialogActivity.this, "insight_unhelp_reason", article.getId() + "_other");
                    if (analytics != null) {
                        analytics.onReasonSelected(InsightFeedbackDialogActivity.this, article, fromSource, 5);
                    }
                }
                otherSelected = !otherSelected;
                reasonFiveIcon.setImageResource(otherSelected ? R.drawable.ic_reason_checked : R.drawable.ic_reason_unchecked);
                reasonFiveText.setTextColor(getResources().getColor(otherSelected
                        ? (ConfigManager.getInstance().isDarkMode(InsightFeedbackDialogActivity.this) ? R.color.text_primary_dark : R.color.text_primary_light)
                        : ConfigManager.getInstance().isDarkMode(InsightFeedbackDialogActivity.this) ? R.color.text_secondary_dark : R.color.text_secondary_light));
                reasonFiveText.setTypeface(otherSelected ? FontManager.getInstance().boldTypeface() : FontManager.getInstance().regularTypeface());
                updateSendButtonBackground();
            }
        });


        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Compares the old and new bottom edges on each relayout, so a change that keeps the
        // bottom edge does nothing.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                if (oldBottom > bottom) {
                    // layout got shorter: hide the send button while typing
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    sendButton.setVisibility(View.GONE);
                    // This runs on every shrink, so repeated shrinks log "_feedback" and report
                    // code 6 repeatedly.
                    StatTracker.track(InsightFeedbackDialogActivity.this, "insight_unhelp_reason", article.getId() + "_feedback");
                    if (analytics != null) {
                        analytics.onReasonSelected(InsightFeedbackDialogActivity.this, article, fromSource, 6);
                    }
                } else if (oldBottom < bottom) {
                    // layout got taller: show the send button again
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    // The button comes back only after 500 ms. The Handler is created on the
                    // thread running initViews, so it posts to that thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendButton.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
            }
        });

        // 200 ms after setup the scroll view jumps to the top, overriding any scroll to the bottom
        // that the layout listener made in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        }, 200);


        feedbackInput = (EditText) findViewById(R.id.feedback_input);
        feedbackInput.setTypeface(FontManager.getInstance().regularTypeface());
        feedbackInput.setTextColor(getResources().getColor(ConfigManager.getInstance().isDarkMode(this) ? R.color.text_primary_dark : R.color.text_primary_light));
        feedbackInput.setHintTextColor(getResources().getColor(ConfigManager.getInstance().isDarkMode(this) ? R.color.text_hint_dark : R.color.text_hint_light));
        // On each edit, scrolls to the bottom only while the send button is shown, then recomputes
        // the button background so that typing or clearing text updates it.
        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sendButton.getVisibility() == View.VISIBLE) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
                updateSendButtonBackground();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // sendButton is assigned after the listeners above that use it are registered. Those
        // listeners only run after initViews returns, by which time it is set.
        sendButton = findViewById(R.id.send_button);
        TextView sendText = (TextView) findViewById(R.id.send_text);
        sendText.setTypeface(FontManager.getInstance().regularTypeface());

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same condition as updateSendButtonBackground: at least one reason or non-blank
                // text. Otherwise the tap does nothing at all, not even tracking.
                if (reasonOneSelected || reasonTwoSelected || reasonThreeSelected || reasonFourSelected || otherSelected || !feedbackInput.getText().toString().trim().equals("")) {
                    StatTracker.track(InsightFeedbackDialogActivity.this, "insight_unhelp_reason", article.getId() + "_send");
                    if (analytics != null) {
                        analytics.onReasonSelected(InsightFeedbackDialogActivity.this, article, fromSource, 7);
                    }
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(feedbackInput.getWindowToken(), 0);
                    // The keyboard is hidden first, then sendFeedback builds the message and
                    // dismisses the dialog.
                    sendFeedback();
                }
            }
        });

    }


    /**
     * Only swaps between the enabled and disabled drawables; the button stays clickable either
     * way, and its click handler repeats the same check. It is called after every row toggle and
     * every text change.
     */
    private void updateSendButtonBackground() {
        sendButton.setBackgroundResource((reasonOneSelected || reasonTwoSelected || reasonThreeSelected || reasonFourSelected || otherSelected
                || !feedbackInput.getText().toString().trim().equals(""))
                ? R.drawable.bg_send_enabled : R.drawable.bg_send_disabled);
    }


}
