/*
 * Shows a tutorial overlay above a pager of articles and loops hint animations until the user
 * dismisses it. start passes the article list and intro type in an Intent. readIntent reads them
 * back, and initViews builds the pager and overlay pages, then begins the tap intro (first page)
 * or the swipe intro (second page). Each loop is a chain on messageHandler: a message starts an
 * animation, and that animation's end callback posts the partner message 2000 ms later, so a loop
 * never stops by itself. The Next button swaps the tap intro for the third page and its scale
 * loop. closeScreen ends all loops.
 */
package app.lp.insight.ui.detail;

import effects.PageTransformer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

import app.lp.insight.model.Article;
import app.lp.insight.ui.view.MyViewPager;

import util.AppFonts;
import app.analytics.EventLogger;

import java.util.ArrayList;

import com.seltavio.dalnolor.R;

import base.BaseActivity;

import adapter.ArticlePagerAdapter;

public class DetailIntroActivity extends BaseActivity {

	// 1 shows the swipe intro, any other value the tap intro
	private int introType;
	private ArticlePagerAdapter pagerAdapter;
	private ArrayList<Article> articles;

	/**
	 * Also driven by the swipe loop, which moves it back and forth between items.
	 */
	private MyViewPager viewPager;

	/**
	 * Overlay pages: the first holds the tap intro, the second the swipe intro, and the third the
	 * scale hint shown after Next.
	 */
	private View firstPageView;
	private View secondPageView;
	private View thirdPageView;

	/**
	 * The first and second dots belong to the tap loop and the third and fourth to the swipe loop.
	 * The active dot is drawn at alpha 1.0 and the other at 0.3.
	 */
	private View firstDot;
	private View secondDot;
	private View thirdDot;
	private View fourthDot;

	private ImageView firstHint;
	private ImageView secondHint;
	private ImageView thirdHint;
	private ImageView fourthHint;
	private ImageView fifthHint;

	/**
	 * Message codes for messageHandler. Each pair posts its partner, forming the pulse loop
	 * (FIRST/SECOND), the swipe loop (NEXT/PREVIOUS) and the scale loop (DOWN/UP).
	 */
	private final int MSG_SWIPE_NEXT = 0;
	private final int MSG_SWIPE_PREVIOUS = 1;
	private final int MSG_PULSE_SECOND = 3;
	private final int MSG_PULSE_FIRST = 4;
	private final int MSG_SCALE_DOWN = 5;
	private final int MSG_SCALE_UP = 6;

	// Set by closeScreen so that hint animations still running cannot queue further loop steps.
	private boolean screenClosed = false;

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		// Every delayed post from sendEmptyMessageDelayed reaches this method, so refusing here
		// also blocks posts made later by animation end callbacks. removeMessages only clears
		// messages that are already queued.
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			if (screenClosed) {
				return false;
			}
			return super.sendMessageAtTime(msg, uptimeMillis);
		}

		public void handleMessage(Message msg) {
			Animation hintAnimation = null;
			switch (msg.what) {
			// Shrinks firstHint to 80% and back in two reversed 500 ms halves, about one second in
			// all.
			case MSG_PULSE_FIRST:
				firstDot.setAlpha(1.0f);
				secondDot.setAlpha(0.3f);
				hintAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				hintAnimation.setRepeatCount(1);
				hintAnimation.setRepeatMode(Animation.REVERSE);
				hintAnimation.setDuration(500);
				hintAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						// Peeking is switched only when the first article has more than two pages.
						// Because the size check comes first, an empty list is never indexed.
						if (articles.size() > 0
								&& articles.get(0).getPages().size() > 2) {
							pagerAdapter.setPeeking(false);
						}
						messageHandler.sendEmptyMessageDelayed(MSG_PULSE_SECOND,
								2000);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationStart(Animation animation) {

					}
				});
				firstHint.startAnimation(hintAnimation);
				break;
			case MSG_PULSE_SECOND:
				firstDot.setAlpha(0.3f);
				secondDot.setAlpha(1.0f);
				hintAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				hintAnimation.setRepeatCount(1);
				hintAnimation.setRepeatMode(Animation.REVERSE);
				hintAnimation.setDuration(500);
				hintAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						if (articles.size() > 0
								&& articles.get(0).getPages().size() > 2) {
							// Peeking turns on after the second pulse and off after the first, so
							// the pager alternates in step with the pulses.
							pagerAdapter.setPeeking(true);
						}
						messageHandler
								.sendEmptyMessageDelayed(MSG_PULSE_FIRST, 2000);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationStart(Animation animation) {

					}
				});
				secondHint.startAnimation(hintAnimation);
				break;
			// thirdHint slides left by its own width and back.
			case MSG_SWIPE_NEXT:
				thirdDot.setAlpha(1.0f);
				fourthDot.setAlpha(0.3f);
				hintAnimation = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
				hintAnimation.setRepeatCount(1);
				hintAnimation.setRepeatMode(Animation.REVERSE);
				hintAnimation.setDuration(500);
				hintAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						// Starting from item 0, this step requests item 1 and the PREVIOUS step
						// returns to 0, so the pager swings between its first two items. With no
						// articles, 0 < 0 fails and the pager stays put.
						if (viewPager.getCurrentItem() < articles.size()) {
							viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
						}
						messageHandler
								.sendEmptyMessageDelayed(MSG_SWIPE_PREVIOUS, 2000);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationStart(Animation animation) {

					}
				});
				thirdHint.startAnimation(hintAnimation);
				break;
			case MSG_SWIPE_PREVIOUS:
				thirdDot.setAlpha(0.3f);
				fourthDot.setAlpha(1.0f);
				hintAnimation = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
				hintAnimation.setRepeatCount(1);
				hintAnimation.setRepeatMode(Animation.REVERSE);
				hintAnimation.setDuration(500);
				hintAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						if (viewPager.getCurrentItem() > 0) {
							viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
						}
						messageHandler.sendEmptyMessageDelayed(MSG_SWIPE_NEXT,
								2000);

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationStart(Animation animation) {

					}
				});
				fourthHint.startAnimation(hintAnimation);
				break;
			// fillAfter keeps fifthHint at 80% while it waits 2000 ms, so MSG_SCALE_UP grows it
			// from the size where this step ended.
			case MSG_SCALE_DOWN:
				hintAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				hintAnimation.setDuration(500);
				hintAnimation.setFillAfter(true);
				hintAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						messageHandler.sendEmptyMessageDelayed(MSG_SCALE_UP,
								2000);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				fifthHint.startAnimation(hintAnimation);
				break;
			case MSG_SCALE_UP:
				hintAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				hintAnimation.setDuration(500);
				hintAnimation.setFillAfter(true);
				hintAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						messageHandler.sendEmptyMessageDelayed(MSG_SCALE_DOWN,
								2000);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationStart(Animation animation) {

					}
				});
				fifthHint.startAnimation(hintAnimation);
				break;

			}

		}
	};

	/**
	 * The list goes in as a Serializable extra, so Article and every object it holds must be
	 * Serializable. A type of 1 selects the swipe intro; any other value selects the tap intro.
	 */
	public static void start(Activity fromActivity, ArrayList<Article> artcles,
			int type) {
		Intent intent = new Intent(fromActivity, DetailIntroActivity.class);
		intent.putExtra("articles", artcles);
		intent.putExtra("type", type);
		fromActivity.startActivity(intent);
	}

	/**
	 * Both dots start dim. The pulse loop then begins 800 ms later with the second hint.
	 */
	private void showFirstState() {
		firstPageView.setVisibility(View.VISIBLE);
		secondPageView.setVisibility(View.GONE);
		thirdPageView.setVisibility(View.GONE);

		firstDot.setAlpha(0.3f);
		secondDot.setAlpha(0.3f);

		messageHandler.sendEmptyMessageDelayed(MSG_PULSE_SECOND, 800);
	}

	/**
	 * Both dots start dim. The swipe loop then begins 800 ms later with a forward step.
	 */
	private void showSecondState() {
		firstPageView.setVisibility(View.GONE);
		secondPageView.setVisibility(View.VISIBLE);
		thirdPageView.setVisibility(View.GONE);

		thirdDot.setAlpha(0.3f);
		fourthDot.setAlpha(0.3f);

		messageHandler.sendEmptyMessageDelayed(MSG_SWIPE_NEXT, 800);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, and readIntent must run before
		// initViews, because the adapter needs the articles and introType chooses the starting
		// state.
		setContentView(R.layout.activity_detail_intro);
		showImgLog = 1;
		setupWindow();
		setupTheme();

		readIntent();
		initViews();
	}

	@Override
	public void closeScreen(int type) {
		// Raising the flag first makes sendMessageAtTime refuse new posts. The removals then clear
		// steps that are already queued, so no loop can restart.
		screenClosed = true;
		messageHandler.removeMessages(MSG_PULSE_SECOND);
		messageHandler.removeMessages(MSG_PULSE_FIRST);
		messageHandler.removeMessages(MSG_SWIPE_NEXT);
		messageHandler.removeMessages(MSG_SWIPE_PREVIOUS);
		messageHandler.removeMessages(MSG_SCALE_DOWN);
		messageHandler.removeMessages(MSG_SCALE_UP);
		super.closeScreen(type);
	}

	@Override
	public void initScreenName() {
		screenName = "DetailIntroActivity";
	}

	public void readIntent() {
		Intent i = getIntent();
		// The cast is unchecked. If the extra is missing, articles is null, and introType defaults
		// to 0, which is the tap intro.
		articles = (ArrayList<Article>) i.getSerializableExtra("articles");
		introType=i.getIntExtra("type",0);
	}

	public void initViews() {

		viewPager = (MyViewPager) findViewById(R.id.view_pager);
		viewPager.setSnap_duration(500);
		pagerAdapter = new ArticlePagerAdapter(this, articles, viewPager);
		viewPager.setAdapter(pagerAdapter);
		// Lets the pager keep up to three pages on each side of the current one built.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageTransformer(true, new PageTransformer());
		viewPager.setCurrentItem(0);

		firstPageView = findViewById(R.id.first_page);
		// An empty listener makes the overlay consume taps, so they don't reach the pager
		// underneath.
		firstPageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//Do nothing
			}
		});
		firstDot = findViewById(R.id.first_dot);

		firstHint = (ImageView) findViewById(R.id.first_hint);

		View nextCircleView = findViewById(R.id.next_circle);
		nextCircleView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		secondDot = findViewById(R.id.second_dot);
		secondHint = (ImageView) findViewById(R.id.second_hint);
		findViewById(R.id.btn_next).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EventLogger.logEvent(DetailIntroActivity.this, screenName, "click_next");
						// Stops the pulse loop and peeking first. Otherwise a pending pulse would
						// switch peeking back on after the page change.
						// Clearing a running pulse still calls its end callback, which would post
						// the next pulse again, so the callback is taken off first.
						for (View hint : new View[]{firstHint, secondHint}) {
							if (hint.getAnimation() != null) {
								hint.getAnimation().setAnimationListener(null);
							}
							hint.clearAnimation();
						}
						messageHandler.removeMessages(MSG_PULSE_SECOND);
						messageHandler.removeMessages(MSG_PULSE_FIRST);
						pagerAdapter.setPeeking(false);

						// The first page slides out to the left over 300 ms while the third page
						// slides in from the right. When the slide-out ends, the first page is
						// hidden and the scale loop starts 300 ms later.
						Animation disappearAni = new TranslateAnimation(
								TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
								TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
								TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
								TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
						disappearAni.setDuration(300);
						disappearAni
								.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {

									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {

									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										firstPageView
												.setVisibility(View.GONE);
										messageHandler.sendEmptyMessageDelayed(
												MSG_SCALE_DOWN, 300);
									}
								});
						firstPageView.startAnimation(disappearAni);
						// The third page must be visible before its slide-in starts, or the
						// animation would not be seen.
						thirdPageView.setVisibility(View.VISIBLE);
						Animation appearAni = new TranslateAnimation(
								TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
								TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
								TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
								TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
						appearAni.setDuration(300);
						thirdPageView.startAnimation(appearAni);

					}
				});

		secondPageView = findViewById(R.id.second_page);
		secondPageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//Do nothing
			}
		});
		// The two "got" buttons log different events but close the screen the same way.
		findViewById(R.id.btn_got).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EventLogger.logEvent(DetailIntroActivity.this, screenName, "click_got");
						closeScreen(0);
					}
				});

		thirdDot = findViewById(R.id.third_dot);
		thirdHint = (ImageView) findViewById(R.id.third_hint);
		fourthDot = findViewById(R.id.fourth_dot);
		fourthHint = (ImageView) findViewById(R.id.fourth_hint);

		thirdPageView = findViewById(R.id.third_page);
		thirdPageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		fifthHint = (ImageView) findViewById(R.id.fifth_hint);
		findViewById(R.id.btn_got_long_click).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EventLogger.logEvent(DetailIntroActivity.this, screenName, "click_got_longclick");
						closeScreen(0);
					}
				});

		// The same app typeface is applied to every overlay title, body text and button label.
		Typeface f = AppFonts.getInstance().getTypeface();
		TextView onBoardingFirstTitle = (TextView) findViewById(R.id.onboarding_first_title);
		TextView onBoardingFirstContent = (TextView) findViewById(R.id.onboarding_first_content);
		TextView onBoardingSecondTitle = (TextView) findViewById(R.id.onboarding_second_title);
		TextView onBoardingSecondContent = (TextView) findViewById(R.id.onboarding_second_content);
		TextView onBoardingThirdTitle = (TextView) findViewById(R.id.onboarding_third_title);
		TextView onBoardingThirdContent = (TextView) findViewById(R.id.onboarding_third_content);
		TextView btnGot = (TextView) findViewById(R.id.got_text);
		TextView btnGotLongClick = (TextView) findViewById(R.id.got_long_click_text);
		
		onBoardingFirstTitle.setTypeface(f);
		onBoardingFirstContent.setTypeface(f);
		onBoardingSecondTitle.setTypeface(f);
		onBoardingSecondContent.setTypeface(f);
		onBoardingThirdTitle.setTypeface(f);
		onBoardingThirdContent.setTypeface(f);
		btnGot.setTypeface(f);
		btnGotLongClick.setTypeface(f);
		
		// A type of 1 shows the swipe intro; every other value falls back to the tap intro.
		if(introType==1){
			showSecondState();
		}
		else{
			showFirstState();
		}
	}

}
