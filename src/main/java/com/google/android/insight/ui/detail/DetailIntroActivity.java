/*
 * Runs a short tutorial screen over a pager of article images, with hint animations driven by
 * chains of handler messages that keep repeating. Each animation's end callback posts the next
 * message after a 2000 ms delay. This keeps three loops going until their messages are removed:
 * the first-state scale loop (3 and 4), the second-state slide loop (0 and 1) and the pulse loop
 * (5 and 6). onCreate must read the intent extras before setUpViews, which builds the adapter from
 * the articles and picks the starting state from the type. Clicking next swaps the first panel for
 * the third and hands off to the pulse loop, and the done buttons clear every queued message
 * before finishing.
 */
package com.google.android.insight.ui.detail;

import app.article.ui2.ArticleImagePagerAdapter;

import com.seltavio.dalnolor.R;

import app.model2.Article;

import app.base.BaseActivity;
import app.common.AppState;
import app.coroutines.FeedbackMailer;
import app.coroutines.TypefaceCache;

import transform.CubeTransformer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.insight.ui.view.MyViewPager;

import java.util.ArrayList;

public class DetailIntroActivity extends BaseActivity {

    private MyViewPager viewPager;
    /**
     * Article list taken from the intent; its size bounds the forward step of the slide loop, and
     * its first entry decides whether the scale loop refreshes the page.
     */
    private ArrayList<Article> articles;
    private ArticleImagePagerAdapter adapter;
    /**
     * Launch mode read from the intent: 1 starts the second state, and any other value, including
     * the default 0, starts the first.
     */
    private int type;
    /**
     * Message codes for the handler switch; they are constant variables, which case labels
     * require, and PanelHideListener posts the literal 5, so shrinkMessage has to stay at 5.
     */
    final private int previousMessage = 0;
    final private int nextMessage = 1;
    final private int firstStateMessage = 3;
    final private int secondStateMessage = 4;
    final private int shrinkMessage = 5;
    final private int growMessage = 6;
    private View firstPanel;
    private ImageView firstIcon;
    private ImageView secondIcon;
    private View secondPanel;
    private ImageView thirdIcon;
    private ImageView fourthIcon;
    private View thirdPanel;
    private ImageView pulseIcon;
    private TextView firstLabel;
    private TextView secondLabel;
    private TextView thirdLabel;
    private TextView fourthLabel;


    /**
     * Bound to the looper of the thread that constructs the activity, so every message below, and
     * the pager and view changes it makes, is handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Highlights the third icon, dims the fourth, then slides the third icon one own
                // width left and back; at 500 ms per pass with one reversed repeat, the end
                // callback fires after 1000 ms.
                case previousMessage:
                    thirdIcon.setAlpha(1f);
                    thirdLabel.setTextColor(Color.WHITE);
                    fourthIcon.setAlpha(0.3f);
                    fourthLabel.setTextColor(Color.parseColor("#898683"));

                    Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                    anim.setRepeatCount(1);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setDuration(500);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Advances the pager only while the current index is below the article
                            // count, then hands off to the mirror step 2000 ms later, so each half
                            // of the loop takes about 3000 ms.
                            if (viewPager.getCurrentItem() < articles.size()) {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            }
                            handler.sendEmptyMessageDelayed(nextMessage, 2000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    thirdIcon.startAnimation(anim);
                    break;
                // Mirror of the previous case: highlights the fourth icon, dims the third, and
                // slides the fourth icon right and back.
                case nextMessage:
                    thirdIcon.setAlpha(0.3f);
                    thirdLabel.setTextColor(Color.parseColor("#898683"));
                    fourthIcon.setAlpha(1f);
                    fourthLabel.setTextColor(Color.WHITE);

                    Animation anim2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                    anim2.setRepeatCount(1);
                    anim2.setRepeatMode(Animation.REVERSE);
                    anim2.setDuration(500);
                    anim2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // Steps back only when past page 0, so the pager swings forward and
                            // back in step with the two icons.
                            if (viewPager.getCurrentItem() > 0) {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                            }
                            handler.sendEmptyMessageDelayed(previousMessage, 2000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    fourthIcon.startAnimation(anim2);
                    break;
                // Dims the first icon, highlights the second, and scales the second icon to 80%
                // around its centre and back over 1000 ms.
                case firstStateMessage:
                    firstIcon.setAlpha(0.3f);
                    firstLabel.setTextColor(Color.parseColor("#898683"));
                    secondIcon.setAlpha(1f);
                    secondLabel.setTextColor(Color.WHITE);

                    Animation anim3 = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim3.setRepeatCount(1);
                    anim3.setRepeatMode(Animation.REVERSE);
                    anim3.setDuration(500);
                    anim3.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The size check short-circuits before get(0), so an empty list skips
                            // the refresh instead of throwing; the next step is posted either way,
                            // so the loop keeps running.
                            if (articles.size() > 0 && articles.get(0).getItems().size() > 2) {
                                adapter.refreshCurrentPage(true);
                            }
                            handler.sendEmptyMessageDelayed(secondStateMessage, 2000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    secondIcon.startAnimation(anim3);
                    break;
                // Reverse of the previous case: restores the first icon, dims the second, pulses
                // the first icon, and ends by refreshing with false.
                case secondStateMessage:
                    firstIcon.setAlpha(1f);
                    firstLabel.setTextColor(Color.WHITE);
                    secondIcon.setAlpha(0.3f);
                    secondLabel.setTextColor(Color.parseColor("#898683"));

                    Animation anim4 = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim4.setRepeatCount(1);
                    anim4.setRepeatMode(Animation.REVERSE);
                    anim4.setDuration(500);
                    anim4.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (articles.size() > 0 && articles.get(0).getItems().size() > 2) {
                                adapter.refreshCurrentPage(false);
                            }
                            handler.sendEmptyMessageDelayed(firstStateMessage, 2000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    firstIcon.startAnimation(anim4);
                    break;
                // Shrinks the pulse icon to 80%; fill-after holds it at that size so the grow step
                // can start from 0.8 without a jump.
                case shrinkMessage:

                    Animation anim5 = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim5.setDuration(500);
                    anim5.setFillAfter(true);
                    anim5.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Each pulse step takes 500 ms plus a 2000 ms pause, so one
                            // shrink-and-grow cycle lasts 5000 ms.
                            handler.sendEmptyMessageDelayed(growMessage, 2000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    pulseIcon.startAnimation(anim5);

                    break;
                // Restores full size from 0.8; fill-after holds it there until the next shrink.
                case growMessage:
                    Animation anim6 = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim6.setDuration(500);
                    anim6.setFillAfter(true);
                    anim6.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            handler.sendEmptyMessageDelayed(shrinkMessage, 2000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    pulseIcon.startAnimation(anim6);
                    break;

            }
        }
    };

    /**
     * Static accessors with package access let PanelHideListener reach these private fields.
     */
    static View getFirstPanel(DetailIntroActivity activity) {
        return activity.firstPanel;
    }

    static Handler getHandler(DetailIntroActivity activity) {
        return activity.handler;
    }

    /**
     * Registering even an empty listener makes the panel clickable, so taps on it are consumed by
     * the panel itself.
     */
    private static void onFirstPanelClick(View v) {

    }

    private void onNextClicked(View v) {
        FeedbackMailer.reportStatus(this, screenName, "click_next");
        // Clearing a running pulse still calls its end callback, which would post the next state
        // again, so the callback is taken off first.
        for (View icon : new View[]{firstIcon, secondIcon}) {
            if (icon.getAnimation() != null) {
                icon.getAnimation().setAnimationListener(null);
            }
            icon.clearAnimation();
        }
        // Drops any queued scale step; otherwise a pending message would restart the loop after
        // its animations were cleared.
        handler.removeMessages(firstStateMessage);
        handler.removeMessages(secondStateMessage);

        // Leaves the page in the same state the secondStateMessage step ends with.
        adapter.refreshCurrentPage(false);


        // Slides the first panel out to the left over 300 ms while the third panel, shown first,
        // slides in from the right over the same 300 ms; PanelHideListener then hides the first
        // panel and starts the pulse loop.
        Animation anim2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim2.setDuration(300);
        anim2.setAnimationListener(new PanelHideListener(this));
        firstPanel.startAnimation(anim2);
        thirdPanel.setVisibility(View.VISIBLE);

        Animation anim3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim3.setDuration(300);
        thirdPanel.startAnimation(anim3);
    }

    private static void onSecondPanelClick(View v) {

    }

    /**
     * Both done buttons report their own status and then finish through the override below, which
     * stops every loop.
     */
    private void onGotClicked(View v) {
        FeedbackMailer.reportStatus(this, screenName, "click_got");
        finishWithAnimation(0);
    }

    private static void onThirdPanelClick(View v) {

    }

    private void onGotLongClicked(View v) {
        FeedbackMailer.reportStatus(this, screenName, "click_got_longclick");
        finishWithAnimation(0);
    }

    /**
     * Packs the articles as a serializable extra and the type as an int under the keys
     * readIntentExtras reads back.
     */
    public static void start(Activity activity, ArrayList<Article> articles, int type) {
        Intent intent = new Intent(activity, DetailIntroActivity.class);
        intent.putExtra("articles", articles);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Shows only the first panel, dims both of its icons, and starts the scale loop 800 ms later.
     */
    private void showFirstState() {
        firstPanel.setVisibility(View.VISIBLE);
        thirdPanel.setVisibility(View.GONE);
        secondPanel.setVisibility(View.GONE);

        firstIcon.setAlpha(0.3f);
        firstLabel.setTextColor(Color.parseColor("#898683"));
        secondIcon.setAlpha(0.3f);
        secondLabel.setTextColor(Color.parseColor("#898683"));
        handler.sendEmptyMessageDelayed(firstStateMessage, 800);
    }

    /**
     * Shows only the second panel, dims both of its icons, and starts the slide loop with
     * previousMessage 800 ms later.
     */
    private void showSecondState() {
        firstPanel.setVisibility(View.GONE);
        thirdPanel.setVisibility(View.GONE);
        secondPanel.setVisibility(View.VISIBLE);

        thirdIcon.setAlpha(0.3f);
        thirdLabel.setTextColor(Color.parseColor("#898683"));
        fourthIcon.setAlpha(0.3f);
        fourthLabel.setTextColor(Color.parseColor("#898683"));
        handler.sendEmptyMessageDelayed(previousMessage, 800);
    }

    @Override
    public void initLayout() {
        screenName = "DetailIntroActivity";
    }

    /**
     * The unchecked cast relies on start having put an ArrayList under this key; a missing type
     * falls back to 0, which selects the first state.
     */
    public void readIntentExtras() {
        Intent i = getIntent();
        articles = (ArrayList<Article>) i.getSerializableExtra("articles");
        type = i.getIntExtra("type", 0);
    }

    /**
     * Needs articles and type already set, since the adapter is built from the list and the last
     * branch chooses the start state from the type.
     */
    public void setUpViews() {
        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        viewPager.setSnap_duration(500);
        adapter = new ArticleImagePagerAdapter(this, articles, viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new CubeTransformer());
        viewPager.setCurrentItem(0);

        firstPanel = findViewById(R.id.first_panel);
        firstPanel.setOnClickListener(v -> onFirstPanelClick(v));

        firstIcon = (ImageView) findViewById(R.id.first_icon);
        View image = findViewById(R.id.layered_image);
        image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        secondIcon = (ImageView) findViewById(R.id.second_icon);
        findViewById(R.id.next_button).setOnClickListener(view -> onNextClicked(view));

        secondPanel = findViewById(R.id.second_panel);
        secondPanel.setOnClickListener(v -> onSecondPanelClick(v));

        findViewById(R.id.got_button).setOnClickListener(view -> onGotClicked(view));

        thirdIcon = (ImageView) findViewById(R.id.third_icon);
        fourthIcon = (ImageView) findViewById(R.id.fourth_icon);

        thirdPanel = findViewById(R.id.third_panel);
        thirdPanel.setOnClickListener(v -> onThirdPanelClick(v));

        pulseIcon = (ImageView) findViewById(R.id.pulse_icon);

        findViewById(R.id.got_long_button).setOnClickListener(view -> onGotLongClicked(view));

        // One shared regular typeface is applied to all eight labels and tip texts below.
        Typeface tf = TypefaceCache.getInstance().getRegularTypeface();

        TextView tipTitle1 = (TextView) findViewById(R.id.tip_title1);
        firstLabel = (TextView) findViewById(R.id.first_label);
        secondLabel = (TextView) findViewById(R.id.second_label);
        TextView tipTxt1 = (TextView) findViewById(R.id.tip_txt1);
        thirdLabel = (TextView) findViewById(R.id.third_label);
        fourthLabel = (TextView) findViewById(R.id.fourth_label);
        TextView tipTitle2 = (TextView) findViewById(R.id.tip_title2);
        TextView tipTxt2 = (TextView) findViewById(R.id.tip_txt2);

        tipTitle1.setTypeface(tf);
        firstLabel.setTypeface(tf);
        secondLabel.setTypeface(tf);
        tipTxt1.setTypeface(tf);
        thirdLabel.setTypeface(tf);
        fourthLabel.setTypeface(tf);
        tipTitle2.setTypeface(tf);
        tipTxt2.setTypeface(tf);

        // Only type 1 selects the second state; each state method posts the first message of its
        // loop.
        if (type == 1) {
            showSecondState();
        } else {
            showFirstState();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before setUpViews so its findViewById calls can find the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_intro);
        themeMode = 1;
        readIntentExtras();
        setUpViews();
    }

    @Override
    public void finishWithAnimation(int requestCode) {
        handler.removeMessages(firstStateMessage);
        handler.removeMessages(secondStateMessage);
        handler.removeMessages(previousMessage);
        handler.removeMessages(nextMessage);
        handler.removeMessages(shrinkMessage);
        handler.removeMessages(growMessage);
        super.finishWithAnimation(requestCode);
    }
}
