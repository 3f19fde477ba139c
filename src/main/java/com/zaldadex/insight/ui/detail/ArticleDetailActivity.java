/*
 * Shows a list of articles in a ViewPager, one article per item, and times how long each stays on
 * screen so it can move on by itself. A Timer task adds one to pageProgress for the current item
 * every 10 ms while readyToCount is true and readingPaused is false. When a count reaches the
 * theme's page duration, the task does one of three things: it opens the unlock dialog for a
 * locked paid article, it asks the adapter to advance (possibly showing an ad), or it moves to the
 * next article. Page selection updates articleIndex and article, sends tracking events, notifies
 * the unlock manager and restarts the timer. Sharing renders every page of the current article to
 * bitmaps on a worker thread and reports back through messageHandler.
 */
package com.zaldadex.insight.ui.detail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.zaldadex.insight.model.Article;
import com.zaldadex.insight.ui.view.MyViewPager;
import com.zaldadex.insight.util.ThemeHelper;

import com.seltavio.dalnolor.R;

import unlock.UnlockManager;
import unlock.UnlockManagerProvider;

import base.TrackedActivity;

import transformer.IntroPageTransformer;

import utils.ColorUtils;
import utils.ScreenUtils;
import utils.ShareUtils;
import utils.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ArticleDetailActivity extends TrackedActivity {

    /**
     * Static guard that makes start2 ignore calls until onDestroy clears it, so a double tap
     * cannot open two copies of the screen.
     */
    public static boolean launching;
    /**
     * Whole seconds summed over every destroyed instance, from launchTime to onDestroy.
     */
    public static long totalReadTime;
    /**
     * Set by start2 and read in onDestroy to compute the read time.
     */
    public static long launchTime;
    /**
     * Passed to createPageView when pages are rendered off screen for sharing.
     */
    public static String screenShotTag = "screenShot";
    private ArrayList<Article> articles;
    /**
     * Index of the current ViewPager item; onPageSelected keeps it and article in step.
     */
    private int articleIndex;
    private Article article;
    /**
     * Starting page from the intent; initViews uses it for the first background colour and passes
     * it to the adapter.
     */
    private int pageIndex;

    // Key: article id, Value: page index within the article
    public static HashMap<Integer, Integer> pageIndexByArticleId = new HashMap<>();

    /**
     * Source label from the intent, set to "" when missing, so string concatenation in tracking
     * events never produces "null".
     */
    public String pageFrom = "";
    /**
     * Counts article switches made while the left article's holder was not at its end position.
     * Example: two unfinished switches raise it to 2, so the third switch takes the ad path in
     * onPageSelected. Only a positive ad callback resets it to 0.
     */
    private int mismatchCount;

    /**
     * How the latest item change was caused: CLICK from nextPage/previousPage, AUTO from the
     * timer, SCROLL from a drag. It is set before setCurrentItem so onPageSelected can pass it to
     * the unlock manager.
     */
    public OpenType openType = OpenType.DEFAULT;

    /**
     * One tick counter per article, indexed by ViewPager item, compared with getPageDuration. At
     * one tick per 10 ms, a duration of 300 takes about 3 seconds to reach.
     */
    public float[] pageProgress;

    private MyViewPager viewPager;

    private ArticlePagerAdapter pagerAdapter;

    /**
     * Shown while the pager is dragging or settling. Its empty click listener makes it clickable,
     * so it absorbs taps meant for the page below.
     */
    private View hintView;

    /**
     * Sent by the screenshot thread with the saved path in obj.
     */
    private final int msgShareReady = 1;
    /**
     * Sent on any share failure; it also resumes counting.
     */
    private final int msgShareError = 2;

    /**
     * Created by shareScreenshot and dismissed by either handler branch.
     */
    private ProgressDialog progressDialog;
    private Timer timer;
    /**
     * Gate for the timer task. It is cleared while the pager is not idle, in onPause, while
     * sharing and while exiting.
     */
    public boolean readyToCount = false;
    /**
     * True from a drag start until the pager is idle again. It decides whether the intro opens and
     * the 1/2 value in the title page event.
     */
    private boolean userScrolled = false;

    /**
     * When true, onResume skips its unlock re-check.
     */
    public boolean skipResumeCheck = false;
    private UnlockManager unlockManager;
    /**
     * Last known unlock state of article; checkUnlockStatus compares against it to detect a
     * change.
     */
    private boolean unlocked = false;
    /**
     * Set when the exit ad callback reports true and kept across recreation, so the next onResume
     * finishes the activity.
     */
    private boolean adShowing = false;
    /**
     * Set when the page-change ad callback reports true; the next onResume restarts the timer.
     */
    private boolean needsRefresh = false;

    /**
     * One-shot latch for showAd. showAd clears it, and either ad callback that reports true sets
     * it again.
     */
    private boolean canShowAd = true;
    private final String adShowingKey = "ad_showing";
    private boolean readingPaused;

    /**
     * Bound to the main looper, so the dialog, toast and share intent run on the UI thread even
     * though the screenshot thread sends the messages.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case msgShareReady:
                    try {
                        // Wrapped so an exception from dismissing the dialog cannot stop the share
                        // from starting.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (msg.obj instanceof String) {
                        TrackingHelper.trackEvent(ArticleDetailActivity.this, trackName, "screenShot-finish-" + article.getId());
                        try {
                            //share
                            String outPath = (String) msg.obj;
                            Log.e("share path", outPath);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            shareIntent.setType("application/octet-stream");
                            // The URIs built for the saved path go out as the EXTRA_STREAM list of
                            // a multiple-send intent.
                            ArrayList<Uri> imageList = ShareUtils.buildUris(ArticleDetailActivity.this, outPath);
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList);

                            // From API 24 the read grant lets the receiving app open the streamed
                            // URIs.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            startActivity(shareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure to launch the share falls into the error branch through
                            // this same handler.
                            sendEmptyMessage(msgShareError);
                        }
                    } else {
                        TrackingHelper.showDebugToast(ArticleDetailActivity.this, article.getId() + " parameter error");
                        TrackingHelper.trackEvent(ArticleDetailActivity.this, trackName, "screenShot-error4-" + article.getId());

                        // An obj that is not a String is treated as a failed share.
                        sendEmptyMessage(msgShareError);
                    }
                    break;
                case msgShareError:

                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(getApplicationContext(), getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                    // The error path resumes counting here. On success counting stays off until
                    // onResume turns it back on after the user returns.
                    readyToCount = true;
                    break;
            }
        }
    };

    /**
     * A pause flag kept apart from readyToCount; the task ticks only when readyToCount is true and
     * readingPaused is false.
     */
    public void setReadingPaused(boolean readingPaused) {
        this.readingPaused = readingPaused;
    }

    /**
     * Runs on the Timer's background thread, so all view work it starts is posted with
     * runOnUiThread.
     */
    class ReadProgressTask extends TimerTask {
        @Override
        public void run() {
            if (readyToCount && !readingPaused) {
                // Each run below the duration adds one. The branch below fires only on the run
                // where the count equals the duration exactly, e.g. the 300th run for a duration
                // of 300.
                if (pageProgress[viewPager.getCurrentItem()] < ThemeHelper.getInstance().getPageDuration(ArticleDetailActivity.this)) {
                    pageProgress[viewPager.getCurrentItem()]++;
                    if (pageProgress[viewPager.getCurrentItem()] == ThemeHelper.getInstance().getPageDuration(ArticleDetailActivity.this)) {

                        // For a paid article (pay status 1) that is still locked, the timer stops
                        // and the unlock dialog opens. The count stays at the duration until
                        // startTimer resets it.
                        boolean unlocked = unlockManager != null && unlockManager.isUnlocked(ArticleDetailActivity.this, article, pageFrom);
                        if (!unlocked && article.getPayStatus() == 1) {
                            stopTimer();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUnlock();
                                }
                            });
                            return;
                        }

                        // Reset so the next page of the same article is timed from zero.
                        pageProgress[viewPager.getCurrentItem()] = 0;
                        // When the adapter reports true, an ad is requested and the timer keeps
                        // running.
                        if (pagerAdapter.updateProgress(true)) {
                            showAd();
                            return;
                        }

                        stopTimer();
                        // Outside the last article, the pager moves one item forward as AUTO, and
                        // onPageSelected decides whether to restart the timer.
                        if (viewPager.getCurrentItem() != articles.size() - 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openType = OpenType.AUTO;
                                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                                }
                            });
                            return;
                        } else {
                            // On the last article the count is pinned at the full duration; the
                            // timer is already stopped.
                            pageProgress[viewPager.getCurrentItem()] = ThemeHelper.getInstance().getPageDuration(ArticleDetailActivity.this);
                        }
                    }

                    // Every counting run that has not returned ends by calling
                    // updateProgress(false).
                    pagerAdapter.updateProgress(false);
                } else {
                    // A count already at or above the duration only stops the timer.
                    stopTimer();
                }
            }
        }
    }

    /**
     * Shows a dialog the user cannot cancel, then renders on a new thread. Each outcome sends one
     * message to messageHandler, and that message closes the dialog.
     */
    private void shareScreenshot() {
        TrackingHelper.trackEvent(this, trackName, "screenShot-start-" + article.getId());

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.share_preparing));
        progressDialog.show();

        new Thread() {
            @Override
            public void run() {
                try {
                    // Measure the size of screen
                    int screenWidth = ScreenUtils.getScreenWidth(ArticleDetailActivity.this);
                    int screenHeight = ScreenUtils.getScreenHeight(ArticleDetailActivity.this);
                    float density = getResources().getDisplayMetrics().density;
                    // Example: a resource value of 18 gives 18 / 360 = 0.05.
                    float baseTextSize = (float) getResources().getInteger(R.integer.text_scale_base) / 360f;

                    int navigationBarH = ScreenUtils.getNavigationBarHeight(ArticleDetailActivity.this);
                    float heightSizeFactor = 1f;
                    // Heights under 750 scale content down proportionally, e.g. 600 gives 600 /
                    // 750 = 0.8; anything else keeps 1.
                    float heightInPx = ScreenUtils.convertHeight(ArticleDetailActivity.this, ScreenUtils.getScreenHeight(ArticleDetailActivity.this));
                    if (heightInPx < 750) {
                        heightSizeFactor = heightInPx / 750;
                    }

                    // Load pages and make screenshot for each page
                    boolean generateSuccess = true;
                    // Includes the cover when loadArticles inserted it as the first page.
                    int pagesSize = article.getPages().size();
                    ArrayList<Bitmap> bitmapList = new ArrayList<>();
                    Bitmap bitmap;

                    // First pass at double size, with 4 bytes per pixel. Example: a 1080×1920 view
                    // gives a 2160×3840 bitmap of about 33 MB per page.
                    for (int i = 0; i < pagesSize; i++) {

                        try {
                            // The click listeners do nothing because these views are never shown
                            // or touched.
                            View renderView = ArticlePagerAdapter.createPageView(ArticleDetailActivity.this, null, isDarkMode, article, i,
                                    density, baseTextSize, heightSizeFactor, navigationBarH, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }, screenShotTag);

                            // Null views are skipped, so bitmapList can hold fewer bitmaps than
                            // there are pages.
                            if (null == renderView) continue;

                            renderView.layout(0, 0, screenWidth, screenHeight);
                            // The view is measured exactly at screen size and then laid out at its
                            // measured size, so getWidth and getHeight are set before it draws.
                            renderView.measure(
                                    View.MeasureSpec.makeMeasureSpec(screenWidth,
                                            View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(screenHeight,
                                            View.MeasureSpec.EXACTLY));


                            renderView.layout(0, 0, renderView.getMeasuredWidth(),
                                    renderView.getMeasuredHeight());

                            bitmap = Bitmap.createBitmap(
                                    renderView.getWidth() * 2,
                                    renderView.getHeight() * 2,
                                    Bitmap.Config.ARGB_8888);

                            Canvas c = new Canvas(bitmap);
                            c.setBitmap(bitmap);

                            // Scaling by 2 lets the view draw in its own coordinates and fill the
                            // doubled bitmap.
                            c.scale(2, 2);
                            renderView.draw(c);

                            bitmapList.add(bitmap);

                        } catch (Exception | Error e) {
                            generateSuccess = false;
                            break;
                        }

                    }

                    // Fall back to half-size screenshots
                    if (!generateSuccess) {

                        // Partial full-size bitmaps are dropped. The retry at half size uses a
                        // sixteenth of the first pass's memory, e.g. 540×960 against 2160×3840.
                        bitmapList.clear();

                        for (int i = 0; i < pagesSize; i++) {
                            // This pass has no inner catch; any failure here reaches the outer
                            // catch and sends the error message.
                            View renderView = ArticlePagerAdapter.createPageView(ArticleDetailActivity.this, null, isDarkMode, article, i,
                                    density, baseTextSize, heightSizeFactor, navigationBarH, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }, screenShotTag);

                            if (null == renderView) continue;

                            renderView.layout(0, 0, screenWidth, screenHeight);
                            renderView.measure(
                                    View.MeasureSpec.makeMeasureSpec(screenWidth,
                                            View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(screenHeight,
                                            View.MeasureSpec.EXACTLY));


                            renderView.layout(0, 0, renderView.getMeasuredWidth(),
                                    renderView.getMeasuredHeight());

                            bitmap = Bitmap.createBitmap(
                                    renderView.getWidth() / 2,
                                    renderView.getHeight() / 2,
                                    Bitmap.Config.ARGB_8888);

                            Canvas c = new Canvas(bitmap);
                            c.setBitmap(bitmap);

                            c.scale(0.5f, 0.5f);
                            renderView.draw(c);
                            bitmapList.add(bitmap);
                        }
                    }


                    int bitmapSize = bitmapList.size();
                    if (bitmapSize == 0) {
                        TrackingHelper.showDebugToast(ArticleDetailActivity.this, article.getId() + " bitmapSize == 0");
                        TrackingHelper.trackEvent(ArticleDetailActivity.this, trackName, "screenShot-error1-" + article.getId());

                        messageHandler.sendEmptyMessage(msgShareError);
                        return;
                    }

                    if (unlockManager != null) {
                        // The last argument is true when the half-size pass was used. Only a
                        // non-empty path leads to sharing; with no unlock manager the share always
                        // fails.
                        String sharePath = unlockManager.saveScreenshots(ArticleDetailActivity.this, article, bitmapList, !generateSuccess);

                        if (!TextUtils.isEmpty(sharePath)) {
                            Message message = Message.obtain();
                            message.what = msgShareReady;
                            message.obj = sharePath;
                            messageHandler.sendMessage(message);
                            return;
                        }
                    }

                    messageHandler.sendEmptyMessage(msgShareError);

                } catch (Exception | Error e) {

                    // Any exception or Error on this thread ends as a share failure instead of
                    // reaching the thread's default handler.
                    e.printStackTrace();
                    TrackingHelper.showDebugToast(ArticleDetailActivity.this, article.getId() + " " + e.getMessage());
                    TrackingHelper.trackEvent(ArticleDetailActivity.this, trackName, "screenShot-error2-" + article.getId());

                    messageHandler.sendEmptyMessage(msgShareError);
                }
            }
        }.start();
    }

    @Override
    public void initTag() {
        // This name is attached to every screenshot tracking event.
        this.trackName = "ArticleDetailActivity";
    }

    /**
     * Static launcher guarded by launching. After starting the activity it inserts the cover as
     * the caller's first page. loadArticles repeats that insertion for every article, and the
     * contains check stops the cover from being added twice.
     */
    public static void start2(Activity context, ArrayList<Article> articles, int articleIndex, int pageIndex, String pageFrom) {

        if (!launching) {
            launching = true;
            launchTime = System.currentTimeMillis();

            Intent starter = new Intent(context, ArticleDetailActivity.class);
            starter.putExtra("articles", articles);
            starter.putExtra("article_index", articleIndex);
            starter.putExtra("page_index", pageIndex);
            starter.putExtra("page_from", pageFrom);
            context.startActivity(starter);

            Article article = articles.get(articleIndex);
            if (article.getCover() != null && article.isAddCoverToContent() && !article.getPages().contains(article.getCover())) {
                article.getPages().add(0, article.getCover());
            }
        }
    }

    /**
     * Called from onResume when the article was neither unlocked at load time nor free. For a paid
     * article whose unlock state has changed, it stores the new state, hides every cached holder's
     * lockView and restarts the timer from zero. Otherwise it resumes counting only if the current
     * item has not reached its duration.
     */
    private void checkUnlockStatus() {
        boolean newUnlocked = unlockManager != null && unlockManager.isUnlocked(ArticleDetailActivity.this, article, pageFrom);
        if (unlocked != newUnlocked && article.getPayStatus() == 1) {
            unlocked = newUnlocked;
            for (int k : pagerAdapter.getHolders().keySet()) {
                ArticlePagerAdapter.PageHolder holder = pagerAdapter.getHolders().get(k);
                if (holder != null) {
                    holder.lockView.setVisibility(View.GONE);
                }
            }
            readyToCount = true;
            startTimer();

        } else if (pageProgress[viewPager.getCurrentItem()] < ThemeHelper.getInstance().getPageDuration(ArticleDetailActivity.this)) {
            readyToCount = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArticles();
        setContentView(R.layout.activity_article_detail);

        setupContentView();
        initViews();
        if (savedInstanceState != null) {
            // Restores the flag saved in onSaveInstanceState so a recreated screen still finishes
            // once the exit ad returns.
            adShowing = (Boolean) savedInstanceState.get(adShowingKey);
        }
    }

    public void initViews() {
        setTitle("");

        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        hintView = findViewById(R.id.hint_view);
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        hintView.setVisibility(View.GONE);

        // One counter per article, all starting at zero.
        pageProgress = new float[articles.size()];
        for (int i = 0; i < articles.size(); i++) {
            pageProgress[i] = 0;
        }

        pagerAdapter = new ArticlePagerAdapter(this, articles, pageIndex, viewPager, pageFrom);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three items on each side of the current one attached, with their holders.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new IntroPageTransformer());
        // The item is set before the listener is added, so this first selection fires no
        // onPageSelected. The first onArticleShow is therefore sent by hand below.
        viewPager.setCurrentItem(articleIndex);

        if (unlockManager != null) {
            unlockManager.onArticleShow(ArticleDetailActivity.this, articles.get(articleIndex), pageFrom);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

                if (unlockManager != null) {
                    unlockManager.onArticleShow(ArticleDetailActivity.this, articles.get(arg0), pageFrom);
                }

                reportQuit(1);
                ArticlePagerAdapter.PageHolder holder = pagerAdapter.getHolders().get(articleIndex);
                // The ad path runs when the left article's holder is at its end position, or after
                // two earlier unfinished switches. It also needs an unlock manager.
                if (unlockManager != null && holder != null && (article.getPages().size() == holder.progressIndex || mismatchCount >= 2)) {
                    articleIndex = arg0;
                    article = articles.get(articleIndex);
                    // The newly shown article's entry is reset to page 0.
                    pageIndexByArticleId.put(article.getId(), 0);

                    holder = pagerAdapter.getHolders().get(articleIndex);
                    if (holder != null) {
                        if (holder.progressIndex == 0) {
                            int status;
                            if (article.getPayStatus() == 1) {
                                // Status code 1 means free, 2 means paid and unlocked, 3 means
                                // paid and locked.
                                status = UnlockManagerProvider.getInstance().getUnlockManager().isUnlocked(ArticleDetailActivity.this, article, pageFrom) ? 2 : 3;
                            } else {
                                status = 1;
                            }


                            TrackingHelper.trackEvent(ArticleDetailActivity.this, "insight_unlocksituation", article.getId() + "_" + pageFrom + "_" + status);
                            TrackingHelper.trackEvent(ArticleDetailActivity.this, "insight_titlepage", article.getId() + "_" + pageFrom);
                            // Last field is 1 when the item was reached without a drag, 2 after a
                            // drag.
                            TrackingHelper.trackEvent(ArticleDetailActivity.this, "insight_titlepage_enter", article.getId() + "_" + pageFrom + "_" + (!userScrolled ? 1 : 2));
                        } else if (holder.progressIndex == article.getPages().size()) {
                            TrackingHelper.trackEvent(ArticleDetailActivity.this, "insight_finishpage_enter", article.getId() + "_" + pageFrom);
                        } else {
                            // One-based page number taken from the page's own index.
                            int pageIndex = article.getPages().get(holder.progressIndex).getIndex() + 1;
                            TrackingHelper.trackEvent(ArticleDetailActivity.this, "insight_contentshow_enter", article.getId() + "_" + pageIndex + "_" + pageFrom);
                        }

                        if (unlockManager != null) {
                            unlockManager.onPageShow(ArticleDetailActivity.this, article, holder.progressIndex, pageFrom, openType);
                        }

                        // 1 when the holder is at its end position or the page background is
                        // light, otherwise 0.
                        bgMode = (holder.progressIndex == article.getPages().size() || ColorUtils.isLightColor(article.getPages().get(holder.progressIndex).getBg_color())) ? 1 : 0;
                        applyBgMode();
                    }

                    // The timer is stopped before the ad attempt; the callback decides whether to
                    // restart it.
                    stopTimer();

                    final ArticlePagerAdapter.PageHolder selectedHolder = holder;
                    unlockManager.tryShowAd(ArticleDetailActivity.this, new UnlockManager.Callback() {
                        @Override
                        public void onResult(boolean unlocked) {
                            // A true result re-arms showAd, asks the next onResume to restart the
                            // timer and clears the mismatch count. A false result restarts the
                            // timer under the same rule as the normal path.
                            if (unlocked) {
                                canShowAd = true;
                                needsRefresh = true;
                                mismatchCount = 0;
                            } else {
                                boolean newUnlocked = unlockManager != null && unlockManager.isUnlocked(ArticleDetailActivity.this, article, pageFrom);
                                if (newUnlocked || article.getPayStatus() != 1 || (selectedHolder != null && selectedHolder.progressIndex == 0)) {
                                    startTimer();
                                }

                            }
                        }
                    });
                    // Skips the normal path below, which would otherwise restart the timer a
                    // second time.
                    return;
                }

                // Records that the left article was abandoned before its end position.
                if (holder != null && article.getPages().size() != holder.progressIndex) {
                    mismatchCount += 1;
                }

                articleIndex = arg0;

                article = articles.get(articleIndex);
                pageIndexByArticleId.put(article.getId(), 0);

                holder = pagerAdapter.getHolders().get(articleIndex);
                if (holder != null) {
                    if (holder.progressIndex == 0) {
                        int status;
                        if (article.getPayStatus() == 1) {
                            status = unlockManager != null && unlockManager.isUnlocked(ArticleDetailActivity.this, article, pageFrom) ? 2 : 3;
                        } else {
                            status = 1;
                        }

                        TrackingHelper.trackEvent(ArticleDetailActivity.this, "insight_unlocksituation", article.getId() + "_" + pageFrom + "_" + status);
                        TrackingHelper.trackEvent(ArticleDetailActivity.this, "insight_titlepage", article.getId() + "_" + pageFrom);
                        TrackingHelper.trackEvent(ArticleDetailActivity.this, "insight_titlepage_enter", article.getId() + "_" + pageFrom + "_" + (!userScrolled ? 1 : 2));
                    } else if (holder.progressIndex == article.getPages().size()) {
                        TrackingHelper.trackEvent(ArticleDetailActivity.this, "insight_finishpage_enter", article.getId() + "_" + pageFrom);
                    } else {
                        int pageIndex = article.getPages().get(holder.progressIndex).getIndex() + 1;
                        TrackingHelper.trackEvent(ArticleDetailActivity.this, "insight_contentshow_enter", article.getId() + "_" + pageIndex + "_" + pageFrom);
                    }

                    if (unlockManager != null) {
                        unlockManager.onPageShow(ArticleDetailActivity.this, article, holder.progressIndex, pageFrom, openType);
                    }

                    bgMode = (holder.progressIndex == article.getPages().size() || ColorUtils.isLightColor(article.getPages().get(holder.progressIndex).getBg_color())) ? 1 : 0;
                    applyBgMode();
                }

                stopTimer();
                boolean unlocked = unlockManager != null && unlockManager.isUnlocked(ArticleDetailActivity.this, article, pageFrom);
                // The timer restarts, resetting this item's count to zero, only for an unlocked
                // article, a free article or a holder at position 0. A locked paid article past
                // its title stays stopped.
                if (unlocked || article.getPayStatus() != 1 || (holder != null && holder.progressIndex == 0)) {
                    startTimer();
                }

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

                // A drag start marks the change as SCROLL. When the pager goes idle after a user
                // drag with more than one article, the intro opens once; its flag is cleared
                // before launch.
                if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                    openType = OpenType.SCROLL;
                } else if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                    if (userScrolled && articles.size() > 1 && ThemeHelper.getInstance().shouldShowDetailIntro(ArticleDetailActivity.this)) {
                        ThemeHelper.getInstance().setShowDetailIntro(ArticleDetailActivity.this, false);
                        DetailIntroActivity.launch(ArticleDetailActivity.this, articles, 1);
                    }

                    userScrolled = false;
                }

                // Counting runs only while idle, and the hint covers the page while dragging or
                // settling.
                readyToCount = arg0 == ViewPager.SCROLL_STATE_IDLE;
                hintView.setVisibility(readyToCount ? View.GONE : View.VISIBLE);
            }
        });

        // After 500 ms the background mode is set from the starting page's colour and timing
        // begins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                int status = (ColorUtils.isLightColor(articles.get(articleIndex).getPages()
                        .get(pageIndex).getBg_color())) ? 1 : 0;
                bgMode = status;
                applyBgMode();
                startTimer();
            }
        }, 500);
    }

    /**
     * Reads the intent extras and, for every article with a cover flagged for content, puts the
     * cover first unless it is already in the pages.
     */
    public void loadArticles() {
        Intent intent = getIntent();

        articles = (ArrayList<Article>) intent.getSerializableExtra("articles");
        for (int i = 0; i < articles.size(); i++) {
            Article article = articles.get(i);
            if (article.getCover() != null && article.isAddCoverToContent() && !article.getPages().contains(article.getCover())) {
                article.getPages().add(0, article.getCover());
            }
        }

        articleIndex = intent.getIntExtra("article_index", 0);
        article = articles.get(articleIndex);
        pageIndexByArticleId.put(article.getId(), 0);
        pageIndex = intent.getIntExtra("page_index", 0);
        pageFrom = intent.getStringExtra("page_from");
        if (pageFrom == null) {
            pageFrom = "";
        }

        unlockManager = UnlockManagerProvider.getInstance().getUnlockManager();
        if (unlockManager != null) {
            // Records the initial unlock state that onResume and checkUnlockStatus compare
            // against.
            unlocked = unlockManager.isUnlocked(this, article, pageFrom);
        }

        readyToCount = true;
    }

    /**
     * Called from the timer thread. The latch lets only one ad start until a callback re-arms it,
     * and the ad itself is shown on the UI thread.
     */
    public void showAd() {
        if (canShowAd && unlockManager != null) {
            canShowAd = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unlockManager.showAd(ArticleDetailActivity.this);
                }
            });
        }
    }

    /**
     * Reached from the timer thread through runOnUiThread and from shareOrUnlock.
     */
    public void showUnlock() {
        // While busy, or with no unlock manager, the dialog is not opened, and the timer stopped by
        // the caller stays stopped.
        if (busy || unlockManager == null) return;

        prepareUnlock();
        unlockManager.showUnlockDialog(this, article, pageFrom);
    }

    /**
     * Moves one article forward as CLICK; does nothing on the last item.
     */
    public void nextPage() {
        if (viewPager.getCurrentItem() != articles.size() - 1) {
            openType = OpenType.CLICK;
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Moves one article back as CLICK; does nothing on the first item.
     */
    public void previousPage() {
        if (viewPager.getCurrentItem() != 0) {
            openType = OpenType.CLICK;
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    /**
     * The page label is the one-based page number, or "finish" once the holder is at its end
     * position. Here the title-page status is 2 for a locked paid article and 1 otherwise, unlike
     * the codes in onPageSelected.
     */
    public void reportQuit(int from) {
        ArticlePagerAdapter.PageHolder holder = pagerAdapter.getHolders().get(articleIndex);
        if (holder != null) {
            Object pageIndex = holder.progressIndex < article.getPages().size() ? (Object) (article.getPages().get(holder.progressIndex).getIndex() + 1) : "finish";
            TrackingHelper.trackEvent(this, "insight_quit_click", article.getId() + "_" + pageIndex + "_" + from);

            if (holder.progressIndex == 0) {
                boolean unlocked = unlockManager != null && unlockManager.isUnlocked(ArticleDetailActivity.this, article, pageFrom);
                int status = (!unlocked && article.getPayStatus() == 1) ? 2 : 1;
                TrackingHelper.trackEvent(this, "insight_titlepage_quit", article.getId() + "_" + pageFrom + "_" + status);
            }
        }
    }

    /**
     * A locked paid article gets the unlock dialog instead. Otherwise counting pauses, the click
     * is tracked and the screenshot share starts.
     */
    public void shareOrUnlock() {
        boolean unlocked = unlockManager != null && unlockManager.isUnlocked(this, article, pageFrom);
        if (!unlocked && article.getPayStatus() == 1) {
            if (unlockManager != null) {
                showUnlock();
            }
            return;
        }

        readyToCount = false;

        ArticlePagerAdapter.PageHolder holder = pagerAdapter.getHolders().get(articleIndex);
        if (holder != null) {
            Object pageIndex = holder.progressIndex < article.getPages().size() ? (Object) (article.getPages().get(holder.progressIndex).getIndex() + 1) : "finish";
            TrackingHelper.trackEvent(this, "insight_share_click", article.getId() + "_" + pageIndex);
        }

        shareScreenshot();
    }

    /**
     * Each call stops the old timer, creates a fresh Timer and restarts the current article's
     * progress from zero.
     */
    public void startTimer() {
        // A cancelled Timer cannot take new tasks, so a new one is created each time.
        stopTimer();
        timer = new Timer();
        pageProgress[viewPager.getCurrentItem()] = 0;
        ReadProgressTask task = new ReadProgressTask();
        // First run is immediate, then one run every 10 ms.
        timer.schedule(task, 0, 10);
    }

    /**
     * Cancel may be called more than once. A run already in progress finishes, but no further runs
     * start.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (unlockManager != null) {
            // Results are forwarded so the unlock manager can handle its own requests.
            unlockManager.onActivityResult(ArticleDetailActivity.this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning after the exit ad: event 0 is reported and the screen closes.
        if (adShowing) {
            adShowing = false;

            if (unlockManager != null) {
                unlockManager.onActivityEvent(this, 0);
            }

            finish();

        } else {
            // Returning after the page-change ad: the timer restarts under the same rule as
            // onPageSelected.
            if (needsRefresh) {
                needsRefresh = false;

                if (unlockManager != null) {
                    unlockManager.onActivityEvent(this, 0);
                }

                boolean unlocked = unlockManager != null && unlockManager.isUnlocked(this, article, pageFrom);
                ArticlePagerAdapter.PageHolder holder = pagerAdapter.getHolders().get(articleIndex);
                if (unlocked || article.getPayStatus() != 1 || (holder != null && holder.progressIndex == 0)) {
                    startTimer();
                }
            }


            if (!skipResumeCheck) {
                // Articles unlocked at load time or with pay status 0 just resume counting; every
                // other status goes through checkUnlockStatus.
                if (unlocked || article.getPayStatus() == 0) {
                    readyToCount = true;
                } else {
                    checkUnlockStatus();
                }
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The timer keeps running, but its runs do nothing until counting is allowed again.
        readyToCount = false;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        try {
            // After 500 ms the adapter rebuilds its pages for the new window size; the null check
            // covers a call before initViews.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pagerAdapter != null) {
                        pagerAdapter.refreshPages();
                    }
                }
            }, 500);

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved before the super call so the flag is in the bundle that recreation hands back to
        // onCreate.
        outState.putBoolean(adShowingKey, adShowing);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the guard lets start2 open the screen again.
        launching = false;
        // Integer division drops the remainder, e.g. 95,400 ms adds 95 seconds.
        totalReadTime += (System.currentTimeMillis() - launchTime) / 1000;
        stopTimer();
        if (unlockManager != null) {
            unlockManager.onActivityEvent(this, 1);
        }
    }

    /**
     * Describes how an item was opened; onPageShow and onPageExit receive it.
     */
    public enum OpenType {
        DEFAULT(0, "Default"),
        CLICK(1, "Click"),
        SCROLL(2, "Scroll"),
        AUTO(3, "Auto");

        final int id;
        final String name;

        OpenType(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    @Override
    public void exitWithTransition(final int transitionId) {
        // Counting stops first, so no tick can advance a page while the exit ad is pending.
        readyToCount = false;

        if (unlockManager != null) {
            ArticlePagerAdapter.PageHolder holder = pagerAdapter.getHolders().get(articleIndex);
            if (holder != null) {
                unlockManager.onPageExit(this, article, holder.progressIndex, pageFrom, openType);
            }

            unlockManager.tryShowExitAd(this, article, pageFrom, new UnlockManager.Callback() {
                @Override
                public void onResult(boolean unlocked) {
                    // On true the ad is showing and the next onResume finishes the screen. On
                    // false the screen closes now, using the default exit animation when
                    // transitionId is 0.
                    if (unlocked) {
                        canShowAd = true;
                        adShowing = true;
                    } else {
                        finish();
                        overridePendingTransition(0, transitionId == 0 ? R.anim.default_exit : transitionId);
                    }
                }
            });

        } else {
            finish();
            overridePendingTransition(0, transitionId == 0 ? R.anim.default_exit : transitionId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key reports a quit of type 1 before the default handling runs.
            reportQuit(1);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
