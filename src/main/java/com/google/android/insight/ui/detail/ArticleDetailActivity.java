/*
 * Shows a horizontally swiped pager of articles, each with its own pages, and advances through
 * them on a 10 ms timer. It reports navigation events, holds back articles whose getHeight() is 1
 * until the ad manager reports them unlocked, and exports the current article as a PDF to print or
 * share. launch builds the intent, and onCreate then runs readIntent before setupViews, which
 * wires the pager listener and starts the timer half a second later. The timer task, the page
 * listener, the lifecycle callbacks and the ad callbacks all read and write canAutoScroll,
 * pageProgress, articleIndex and currentArticle, and every timer restart goes through
 * startAutoTimer.
 */
package com.google.android.insight.ui.detail;

import com.seltavio.dalnolor.R;

import app.ads.AdManager;
import app.ads.AdManagerHolder;

import app.model2.Article;
import app.model2.ArticlePage;

import app.article.ui2.PdfPrintAdapter;

import app.base.BaseActivity;
import app.coroutines.ContentTypeUtils;
import app.coroutines.FeedbackMailer;
import app.coroutines.ReceiptRenderer;
import app.coroutines.InsightPrefs;
import app.coroutines.ShareUtil;

import transform.CubeTransformer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.insight.ui.view.MyViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ArticleDetailActivity extends BaseActivity {

    /**
     * Static map keyed by currentArticle.getWidth() and set to 0 whenever an article becomes
     * current, both in readIntent and in each branch of onPageSelected.
     */
    public static HashMap<Integer, Integer> visitCounts = new HashMap<>();
    /**
     * Whole seconds between launchTime and onDestroy, added up across instances; integer division
     * drops the remainder, so a 2500 ms visit adds 2.
     */
    public static long readSeconds = 0;
    /**
     * While true, launch ignores further calls; onDestroy clears it, so only one launch goes
     * through until the running instance is destroyed.
     */
    public static boolean launching = false;
    public static long launchTime = 0;

    /**
     * Records how the last page change was triggered: SCROLL on drag, CLICK from goNext or
     * goPrevious, AUTO from the timer. The value is passed to onPageEnter and onPageLeft.
     */
    public enum NavigationSource {
        DEFAULT(0, "Default"),
        CLICK(1, "Click"),
        SCROLL(2, "Scroll"),
        AUTO(3, "Auto");

        final int code;
        final String label;

        NavigationSource(int code, String label) {
            this.code = code;
            this.label = label;
        }
    }

    private MyViewPager viewPager;
    private View skipView;
    private ArticleDetailAdapter pagerAdapter;
    private ArrayList<Article> articles;
    private Article currentArticle;
    private int articleIndex;
    private int pageIndex;
    /**
     * Counts article changes made while the article being left was not on its finish page; at 2 or
     * more, onPageSelected takes the unlock-request branch, and an unlock resets it to 0.
     */
    private int skipCount;

    /**
     * One tick counter per pager position. AutoScrollTask adds 1 per tick until it reaches
     * InsightPrefs.getAutoSecond, and startAutoTimer resets the current entry to 0.
     */
    public float[] pageProgress;
    private boolean timerPaused;
    private Timer autoTimer;

    private AdManager adManager;
    public String pageFrom = "";
    private ProgressDialog progressDialog;
    /**
     * Captured in attachBaseContext before super runs and used only to look up the print service.
     */
    private Context baseContext;
    /**
     * A4, colour, no margins; used by both the print path and the file export so that both produce
     * the same layout.
     */
    private final PrintAttributes printAttributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

    public NavigationSource navigationSource = NavigationSource.DEFAULT;
    public boolean canAutoScroll = false;
    private boolean scrolled = false;
    public boolean skipResume2 = false;
    private boolean adUnlocked = false;
    private boolean adShowing = false;
    private boolean pendingResume = false;
    /**
     * Lets loadAdAsync request one ad at a time; it is set back to true after an unlock or after a
     * successful ad show in finishWithAnimation.
     */
    private boolean canLoadAd = true;
    /**
     * Bundle key for adShowing, so an ad started while leaving still ends the activity on the next
     * resume after recreation.
     */
    private final String adShowingKey = "ad_showing";
    private final int MSG_SHARE_READY = 1;
    private final int MSG_SHARE_FAILED = 2;

    // Receives the result of the background PDF export and opens the share sheet
    private final Handler screenshotHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // MSG_SHARE_READY carries the exported file path in obj; anything other than a String
            // is reported as an error and turned into MSG_SHARE_FAILED.
            if (message.what == MSG_SHARE_READY) {
                try {
                    // Errors from dismissing the dialog are caught and printed so that the share
                    // intent is still sent.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (message.obj instanceof String) {
                    FeedbackMailer.reportStatus(ArticleDetailActivity.this, screenName, "screenShot_finish_" + currentArticle.getWidth());
                    try {
                        String path = (String) message.obj;
                        Log.e("share path", path);
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("application/octet-stream");
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ShareUtil.getFileUris(ArticleDetailActivity.this, path));
                        // From Android N on, content URIs need FLAG_GRANT_READ_URI_PERMISSION so
                        // the receiving app can open the files.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    FeedbackMailer.sendFeedback(ArticleDetailActivity.this, currentArticle.getWidth() + " parameter error");
                    FeedbackMailer.reportStatus(ArticleDetailActivity.this, screenName, "screenShot_error4_" + currentArticle.getWidth());
                    // Re-posts to this same handler so the failure branch dismisses the dialog and
                    // turns auto-scroll back on.
                    sendEmptyMessage(MSG_SHARE_FAILED);
                }
            } else if (message.what == MSG_SHARE_FAILED) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // share() cleared canAutoScroll before exporting; setting it here lets the timer
                // count again after a failed export.
                canAutoScroll = true;
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Kept for the print service lookup in share().
        baseContext = newBase;
        super.attachBaseContext(newBase);
    }

    @Override
    public void initLayout() {
        screenName = "ArticleDetailActivity";
    }

    /**
     * Does nothing when skipResume is set; otherwise it calls scheduleReset and then asks the
     * shared ad manager for an interstitial for the current article.
     */
    public void showAd() {
        if(!skipResume) {
            scheduleReset();
            AdManagerHolder.getInstance().getAdManager().showInterstitial(this, currentArticle, pageFrom);
        }
    }

    /**
     * Must run before setupViews, because setupViews sizes pageProgress and builds the adapter
     * from articles. Each visible article with a header gets that header inserted at item 0; the
     * contains check stops a second insert when launch has already added it.
     */
    public void readIntent() {
        Intent intent = getIntent();

        articles = (ArrayList<Article>) intent.getSerializableExtra("articles");
        for (int i = 0; i < articles.size(); i++) {
            Article article = articles.get(i);
            if (article.getHeader() != null && article.isVisible() && !article.getItems().contains(article.getHeader())) {
                article.getItems().add(0, article.getHeader());
            }
        }
        // Defaults to 0; an index outside the list makes articles.get throw during onCreate.
        articleIndex = intent.getIntExtra("article_index", 0);
        currentArticle = articles.get(articleIndex);
        visitCounts.put(currentArticle.getWidth(), 0);

        pageIndex = intent.getIntExtra("page_index", 0);
        // A missing page_from becomes "" because it is appended to every report string.
        pageFrom = intent.getStringExtra("page_from");
        if (pageFrom == null) {
            pageFrom = "";
        }

        adManager = AdManagerHolder.getInstance().getAdManager();
        if (adManager != null) {
            // Snapshot of the unlock state at start; checkAdUnlock compares against it to notice a
            // change after an ad.
            adUnlocked = adManager.isUnlocked(this, currentArticle, pageFrom);
        }
        canAutoScroll = true;
    }

    private static void onSkipClicked(View view) {
    }

    public void setupViews() {
        setTitle("");

        // Root background follows the dark-mode preference: black when it is on, white otherwise.
        findViewById(R.id.detail_root).setBackgroundColor(InsightPrefs.getInstance().isDarkMode(this) ? Color.BLACK : Color.WHITE);
        viewPager = findViewById(R.id.view_pager);
        skipView = findViewById(R.id.skip_view);
        skipView.setOnClickListener(ArticleDetailActivity::onSkipClicked);
        skipView.setVisibility(View.GONE);
        pageProgress = new float[articles.size()];
        for (int i = 0; i < articles.size(); i++) {
            pageProgress[i] = 0;
        }

        pagerAdapter = new ArticleDetailAdapter(this, articles, pageIndex, viewPager, pageFrom);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one built, so holders for nearby
        // articles stay available.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setPageTransformer(true, new CubeTransformer());
        // The first item is selected before the listener is attached, so onPageSelected does not
        // fire for it; onArticleShown is called directly instead.
        viewPager.setCurrentItem(articleIndex);
        if (adManager != null) {
            adManager.onArticleShown(this, articles.get(articleIndex), pageFrom);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                // A drag sets scrolled and the SCROLL source. On idle after a drag with more than
                // one article, the topic intro opens once, because its preference is cleared
                // before DetailIntroActivity starts.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    scrolled = true;
                    navigationSource = NavigationSource.SCROLL;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (scrolled && articles.size() > 1 && InsightPrefs.getInstance().isShowTopicIntro(ArticleDetailActivity.this)) {
                        InsightPrefs.getInstance().setShowTopicIntro(ArticleDetailActivity.this, false);
                        DetailIntroActivity.start(ArticleDetailActivity.this, articles, 1);
                    }
                    scrolled = false;
                }
                // Ticks count only while the pager is idle; during a drag or a settle the skip
                // view is shown instead.
                canAutoScroll = state == ViewPager.SCROLL_STATE_IDLE;
                skipView.setVisibility(canAutoScroll ? View.GONE : View.VISIBLE);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Reports a quit for the article being left, then looks at that article's holder. If
            // the holder is on its finish page, or two skips have built up, the unlock-request
            // path runs and the timer restarts from onAdFinished. Otherwise the skip is counted
            // and the timer restarts here.
            public void onPageSelected(final int position) {
                if (adManager != null) {
                    adManager.onArticleShown(ArticleDetailActivity.this, articles.get(position), pageFrom);
                }
                trackQuit(1);
                // articleIndex still points at the article being left, so this holder describes
                // the old article, not the new position.
                ArticleDetailAdapter.PageHolder holder = pagerAdapter.getHolders().get(articleIndex);
                if (adManager != null && holder != null && (currentArticle.getItems().size() == holder.progressIndex || skipCount >= 2)) {
                    int situation = 0;
                    articleIndex = position;
                    currentArticle = articles.get(position);
                    visitCounts.put(currentArticle.getWidth(), 0);
                    holder = pagerAdapter.getHolders().get(articleIndex);
                    if (holder != null) {
                        if (holder.progressIndex == 0) {
                            // Situation code: 1 when getHeight() is not 1, 2 when it is 1 and
                            // unlocked, 3 when it is 1 and locked. For example, getHeight() of 1
                            // with isUnlocked false gives 3.
                            situation = currentArticle.getHeight() == 1 ? (AdManagerHolder.getInstance().getAdManager().isUnlocked(ArticleDetailActivity.this, currentArticle, pageFrom) ? 2 : 3) : 1;
                            FeedbackMailer.reportStatus(ArticleDetailActivity.this, "insight_unlocksituation", "id_" + currentArticle.getWidth() + "_" + pageFrom + "_" + situation);
                            FeedbackMailer.reportStatus(ArticleDetailActivity.this, "insight_titlepage", "id_" + currentArticle.getWidth() + "_" + pageFrom);
                            // Ends in 2 when the page was reached by a drag, otherwise 1; scrolled
                            // is set on drag and cleared only when the pager goes idle.
                            FeedbackMailer.reportStatus(ArticleDetailActivity.this, "insight_titlepage_enter", "id_" + currentArticle.getWidth() + "_" + pageFrom + "_" + (scrolled ? "2" : "1"));
                        } else if (holder.progressIndex == currentArticle.getItems().size()) {
                            FeedbackMailer.reportStatus(ArticleDetailActivity.this, "insight_finishpage_enter", "id_" + currentArticle.getWidth() + "_" + pageFrom);
                        } else {
                            // Reports the item's getIndex() plus one, so an item whose getIndex()
                            // is 0 is reported as 1.
                            FeedbackMailer.reportStatus(ArticleDetailActivity.this, "insight_contentshow_enter", "id_" + currentArticle.getWidth() + "_" + (currentArticle.getItems().get(holder.progressIndex).getIndex() + 1) + "_" + pageFrom);
                        }
                        adManager.onPageEnter(ArticleDetailActivity.this, currentArticle, holder.progressIndex, pageFrom, navigationSource);

                        // themeMode is 1 on the finish page or on an image item and 0 otherwise;
                        // applySystemBarStyle then uses it.
                        themeMode = holder.progressIndex == currentArticle.getItems().size() || ContentTypeUtils.isImageType(currentArticle.getItems().get(holder.progressIndex).getSubtitle()) ? 1 : 0;
                        applySystemBarStyle();
                    }
                    // In this branch the timer is restarted only by onAdFinished, or by onResume
                    // when pendingResume is set.
                    stopAutoTimer();
                    ArticleDetailAdapter.PageHolder finalHolder = holder;
                    // finalHolder is an effectively final copy of holder, so the lambda can
                    // capture it.
                    adManager.requestUnlock(ArticleDetailActivity.this, (unlocked) -> onAdFinished(finalHolder, unlocked));
                } else {
                    int situation = 0;
                    if (holder != null) {
                        // Leaving an article before its finish page counts as a skip.
                        if (currentArticle.getItems().size() != holder.progressIndex) {
                            skipCount++;
                        }
                    }
                    articleIndex = position;
                    currentArticle = articles.get(position);
                    visitCounts.put(currentArticle.getWidth(), 0);
                    ArticleDetailAdapter.PageHolder pageHolder = pagerAdapter.getHolders().get(articleIndex);
                    if (pageHolder != null) {
                        if (pageHolder.progressIndex == 0) {
                            situation = currentArticle.getHeight() == 1 ? ((adManager != null && adManager.isUnlocked(ArticleDetailActivity.this, currentArticle, pageFrom)) ? 2 : 3) : 1;
                            FeedbackMailer.reportStatus(ArticleDetailActivity.this, "insight_unlocksituation", "id_" + currentArticle.getWidth() + "_" + pageFrom + "_" + situation);
                            FeedbackMailer.reportStatus(ArticleDetailActivity.this, "insight_titlepage", "id_" + currentArticle.getWidth() + "_" + pageFrom);
                            FeedbackMailer.reportStatus(ArticleDetailActivity.this, "insight_titlepage_enter", "id_" + currentArticle.getWidth() + "_" + pageFrom + "_" + (scrolled ? "2" : "1"));
                        } else if (pageHolder.progressIndex == currentArticle.getItems().size()) {
                            FeedbackMailer.reportStatus(ArticleDetailActivity.this, "insight_finishpage_enter", "id_" + currentArticle.getWidth() + "_" + pageFrom);
                        } else {
                            FeedbackMailer.reportStatus(ArticleDetailActivity.this, "insight_contentshow_enter", "id_" + currentArticle.getWidth() + "_" + (currentArticle.getItems().get(pageHolder.progressIndex).getIndex() + 1) + "_" + pageFrom);
                        }
                        if (adManager != null) {
                            adManager.onPageEnter(ArticleDetailActivity.this, currentArticle, pageHolder.progressIndex, pageFrom, navigationSource);
                        }
                        themeMode = pageHolder.progressIndex == currentArticle.getItems().size() || ContentTypeUtils.isImageType(currentArticle.getItems().get(pageHolder.progressIndex).getSubtitle()) ? 1 : 0;
                        applySystemBarStyle();
                    }
                    stopAutoTimer();
                    // The timer restarts for unlocked or ungated articles, and also for a locked
                    // article's title page, so its countdown can reach the point where
                    // AutoScrollTask shows the ad.
                    if ((adManager != null && adManager.isUnlocked(ArticleDetailActivity.this, currentArticle, pageFrom)) || currentArticle.getHeight() != 1) {
                        startAutoTimer();
                    } else if (pageHolder != null && pageHolder.progressIndex == 0) {
                        startAutoTimer();
                    }
                }
            }
        });

        // Runs refreshPageState 500 ms after setup, which sets the bar style and starts the first
        // countdown.
        new Handler().postDelayed(this::refreshPageState, 500L);
    }

    /**
     * On unlock it sets pendingResume, so onResume restarts the timer once the ad screen returns,
     * allows another ad load and clears skipCount. Without an unlock, it restarts the timer under
     * the same conditions used in onPageSelected.
     */
    private void onAdFinished(ArticleDetailAdapter.PageHolder holder, boolean unlocked) {
        if (unlocked) {
            canLoadAd = true;
            pendingResume = true;
            skipCount = 0;
        } else if ((adManager != null && adManager.isUnlocked(this, currentArticle, pageFrom))
                || currentArticle.getHeight() != 1 || (holder != null && holder.progressIndex == 0)) {
            startAutoTimer();
        }
    }

    private void refreshPageState() {
        // Uses the intent's pageIndex, which must be a valid index into the current article's
        // items.
        themeMode = ContentTypeUtils.isImageType(articles.get(articleIndex).getItems().get(pageIndex).getSubtitle()) ? 1 : 0;
        applySystemBarStyle();
        startAutoTimer();
    }

    /**
     * Called from the timer thread; canLoadAd is cleared before posting, so repeated ticks queue
     * only one loadAd until it is set again.
     */
    public void loadAdAsync() {
        if (canLoadAd) {
            if (adManager != null) {
                canLoadAd = false;
                this.runOnUiThread(this::loadAd);
            }
        }
    }

    private void loadAd() {
        adManager.loadAd(this);
    }

    /**
     * Does nothing on the last article; otherwise it marks the change as CLICK and moves to the
     * next item with animation.
     */
    public void goNext() {
        if (viewPager.getCurrentItem() != articles.size() - 1) {
            navigationSource = NavigationSource.CLICK;
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Does nothing on the first article; otherwise it moves back one item with the CLICK source.
     */
    public void goPrevious() {
        if (viewPager.getCurrentItem() != 0) {
            navigationSource = NavigationSource.CLICK;
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    /**
     * Reports the item number being viewed, or "finish" on the finish page, plus firedBy. On the
     * title page it also reports _1 when the article is unlocked or ungated, and _2 otherwise.
     */
    public void trackQuit(int firedBy) {
        final ArticleDetailAdapter.PageHolder holder = pagerAdapter.getHolders().get(articleIndex);
        if (holder != null) {
            FeedbackMailer.reportStatus(ArticleDetailActivity.this, "insight_quit_click", "id_" + currentArticle.getWidth() + "_" + (holder.progressIndex < currentArticle.getItems().size() ? currentArticle.getItems().get(holder.progressIndex).getIndex() + 1 : "finish") + "_" + firedBy);
            if (holder.progressIndex == 0) {
                FeedbackMailer.reportStatus(ArticleDetailActivity.this, "insight_titlepage_quit", "id_" + currentArticle.getWidth() + "_" + pageFrom + ((adManager != null && adManager.isUnlocked(this, currentArticle, pageFrom)) || (currentArticle.getHeight() != 1) ? "_1" : "_2"));
            }
        }
    }

    public void share() {
        // A locked article with getHeight() of 1 shows an ad instead of sharing.
        if (!((adManager != null && adManager.isUnlocked(this, currentArticle, pageFrom)) || currentArticle.getHeight() != 1)) {
            if (adManager != null) {
                showAd();
            }
        } else {
            // Pauses the countdown while exporting; the failure message or checkAdUnlock turns it
            // back on.
            canAutoScroll = false;

            final ArticleDetailAdapter.PageHolder holder = pagerAdapter.getHolders().get(articleIndex);
            if (holder != null) {
                FeedbackMailer.reportStatus(ArticleDetailActivity.this, "insight_share_click", "id_" + currentArticle.getWidth() + "_" + (holder.progressIndex < currentArticle.getItems().size() ? currentArticle.getItems().get(holder.progressIndex).getIndex() + 1 : "finish"));
            }

            AdManager adManager = AdManagerHolder.getInstance().getAdManager();
            for (ArticlePage page : currentArticle.getItems()) {
                if (adManager != null) {
                    // Calls prepare on every page of the article, passing the index that indexOf
                    // returns for it, before the document is rendered.
                    adManager.prepare(this, currentArticle, currentArticle.getItems().indexOf(page));
                }
            }
            FeedbackMailer.reportStatus(ArticleDetailActivity.this, screenName, "screenShot_start_" + currentArticle.getWidth());

            // Share type 1 hands a PdfPrintAdapter to the system print dialog. Any other value
            // shows a non-cancelable progress dialog and writes the file on a new thread.
            if (InsightPrefs.getInstance().getShareType(this) == 1) {
                PrintManager printManager = (PrintManager) baseContext.getSystemService(PRINT_SERVICE);
                PdfPrintAdapter printAdapter = new PdfPrintAdapter(this, currentArticle, InsightPrefs.getInstance().getPdfFileName(currentArticle.getWidth()), printAttributes, isRtl, screenName);
                printManager.print(InsightPrefs.getInstance().getPdfFileName(currentArticle.getWidth()), printAdapter, printAttributes);
            } else {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.share_loading));
                progressDialog.show();
                new Thread(this::savePdfToFile).start();
            }
        }
    }

    /**
     * Runs on the worker thread started by share(). On success it posts the absolute path after a
     * 1000 ms delay; on any exception, including a null document reaching writeTo, it posts
     * MSG_SHARE_FAILED. The document is closed in every case.
     */
    private void savePdfToFile() {
        PdfDocument doc = ReceiptRenderer.createDocument(this, currentArticle, printAttributes, isRtl);
        String path = ShareUtil.getShareDirectory(this);
        File file = new File(path, InsightPrefs.getInstance().getPdfFileName(currentArticle.getWidth()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            doc.writeTo(out);
            Message message = Message.obtain();
            message.what = MSG_SHARE_READY;
            message.obj = file.getAbsoluteFile().toString();
            screenshotHandler.sendMessageDelayed(message, 1000);
        } catch (Exception e) {
            screenshotHandler.sendEmptyMessage(MSG_SHARE_FAILED);
            e.printStackTrace();
        } finally {
            if (doc != null) {
                doc.close();
            }
        }
    }

    /**
     * Ignored while launching is true. It records launchTime for readSeconds and, after starting
     * the activity, inserts the header into the caller's chosen article only.
     */
    public static void launch(Activity activity, ArrayList<Article> articles, int articleIndex, int pageIndex, String pageFrom) {
        if (!launching) {
            launching = true;
            launchTime = System.currentTimeMillis();
            Intent intent = new Intent(activity, ArticleDetailActivity.class);
            intent.putExtra("articles", articles);
            intent.putExtra("article_index", articleIndex);
            intent.putExtra("page_index", pageIndex);
            intent.putExtra("page_from", pageFrom);
            activity.startActivity(intent);

            Article article = articles.get(articleIndex);
            if (article.getHeader() != null && article.isVisible() && !article.getItems().contains(article.getHeader())) {
                article.getItems().add(0, article.getHeader());
            }
        }
    }

    /**
     * When the unlock state of an article with getHeight() of 1 has changed, it hides vHelp in
     * every cached holder and restarts the countdown from 0. Otherwise it resumes counting only if
     * the current progress is still below the limit.
     */
    private void checkAdUnlock() {
        boolean newUnlock = adManager != null && adManager.isUnlocked(this, currentArticle, pageFrom);
        if (adUnlocked != newUnlock && currentArticle.getHeight() == 1) {
            adUnlocked = newUnlock;
            for (int index : pagerAdapter.getHolders().keySet()) {
                ArticleDetailAdapter.PageHolder holder = pagerAdapter.getHolders().get(index);
                if (holder != null) {
                    holder.vHelp.setVisibility(View.GONE);
                }
            }
            canAutoScroll = true;
            stopAutoTimer();
            startAutoTimer();
        } else if (pageProgress[viewPager.getCurrentItem()] < InsightPrefs.getInstance().getAutoSecond(this)) {
            canAutoScroll = true;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the ad manager.
        if (adManager != null) {
            adManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntent();
        setContentView(R.layout.activity_article_detail);
        setupViews();
        if (savedInstanceState != null) {
            // onSaveInstanceState always writes this key, so it is present whenever a saved state
            // exists.
            adShowing = (Boolean) savedInstanceState.get(adShowingKey);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        launching = false;
        // Clearing launching lets the next launch go through, and the visit's seconds are added to
        // readSeconds.
        readSeconds += (System.currentTimeMillis() - launchTime) / 1000;
        stopAutoTimer();
        if (adManager != null) {
            // State 1 is sent on destroy; onResume sends 0 after an ad or an unlock.
            adManager.onStateChanged(this, 1);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back reports a quit with firedBy 1, and the default handling then runs.
            trackQuit(1);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        try {
            // Rebuilds the adapter pages 500 ms after the window mode changes.
            new Handler().postDelayed(this::refreshAdapter, 500L);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void refreshAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.refresh();
        }
    }

    protected void onPause() {
        super.onPause();
        // Stops ticks from counting without cancelling the timer.
        canAutoScroll = false;
    }

    public void onResume() {
        super.onResume();
        // adShowing is set when finishWithAnimation started an ad, so returning from that ad ends
        // the activity.
        if (adShowing) {
            adShowing = false;
            if (adManager != null) {
                adManager.onStateChanged(this, 0);
            }
            finish();
        } else {
            if (pendingResume) {
                pendingResume = false;
                if (adManager != null) {
                    adManager.onStateChanged(this, 0);
                }
                // This local shadows the field; the check at the skipResume2 test below reads the
                // field captured in readIntent or updated by checkAdUnlock.
                boolean adUnlocked = adManager != null && adManager.isUnlocked(this, currentArticle, pageFrom);
                ArticleDetailAdapter.PageHolder holder = pagerAdapter.getHolders().get(articleIndex);
                if (adUnlocked || currentArticle.getHeight() != 1 || (holder != null && holder.progressIndex == 0)) {
                    startAutoTimer();
                }
            }

            if (!skipResume2) {
                // This test uses getHeight() of 0, while the other gates in this class compare
                // against 1.
                if (adUnlocked || currentArticle.getHeight() == 0) {
                    canAutoScroll = true;
                } else {
                    checkAdUnlock();
                }
            }
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(adShowingKey, adShowing);
        super.onSaveInstanceState(outState);
    }

    public void setTimerPaused(boolean timerPaused) {
        this.timerPaused = timerPaused;
    }

    /**
     * Each call stops the old timer, replaces autoTimer with a new Timer and restarts the current
     * article's progress from 0.
     */
    public void startAutoTimer() {
        stopAutoTimer();
        autoTimer = new Timer();
        pageProgress[viewPager.getCurrentItem()] = 0;
        AutoScrollTask task = new AutoScrollTask();
        // The first run is immediate and the task then repeats every 10 ms on the Timer's own
        // thread.
        autoTimer.schedule(task, 0L, 10L);
    }

    /**
     * A cancelled Timer cannot schedule again, which is why startAutoTimer always creates a new
     * one.
     */
    public void stopAutoTimer() {
        if (autoTimer != null) {
            autoTimer.cancel();
        }
    }

    /**
     * Each tick, while canAutoScroll is on and the timer is not paused, adds 1 to the current
     * article's progress. For example, with a limit of 500 the limit is reached after 500 ticks,
     * about 5 seconds. Below the limit each tick calls advancePage(false).
     */
    class AutoScrollTask extends TimerTask {
        public void run() {
            if (canAutoScroll && !timerPaused) {
                if (pageProgress[viewPager.getCurrentItem()] < InsightPrefs.getInstance().getAutoSecond(ArticleDetailActivity.this)) {
                    pageProgress[viewPager.getCurrentItem()] += 1;
                    // Progress rises from 0 in steps of 1, so it equals a whole-number limit
                    // exactly on the tick it gets there.
                    if (pageProgress[viewPager.getCurrentItem()] == InsightPrefs.getInstance().getAutoSecond(ArticleDetailActivity.this)) {
                        boolean unlocked = (adManager != null && adManager.isUnlocked(ArticleDetailActivity.this, currentArticle, pageFrom));
                        if(unlocked || currentArticle.getHeight() != 1) {
                            pageProgress[viewPager.getCurrentItem()] = 0f;
                            // If advancePage(true) returns true, the countdown restarts from 0 and
                            // an ad load is requested.
                            boolean canScroll = pagerAdapter.advancePage(true);
                            if (!canScroll) {
                                stopAutoTimer();
                                // On the last article, progress is pinned at the limit and the
                                // timer stays stopped; on any other article the pager moves to the
                                // next one.
                                if (viewPager.getCurrentItem() == articles.size() - 1) {
                                    pageProgress[viewPager.getCurrentItem()] = InsightPrefs.getInstance().getAutoSecond(ArticleDetailActivity.this);
                                    pagerAdapter.advancePage(false);
                                } else {
                                    AutoScrollTask task = this;
                                    // The pager change is posted to the UI thread because this
                                    // code runs on the Timer thread.
                                    runOnUiThread(task::advancePage);
                                }
                            } else {
                                loadAdAsync();
                            }
                        } else if (currentArticle.getHeight() == 1) {
                            stopAutoTimer();
                            runOnUiThread(ArticleDetailActivity.this::showAd);
                        }
                    } else {
                        pagerAdapter.advancePage(false);
                    }
                } else {
                    // Progress that is already at or past the limit stops the timer.
                    stopAutoTimer();
                }
            }
        }

        /**
         * Marks the change as AUTO; onPageSelected then decides whether the countdown restarts.
         */
        private void advancePage() {
            navigationSource = NavigationSource.AUTO;
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    @Override
    public void finishWithAnimation(int animRes) {
        // Auto-scroll stops before the ad manager is asked to show an ad on exit.
        canAutoScroll = false;
        if (adManager != null) {
            ArticleDetailAdapter.PageHolder holder = pagerAdapter.getHolders().get(articleIndex);
            if (holder != null) {
                adManager.onPageLeft(this, currentArticle, holder.progressIndex, pageFrom, navigationSource);
            }
            adManager.show(this, currentArticle, pageFrom, new AdManager.AdCallback() {
                @Override
                public void onResult(boolean success) {
                    // On success, onResume finishes the activity when the ad closes. On failure it
                    // finishes now, with detail_exit when animRes is 0.
                    if (success) {
                        canLoadAd = true;
                        adShowing = true;
                    } else {
                        finish();
                        overridePendingTransition(0, animRes == 0 ? R.anim.detail_exit : animRes);
                    }
                }
            });
        } else {
            finish();
            overridePendingTransition(0, animRes == 0 ? R.anim.detail_exit : animRes);
        }
    }
}
