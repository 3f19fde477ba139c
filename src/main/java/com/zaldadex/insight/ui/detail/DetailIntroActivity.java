/*
 * Runs a one-screen tutorial overlay on top of a ViewPager of articles, and picks one of two
 * demonstration pages from the "type" extra. A single Handler drives three animation loops that
 * reschedule themselves: a tab-press loop that toggles the adapter's shifted state, a page loop
 * that swipes the pager forward and back, and a pulse loop on one image. In each loop, the
 * animation's end callback posts the next message. launch packs the extras, onCreate reads them
 * before building views, and the chosen show method posts the first message. The next button swaps
 * the tab loop for the pulse loop, and both got buttons end through finishIntro, which drops all
 * queued messages.
 */
package com.zaldadex.insight.ui.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldadex.insight.model.Article;
import com.zaldadex.insight.ui.view.MyViewPager;

import com.seltavio.dalnolor.R;

import java.util.ArrayList;

import j4.TrackedActivity;
import m4.IntroPageTransformer;
import n4.FontManager;
import n4.TrackingHelper;

public class DetailIntroActivity extends TrackedActivity {

  /**
   * Puts the article list and type into the intent extras, which readIntentExtras reads back under
   * the same keys. A type of 1 selects the second demonstration page, and any other value selects
   * the first.
   */
  public static void launch(Activity activity, ArrayList<Article> dataList, int type) {
    Intent intent = new Intent(activity, DetailIntroActivity.class);
    intent.putExtra("articles", dataList);
    intent.putExtra("type", type);
    activity.startActivity(intent);
  }

  /**
   * These articles go to the pager adapter. Only the first article's page count decides whether
   * the tab loop shifts pages.
   */
  private ArrayList<Article> articles;
  private int type;

  private MyViewPager viewPager;
  private IntroPagerAdapter pagerAdapter;

  private View firstPageView, secondPageView;
  private TextView firstTabText, secondTabText, thirdTabText, fourthTabText;
  private ImageView firstTabIcon, secondTabIcon, thirdTabIcon, fourthTabIcon;
  private View nextPageView;
  private ImageView pulseImage;

  /**
   * Message codes for three two-step loops: 0 and 1 alternate the page swipe, 3 and 4 the tab
   * press, and 5 and 6 the pulse. Each step posts its partner, so a loop keeps running until its
   * codes are removed.
   */
  private final int MSG_PAGE_BACK = 0;
  private final int MSG_PAGE_FORWARD = 1;
  private final int MSG_TAB_ONE = 3;
  private final int MSG_TAB_TWO = 4;
  private final int MSG_PULSE_SHRINK = 5;
  private final int MSG_PULSE_GROW = 6;

  /**
   * The no-argument Handler binds to the looper of the thread that creates the activity. As an
   * anonymous inner class it refers to the activity, so delayed messages keep the activity
   * reachable until finishIntro removes them.
   */
  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      Animation va;
      switch (msg.what) {
        case MSG_PAGE_BACK:

          // prepare
          thirdTabIcon.setAlpha(1.0f);
          thirdTabText.setTextColor(Color.WHITE);
          fourthTabIcon.setAlpha(0.3f);
          fourthTabText.setTextColor(Color.parseColor("#898683"));

          // start
          va = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
              Animation.RELATIVE_TO_SELF, -1f,
              Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
          // Repeating once in reverse makes the icon slide a full width left and come back, 500 ms
          // each way. onAnimationEnd therefore fires about one second after the start.
          va.setRepeatCount(1);
          va.setRepeatMode(Animation.REVERSE);
          va.setDuration(500);
          va.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
              // Advances the pager one item, and two seconds later the partner step swipes it
              // back. Starting from showSecondTabState, the first swipe lands near 1.8 s (the 0.8
              // s delay plus the one-second nudge), and the partner step begins near 3.8 s.
              if (viewPager.getCurrentItem() < articles.size()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
              }
              handler.sendEmptyMessageDelayed(MSG_PAGE_FORWARD, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
          });
          thirdTabIcon.startAnimation(va);
          break;

        // Mirrors the step above. It highlights the fourth tab and nudges its icon right and back.
        // It then moves the pager back one item unless the pager is already at item 0, and posts
        // the first step again two seconds later.
        case MSG_PAGE_FORWARD:

          // prepare
          thirdTabIcon.setAlpha(0.3f);
          thirdTabText.setTextColor(Color.parseColor("#898683"));
          fourthTabIcon.setAlpha(1.0f);
          fourthTabText.setTextColor(Color.WHITE);

          // start
          va = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
              Animation.RELATIVE_TO_SELF, 1f,
              Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
          va.setRepeatCount(1);
          va.setRepeatMode(Animation.REVERSE);
          va.setDuration(500);
          va.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
              if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
              }
              handler.sendEmptyMessageDelayed(MSG_PAGE_BACK, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
          });
          fourthTabIcon.startAnimation(va);
          break;

        case MSG_TAB_ONE:

          // prepare
          firstTabIcon.setAlpha(0.3f);
          firstTabText.setTextColor(Color.parseColor("#898683"));
          secondTabIcon.setAlpha(1.0f);
          secondTabText.setTextColor(Color.WHITE);

          // start
          va = new ScaleAnimation(1, 0.8f, 1, 0.8f,
              Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
          va.setRepeatCount(1);
          va.setRepeatMode(Animation.REVERSE);
          va.setDuration(500);
          va.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
              // The pager shift is toggled only when at least one article exists and the first
              // article has more than two pages. Otherwise the tab highlight still alternates but
              // the pager is left as it is.
              if (articles.size() > 0 && articles.get(0).getPages().size() > 2) {
                pagerAdapter.setPageShifted(true);
              }
              handler.sendEmptyMessageDelayed(MSG_TAB_TWO, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
          });
          secondTabIcon.startAnimation(va);
          break;

        // Reverses the tab-one step: it restores the first tab, presses the first icon, clears the
        // shift, and hands back to tab one after two seconds.
        case MSG_TAB_TWO:
          // prepare
          firstTabIcon.setAlpha(1.0f);
          firstTabText.setTextColor(Color.WHITE);
          secondTabIcon.setAlpha(0.3f);
          secondTabText.setTextColor(Color.parseColor("#898683"));

          // start
          va = new ScaleAnimation(1, 0.8f, 1, 0.8f,
              Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
          va.setRepeatCount(1);
          va.setRepeatMode(Animation.REVERSE);
          va.setDuration(500);
          va.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
              if (articles.size() > 0 && articles.get(0).getPages().size() > 2) {
                pagerAdapter.setPageShifted(false);
              }
              handler.sendEmptyMessageDelayed(MSG_TAB_ONE, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
          });
          firstTabIcon.startAnimation(va);
          break;

        case MSG_PULSE_SHRINK:
          va = new ScaleAnimation(1, 0.8f, 1, 0.8f,
              Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
          va.setDuration(500);
          // Fill-after keeps the image at 80% once the shrink ends. The grow step then starts from
          // 0.8, and the image does not jump back to full size during the two-second pause.
          va.setFillAfter(true);
          va.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
              handler.sendEmptyMessageDelayed(MSG_PULSE_GROW, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
          });

          pulseImage.startAnimation(va);
          break;

        case MSG_PULSE_GROW:
          // Starts from 0.8, the size the shrink step left behind, and returns to full size. With
          // fill-after the image stays there until the next shrink two seconds later.
          va = new ScaleAnimation(0.8f, 1, 0.8f, 1,
              Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
          va.setDuration(500);
          va.setFillAfter(true);
          va.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
              handler.sendEmptyMessageDelayed(MSG_PULSE_SHRINK, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
          });

          pulseImage.startAnimation(va);
          break;
      }
    }
  };

  /**
   * Shows only the first demonstration page with both of its tabs dimmed, then starts the tab loop
   * 800 ms later. The first tab-one message lights the second tab.
   */
  private void showFirstTabState() {
    firstPageView.setVisibility(View.VISIBLE);
    nextPageView.setVisibility(View.GONE);
    secondPageView.setVisibility(View.GONE);

    firstTabIcon.setAlpha(0.3f);
    firstTabText.setTextColor(Color.parseColor("#898683"));

    secondTabIcon.setAlpha(0.3f);
    secondTabText.setTextColor(Color.parseColor("#898683"));
    handler.sendEmptyMessageDelayed(MSG_TAB_ONE, 800);
  }

  /**
   * Shows only the second demonstration page with the third and fourth tabs dimmed, then starts
   * the page loop after 800 ms.
   */
  private void showSecondTabState() {
    firstPageView.setVisibility(View.GONE);
    nextPageView.setVisibility(View.GONE);
    secondPageView.setVisibility(View.VISIBLE);


    thirdTabIcon.setAlpha(0.3f);
    thirdTabText.setTextColor(Color.parseColor("#898683"));

    fourthTabIcon.setAlpha(0.3f);
    fourthTabText.setTextColor(Color.parseColor("#898683"));

    handler.sendEmptyMessageDelayed(MSG_PAGE_BACK, 800);
  }

  @Override
  public void setScreenName() {
    // pageName is the screen label passed to every TrackingHelper.logEvent call in the click
    // handlers below.
    pageName = "DetailIntroActivity";
  }

  @Override
  public void finishIntro(int resultId) {
    // Drops queued messages for all six codes before delegating, so no pending loop step runs once
    // the intro is closing.
    handler.removeMessages(MSG_TAB_ONE);
    handler.removeMessages(MSG_TAB_TWO);
    handler.removeMessages(MSG_PAGE_BACK);
    handler.removeMessages(MSG_PAGE_FORWARD);
    handler.removeMessages(MSG_PULSE_SHRINK);
    handler.removeMessages(MSG_PULSE_GROW);

    super.finishIntro(resultId);
  }

  public void readIntentExtras() {
    final Intent intent = getIntent();
    // If the "type" extra is absent, type falls back to 0, which initViews treats as the first
    // page.
    articles = (ArrayList<Article>) intent.getSerializableExtra("articles");
    type = intent.getIntExtra("type", 0);
  }

  /**
   * Must run after readIntentExtras, because the adapter takes articles and the final branch reads
   * type. It binds the pager, the three overlay pages and their tab icons and texts, wires the
   * buttons, and then starts one loop through a show method.
   */
  public void initViews() {
    viewPager = findViewById(R.id.view_pager);

    viewPager.setSnap_duration(500);
    // The adapter also receives the pager. The setPageShifted calls from the handler and from the
    // next button all go to this same instance.
    pagerAdapter = new IntroPagerAdapter(this, articles, viewPager);

    viewPager.setAdapter(pagerAdapter);

    // Keeps up to three pages on each side attached, so the swipe demonstrations don't wait for
    // pages to be rebuilt.
    viewPager.setOffscreenPageLimit(3);
    // The true argument draws child pages in reverse order, as ViewPager defines for page
    // transformers.
    viewPager.setPageTransformer(true, new IntroPageTransformer());

    viewPager.setCurrentItem(0);

    firstPageView = findViewById(R.id.page_first_root);
    // Setting a click listener makes the overlay clickable, so taps on it are consumed instead of
    // reaching the pager beneath. The second and next pages use the same empty listener.
    firstPageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // do nothing
      }
    });

    // first tab
    firstTabIcon = findViewById(R.id.first_tab_icon);
    View tabTwo = findViewById(R.id.second_tab);
    tabTwo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    secondTabIcon = findViewById(R.id.second_tab_icon);
    // Moves from the first page to the next page. It stops the tab loop, slides the first page out
    // to the left while the next page slides in from the right over 300 ms, and starts the pulse
    // 300 ms after the slide ends.
    findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TrackingHelper.logEvent(DetailIntroActivity.this, pageName, "click_next");
        // Only the tab loop is stopped; the pulse loop starts after the slide-out, and the page
        // loop was never started on this path.
        // Clearing a running pulse still calls its end callback, which would post the next tab
        // message again, so the callback is taken off first.
        for (View icon : new View[]{firstTabIcon, secondTabIcon}) {
          if (icon.getAnimation() != null) {
            icon.getAnimation().setAnimationListener(null);
          }
          icon.clearAnimation();
        }
        handler.removeMessages(MSG_TAB_ONE);
        handler.removeMessages(MSG_TAB_TWO);

        // The tab loop may have stopped between its true and false steps, so the shift is reset
        // here.
        pagerAdapter.setPageShifted(false);

        // action start: page fly to left side to hide
        Animation va = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        va.setDuration(300);
        va.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            // The view is hidden only after the slide finishes. Because the slide has no
            // fill-after, the view would otherwise snap back to its laid-out position.
            firstPageView.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(MSG_PULSE_SHRINK, 300);
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
        });

        firstPageView.startAnimation(va);

        // action start: next page slides in from the right side
        nextPageView.setVisibility(View.VISIBLE);
        va = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        va.setDuration(300);
        nextPageView.startAnimation(va);
      }
    });

    // second page
    secondPageView = findViewById(R.id.page_second_root);
    secondPageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // do nothing
      }
    });

    // Each got button logs its own event name, then ends the intro through finishIntro with result
    // 0, which stops every queued loop step first.
    findViewById(R.id.btn_got).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TrackingHelper.logEvent(DetailIntroActivity.this, pageName, "click_got");
        finishIntro(0);
      }
    });

    thirdTabIcon = findViewById(R.id.third_tab_icon);
    fourthTabIcon = findViewById(R.id.fourth_tab_icon);

    // next page
    nextPageView = findViewById(R.id.page_next_root);
    nextPageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // do nothing
      }
    });

    pulseImage = findViewById(R.id.pulse_image);
    findViewById(R.id.btn_got_long).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TrackingHelper.logEvent(DetailIntroActivity.this, pageName, "click_got_longclick");
        finishIntro(0);
      }
    });

    // The single typeface from FontManager is applied to the four labels and the four tab texts.
    Typeface tf = FontManager.getInstance().getTypeface();
    TextView label1, label2, label3, label4;

    label1 = findViewById(R.id.label_1_txt);
    firstTabText = findViewById(R.id.first_tab_text);
    secondTabText = findViewById(R.id.second_tab_text);
    label2 = findViewById(R.id.label_2_txt);

    label3 = findViewById(R.id.label_3_txt);
    thirdTabText = findViewById(R.id.third_tab_text);
    fourthTabText = findViewById(R.id.fourth_tab_text);
    label4 = findViewById(R.id.label_4_txt);

    label1.setTypeface(tf);
    firstTabText.setTypeface(tf);
    secondTabText.setTypeface(tf);
    label2.setTypeface(tf);

    label3.setTypeface(tf);
    thirdTabText.setTypeface(tf);
    fourthTabText.setTypeface(tf);
    label4.setTypeface(tf);


    // Only a type of exactly 1 selects the second page. 0, the default, and every other value show
    // the first.
    if (type == 1) {
      showSecondTabState();
    } else {
      showFirstTabState();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initBaseViews and initViews look up views in it.
    // readIntentExtras must run before initViews so that articles and type are set when the
    // adapter is built and the starting page is chosen.
    setContentView(R.layout.activity_intro_detail);

    stage = 1;

    initBaseViews();

    readIntentExtras();

    initViews();
  }
}
