/*
 * Shows an article as a swipeable sequence of pages in a ViewPager, with one progress indicator
 * per page plus one for a final extra page, close and share buttons, and an auto-advance timer. A
 * Timer task counts 10 ms ticks while the screen is visible and moves to the next page after 800
 * of them, posting its UI changes back to the main thread. Sharing first checks the storage
 * permission, then renders every page off-screen into bitmaps on a background thread, writes them
 * into an A4 PDF, and sends the outcome to a main-thread Handler that shares the file or shows an
 * error. Permission results come back through onRequestPermissionsResult, keyed by request code 0
 * for feedback and 1 for sharing.
 */
package com.seltavio.dalnolor.report;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.seltavio.dalnolor.BaseActivity;
import com.seltavio.dalnolor.ToolbarActivity;
import com.seltavio.dalnolor.adapter.ArticlePagerAdapter;
import com.seltavio.dalnolor.ads.fullscreen.FullScreenAdManager;
import com.seltavio.dalnolor.data.AppPreferences;
import com.seltavio.dalnolor.data.helper.DateHelper;
import com.seltavio.dalnolor.feedback.FeedbackNoteDialog;
import com.seltavio.dalnolor.utils.CommonUtils;
import com.seltavio.dalnolor.utils.CrashReporter;
import com.seltavio.dalnolor.utils.EventLogger;
import com.seltavio.dalnolor.utils.FeedbackUtils;
import com.seltavio.dalnolor.utils.PathUtils;
import com.seltavio.dalnolor.utils.PermissionDialogs;
import com.seltavio.dalnolor.utils.ScreenUtils;
import com.seltavio.dalnolor.utils.ShareUtils;
import com.seltavio.dalnolor.utils.ToastUtils;
import com.seltavio.dalnolor.model_compat.insight.Article;
import com.seltavio.dalnolor.model_compat.insight.Page;
import com.seltavio.dalnolor.view.ArticleProgressView;
import com.zjsoft.baseadlib.ads.fullscreen.FullScreenAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import dalnolor.pregnancy.ovulationtracker.R;

public class ArticleDetailActivity extends ToolbarActivity {
    /**
     * Created afresh by each startTimer call and run by the timer field.
     */
    private AutoPlayTask timerTask;
    private ViewPager viewPager;
    /**
     * Holds one indicator for each article page plus one for the final extra page, so its length
     * equals pageCount.
     */
    private ArticleProgressView[] progressViews;
    private Article article;
    /**
     * Zero-based index of the shown page; it may equal the number of article pages when the extra
     * final page is shown, which is why footer lookups clamp it.
     */
    private int pageIndex;
    /**
     * Article page count plus one, covering the extra final page in the ViewPager and the
     * indicator row.
     */
    private int pageCount;
    /**
     * Number of 10 ms timer ticks spent on the current page; startTimer resets it and 800 ticks
     * trigger an advance.
     */
    private int elapsedTicks;
    /**
     * Cleared once the timer runs out on the extra final page, after which page changes no longer
     * restart the timer.
     */
    private boolean autoPlay = true;
    private Timer timer;
    private ProgressDialog progressDialog;
    public int lastIndex = -1;
    /**
     * Gates timer ticks: false while paused or while a PDF export runs, so the current page's
     * progress halts and no page advance happens meanwhile.
     */
    private boolean visible = false;
    private RelativeLayout topLayout;
    private ImageView closeButton;
    private ImageView shareButton;

    /**
     * Runs on the Timer's own thread every 10 ms, so every view change it makes is posted to the
     * ViewPager's thread.
     */
    class AutoPlayTask extends TimerTask {

        @Override
        public void run() {
            if (visible) {
                elapsedTicks++;
                // With a 10 ms period, 800 ticks is about eight seconds on one page before moving
                // on.
                if (elapsedTicks > 800) {
                    // Advances only while pageIndex is below the article page count; on the extra
                    // final page (index equal to that count) it turns auto-play off instead. With
                    // 5 pages, indexes 0 to 4 advance and index 5 stops.
                    if (pageIndex < article.getPages().size()) {
                        pageIndex++;
                        // The page change itself triggers onPageSelected, which stops this timer
                        // and starts a fresh one if autoPlay is still set.
                        viewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(pageIndex, true);
                            }
                        });
                    } else {
                        autoPlay = false;
                    }
                    // The task stops after its decision either way, so one timer never advances
                    // more than one page.
                    stopTimer();
                } else {
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            // Clamps the index to the last real page, so on the extra final page
                            // with 5 pages, index 5 reads the footer of page 4.
                            String footer = ((Page) (article.getPages().get(Math.min(pageIndex, article.getPages().size() - 1)))).getFooter();
                            // Redraws the indicators on every tick so the current page's bar
                            // follows elapsedTicks.
                            updateIndicators(CommonUtils.isDarkStyle(footer));
                        }
                    });
                }
            }
        }
    }

    /**
     * Created with the default constructor, it handles messages on the thread that built the
     * activity, which lets the export thread and the feedback preparation report back to the UI.
     * Code 1 carries a PDF path, 2 signals a share failure, and 3 opens the feedback note dialog.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A missing or non-String path is treated as a failure and routed through case
                    // 2 so the user still sees the error toast.
                    if (msg.obj instanceof String) {
                        EventLogger.logEvent(ArticleDetailActivity.this, pageName, "screenShot-finish-" + article.getNumber());
                        ShareUtils.shareFile(ArticleDetailActivity.this, (String) msg.obj);
                    } else {
                        EventLogger.logMessage(ArticleDetailActivity.this, article.getNumber() + " parameter error");
                        EventLogger.logEvent(ArticleDetailActivity.this, pageName, "screenShot-error4-" + article.getNumber());
                        sendEmptyMessage(2);
                    }
                    break;
                case 2:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Re-enables timer ticks that share() paused before exporting.
                    visible = true;
                    ToastUtils.show(new WeakReference<Context>(ArticleDetailActivity.this),
                            getString(R.string.share_error));
                    break;
                // This code is the value handed to FeedbackUtils.prepare together with this
                // handler.
                case 3:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 发送邮件前
                    FeedbackNoteDialog.Listener onEmailListener = new FeedbackNoteDialog.Listener() {
                        @Override
                        public void onSubmit(String note) {
                            FeedbackUtils.sendEmail(ArticleDetailActivity.this, null, note);
                            EventLogger.logEvent(ArticleDetailActivity.this, "feedback", "bug report");
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    // Submitting the note sends the feedback email with it; cancelling does
                    // nothing.
                    FeedbackNoteDialog emailFeedback = new FeedbackNoteDialog(onEmailListener);
                    emailFeedback.show(ArticleDetailActivity.this);
                    break;
            }

        }
    };

    /**
     * Shows a progress dialog, then does all rendering and PDF writing on a new thread and reports
     * only through the handler: message 1 with the file path on success, message 2 on any failure.
     */
    private void exportPdf() {
        EventLogger.logEvent(this, pageName, "screenShot-start-" + article.getNumber());
        // 生成PDF
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                // Scale factor for rendering: each page is drawn at twice its on-screen pixel
                // size, and the int casts below rely on it being whole.
                float reason = 2;
                int w = ScreenUtils.getScreenWidth(ArticleDetailActivity.this);
                int h = ScreenUtils.getScreenHeight(ArticleDetailActivity.this);

                float baseDensity = getResources().getDisplayMetrics().density;
                // The integer resource divided by 360 gives the same scale factor setupViews uses
                // for its padding.
                float baseScaledDensity = getResources().getInteger(R.integer.integer_1) / 360f;
                int statusbarHeight = 0;
                // Status bar height is passed to the page builder only from API 21 on; below that
                // it stays 0.
                if (Build.VERSION.SDK_INT >= 21) {
                    statusbarHeight = ScreenUtils.getStatusBarHeight(ArticleDetailActivity.this);
                }

                int contentHeight = ScreenUtils.pxToDp(ArticleDetailActivity.this, h);
                float suggestScale = 1;
                // Shrinks content on short screens: a height of 640 dp gives a scale of 640 / 700,
                // about 0.914, while 700 dp or more keeps 1.
                if (contentHeight < 700) {
                    suggestScale = contentHeight / 700f;
                }

                ArrayList<Bitmap> bitmaps = new ArrayList<>();

                int pageCount = article.getPages().size();
                for (int i = 0; i < pageCount; i++) {
                    // The pages are built fresh for export rather than taken from the ViewPager,
                    // using the same density and scale inputs as the screen.
                    View view = ArticlePagerAdapter.createPageView(ArticleDetailActivity.this, (Page) article.getPages().get(i), baseDensity, baseScaledDensity, suggestScale, statusbarHeight, true);
                    view.layout(0, 0, w, h);
                    // A detached view has no size until it is measured and laid out; forcing both
                    // to the exact screen size lets draw() render it at full size.
                    view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    int width = view.getWidth();
                    int height = view.getHeight();

                    // The bitmap is twice the view in each direction and the canvas is scaled by
                    // the same factor, so a 1080x1920 view yields a 2160x3840 bitmap.
                    Bitmap bm = Bitmap.createBitmap(width * (int) reason, height * (int) reason, Bitmap.Config.ARGB_8888);
                    Canvas bitmapHolder = new Canvas(bm);
                    bitmapHolder.setBitmap(bm);
                    bitmapHolder.scale(reason, reason);
                    view.draw(bitmapHolder);
                    bitmaps.add(bm);
                }

                int bitmapSize = bitmaps.size();
                // Happens only when the article has no pages; the user gets the share error
                // instead of an empty PDF.
                if (bitmapSize == 0) {
                    EventLogger.logMessage(ArticleDetailActivity.this, article.getNumber() + " bitmapSize == 0");
                    EventLogger.logEvent(ArticleDetailActivity.this, pageName, "screenShot-error1-" + article.getNumber());
                    handler.sendEmptyMessage(2);
                    return;
                }

                FileOutputStream fileOutputStream = null;
                PdfWriter pdfWriter = null;
                Document document = null;
                File pdf = null;
                try {
                    // A4 with zero margins; A4 is 595 by 842 points, the constants used for
                    // fitting below.
                    document = new Document(PageSize.A4, 0, 0, 0, 0);
                    String pdfPath = PathUtils.getExportPath(ArticleDetailActivity.this);
                    pdf = new File(pdfPath, article.getTitle() + ".pdf");
                    // A file with the same title from an earlier export is replaced.
                    if (pdf.exists()) {
                        pdf.delete();
                    }

                    fileOutputStream = new FileOutputStream(pdf);
                    pdfWriter = PdfWriter.getInstance(document, fileOutputStream);
                    document.open();
                    // Each bitmap becomes one PDF page, so pages keep the article order.
                    for (int i = 0; i < bitmapSize; i++) {
                        Bitmap bitmap = bitmaps.get(i);
                        document.newPage();
                        document.setPageCount(i + 1);
                        // A single white pixel built from one RGB triple at 8 bits per component,
                        // passed to a with the A4 point size and added before the page image.
                        Image whiteBg = Image.getInstance(1, 1, 3, 8, new byte[]{(byte) 255, (byte) 255, (byte) 255});
                        whiteBg.a(595f, 842f);
                        document.add(whiteBg);
                        float bmpW = bitmap.getWidth();
                        float bmpH = bitmap.getHeight();
                        // A bitmap smaller than A4 in both directions is embedded as a PNG without
                        // resizing.
                        if (bmpW < 595f && bmpH < 842f) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] maps_b = baos.toByteArray();
                            Image img = Image.getInstance(maps_b);
                            img.e(9);
                            // 297.5 is half of 595, so this offset centres the image horizontally;
                            // a 400-point-wide image starts at x = 97.5.
                            final float x = 297.5f - (bmpW / 2);
                            img.c(x, 0);
                            document.add(img);
                            try {
                                baos.close();
                            } catch (Exception e) {
                            }
                            continue;
                        }
                        // The larger of the two ratios decides the fit so the image fills one A4
                        // side and keeps its aspect. A 2160x3840 bitmap gives 3.63 and 4.56, so
                        // the height is fitted: newH is 842 and newW is 2160 / 4.56, about 473.6,
                        // centred at x of about 60.7.
                        final float ratWidth = bmpW / 595f;
                        final float ratHeight = bmpH / 842f;
                        float newW = 595f;
                        float newH = 842f;
                        if (ratWidth < ratHeight) {
                            newW = bmpW / ratHeight;
                        } else {
                            newH = bmpH / ratWidth;
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        Bitmap scaleBitmap = CommonUtils.scaleBitmap(ArticleDetailActivity.this, bitmap, (int) newW, (int) newH);
                        // If scaling returns null, the page keeps only its white background.
                        if (scaleBitmap != null) {
                            scaleBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] maps_b = baos.toByteArray();
                            Image img = Image.getInstance(maps_b);
                            img.e(9);
                            final float x = 297.5f - (newW / 2);
                            img.c(x, 0);
                            document.add(img);
                        }
                        try {
                            baos.close();
                        } catch (Exception e) {
                        }
                    }
                    document.close();
                    // Nulling the document stops the finally block from closing it a second time.
                    document = null;
                    Message.obtain(handler, 1, pdf.getAbsolutePath()).sendToTarget();
                } catch (Exception e) {
                    try {
                        if (pdf != null && pdf.exists()) {
                            pdf.delete();
                        }
                    } catch (Exception e1) {
                    }
                    EventLogger.logMessage(ArticleDetailActivity.this, article.getNumber() + " " + e.getMessage());
                    EventLogger.logEvent(ArticleDetailActivity.this, pageName, "screenShot-error2-" + article.getNumber());
                    handler.sendEmptyMessage(2);
                    CrashReporter.getInstance().report(ArticleDetailActivity.this, e);
                    e.printStackTrace();
                } catch (Error error) {
                    try {
                        if (pdf != null && pdf.exists()) {
                            pdf.delete();
                        }
                    } catch (Exception e) {
                    }
                    EventLogger.logMessage(ArticleDetailActivity.this, article.getNumber() + " " + error.getMessage());
                    EventLogger.logEvent(ArticleDetailActivity.this, pageName, "screenShot-error3-" + article.getNumber());
                    handler.sendEmptyMessage(2);
                    CrashReporter.getInstance().report(ArticleDetailActivity.this, error);
                    error.printStackTrace();
                } finally {
                    // The document is closed before the writer and the stream so the PDF trailer
                    // is flushed first; on success the document was already closed above.
                    if (document != null) {
                        document.close();
                    }
                    if (pdfWriter != null) {
                        pdfWriter.close();
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    @Override
    public void exitPage() {
        EventLogger.logEvent(this, "insight_quit_click", article.getNumber() + "_" + (pageIndex + 1));
        if (FullScreenAdManager.getInstance().showAd(this, new FullScreenAd.ShowListener() {
            @Override
            public void onShowResult(boolean isLoad) {
                if (isLoad) {
                    // 广告显示成功
                    AppPreferences.setLastFullScreenAdDate(ArticleDetailActivity.this, DateHelper.toDate(System.currentTimeMillis()));
                    EventLogger.logEvent(ArticleDetailActivity.this, "广告统计", "Insight全屏广告-显示-成功");
                } else {
                    EventLogger.logEvent(ArticleDetailActivity.this, "广告统计", "Insight全屏广告-显示-失败");
                }
                finish();
            }
        })) {
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // readArticleIntent must run before setupViews, because it sets the article, pageIndex,
        // pageCount and the indicator array that setupViews uses, and initViews must run before it
        // to find the buttons it wires up.
        super.onCreate(savedInstanceState);
        readArticleIntent();
        setContentView(R.layout.activity_article_detail);
        visible = true;
        initViews();
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops tick counting without cancelling the timer, so progress resumes where it was when
        // the page returns.
        visible = false;
    }

    @Override
    public void onDestroy() {
        // Cancels the timer so its thread no longer posts to the ViewPager after the activity is
        // gone.
        stopTimer();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both read and write permissions are requested together, but only the write result
        // decides what happens.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                switch (requestCode) {
                    // Request code 0 comes from the feedback flow; on a grant it does what
                    // requestFeedback does when permission is already held.
                    case 0: {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            EventLogger.logEvent(this, "要读写权限-Article页面-Feedback", "成功");
                            progressDialog = ProgressDialog.show(this, null, getString(R.string.loading));
                            progressDialog.setCancelable(false);
                            FeedbackUtils.prepare(this, handler, 3);
                        } else {
                            // On denial an explanation dialog offers a retry that requests both
                            // permissions again with the same code, so the result returns to this
                            // case.
                            PermissionDialogs.showExplanationDialog(this, "要读写权限", getString(R.string.storage_permission_explained_text),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PermissionDialogs.showRequestDialog(ArticleDetailActivity.this, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    EventLogger.logEvent(ArticleDetailActivity.this, "要读写权限-Article页面-Feedback", "retry");
                                                    ActivityCompat.requestPermissions(
                                                            ArticleDetailActivity.this,
                                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            0);
                                                }
                                            });
                                        }
                                    },
                                    null
                            );
                        }
                        break;
                    }
                    // Request code 1 comes from share(); on a grant, share() is called again and
                    // now goes straight to the export.
                    case 1: {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            EventLogger.logEvent(ArticleDetailActivity.this, "要读写权限-周报页面-导出", "成功");
                            share();
                        } else {
                            // Same retry path as the feedback case, except that declining here
                            // shows a share-cancelled toast.
                            PermissionDialogs.showExplanationDialog(this, "要读写权限", getString(R.string.storage_permission_explained_text),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PermissionDialogs.showRequestDialog(ArticleDetailActivity.this, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    EventLogger.logEvent(ArticleDetailActivity.this, "要读写权限-周报页面-导出", "retry");
                                                    ActivityCompat.requestPermissions(
                                                            ArticleDetailActivity.this,
                                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            1);
                                                }
                                            });
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ToastUtils.showWithDetail(new WeakReference<Context>(ArticleDetailActivity.this),
                                                    getString(R.string.share_cancle), "");
                                        }
                                    }
                            );
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables timer ticks, including after an export that paused them and returned from
        // sharing.
        visible = true;
    }

    @Override
    public void initViews() {
        super.initViews();
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        closeButton = (ImageView) findViewById(R.id.iv_close);
    }

    /**
     * Without the write permission it asks for it with code 0 and continues in
     * onRequestPermissionsResult; with it, a non-cancelable progress dialog is shown and
     * preparation is handed the handler and code 3.
     */
    public void requestFeedback() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionDialogs.showRequestDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(
                            ArticleDetailActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                }
            });
        } else {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.loading));
            progressDialog.setCancelable(false);
            FeedbackUtils.prepare(this, handler, 3);
        }
    }

    public void readArticleIntent() {
        Intent intent = getIntent();
        // The extra must be present, because the lines that follow read its pages at once.
        article = (Article) intent.getSerializableExtra("article");
        pageIndex = intent.getIntExtra("index", 0);
        // The extra 1 is the final page after the article's own pages, the one on which
        // onPageSelected hides the top bar.
        pageCount = article.getPages().size() + 1;
        progressViews = new ArticleProgressView[pageCount];
    }

    /**
     * Wires the buttons, the ViewPager and the indicator row, then starts auto-play; it needs the
     * state set by readArticleIntent and the views found by initViews.
     */
    public void setupViews() {
        setTitle("");
        LinearLayout indicatorContainer = (LinearLayout) findViewById(R.id.ll_indicatior);
        indicatorContainer.removeAllViews();

        float baseScaledDensity = getResources().getInteger(R.integer.integer_1) / 360f;

        // Subtracts 16 dp of padding on each side, scaled by the resource factor, and splits the
        // rest evenly. At 1080 px width, density 3 and factor 1, 1080 - 96 = 984 px over 6
        // indicators gives 164 px each.
        int w = ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 16 * 2 * baseScaledDensity);
        int itemWidth = w / pageCount;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent(ArticleDetailActivity.this, "insight_share_click",
                        article.getNumber() + "_" + (pageIndex + 1));
                share();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.vp_page);
        viewPager.setAdapter(new ArticlePagerAdapter(this, article));
        viewPager.setCurrentItem(pageIndex);
        // The footer of the clamped page decides whether light or dark icons and indicators are
        // used.
        final String footer = ((Page) article.getPages().get(Math.min(pageIndex, article.getPages().size() - 1))).getFooter();
        boolean isDropColor = CommonUtils.isDarkStyle(footer);
        updateIcons(isDropColor);
        // The same layout params object is shared by every indicator item, giving each the same
        // width.
        for (int i = 0; i < pageCount; i++) {
            View itemView = View.inflate(ArticleDetailActivity.this,
                    R.layout.item_article_page_indicator, null);
            itemView.setLayoutParams(lp);
            LinearLayout ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            ArticleProgressView progressView = new ArticleProgressView(this);
            ll_root.removeAllViews();
            ll_root.addView(progressView);
            progressViews[i] = progressView;
            indicatorContainer.addView(itemView);
        }

        updateIndicators(isDropColor);

        // The listener given to a keeps pageIndex in step with swipes, switches icon colours,
        // hides the top bar on the extra final page, and restarts the timer.
        viewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                final String footer = ((Page) article.getPages().get(Math.min(pageIndex, article.getPages().size() - 1))).getFooter();
                boolean isDropColor = CommonUtils.isDarkStyle(footer);
                updateIcons(isDropColor);
                // Equality with the article page count means the extra final page is shown.
                if (pageIndex == article.getPages().size()) {
                    EventLogger.logEvent(ArticleDetailActivity.this, "insight_finishpage_show", String.valueOf(article.getNumber()));
                    topLayout.setVisibility(View.GONE);
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                }
                updateIndicators(isDropColor);
                // Stopping before starting ensures a page change never leaves two timers ticking,
                // and the new timer resets elapsedTicks to 0.
                stopTimer();
                if (autoPlay) {
                    startTimer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // Starts auto-play for the first page; onPageSelected handles every later page.
        startTimer();
    }

    /**
     * Earlier pages get a target of 100, later pages 0, and the current page elapsedTicks / 800,
     * so 400 ticks gives 0.5.
     */
    private void updateIndicators(boolean isDropColor) {
        for (int i = 0; i < pageCount; i++) {
            // White on pages whose footer is in the dark style, otherwise a fixed dark colour.
            progressViews[i].setColor(isDropColor ? Color.WHITE : Color.parseColor("#1D1355"));
            if (i < pageIndex) {
                progressViews[i].setTargetProgress(100f);
            } else if (i > pageIndex) {
                progressViews[i].setTargetProgress(0f);
            } else {
                progressViews[i].setTargetProgress(elapsedTicks / 800f);
            }
        }
    }

    /**
     * Without the write permission this asks for it with code 1, and the grant calls share()
     * again.
     */
    public void share() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionDialogs.showRequestDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(
                            ArticleDetailActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                }
            });
        } else {
            // Pausing ticks first keeps the timer from changing pages while the export is
            // rendered.
            visible = false;
            exportPdf();
        }
    }

    @Override
    public void initPageName() {
        // Used as the category for the export events logged in exportPdf and the handler.
        pageName = "文章详情页面";
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        setTheme(R.style.ThemeToolBarOther);
    }

    /**
     * Does nothing once autoPlay is off. Each call makes a new Timer firing every 10 ms with no
     * initial delay, so stopTimer must run first to avoid a second timer.
     */
    private void startTimer() {
        if (autoPlay) {
            timer = new Timer();
            elapsedTicks = 0;
            timerTask = new AutoPlayTask();
            timer.schedule(timerTask, 0, 10);
        }
    }

    /**
     * The field keeps the cancelled Timer; cancelling it again later has no effect.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Starts loading the full-screen ad before the page opens so exitPage may show it; the two
     * extras are read back by readArticleIntent.
     */
    public static void launch(BaseActivity a, Article article, int index) {
        FullScreenAdManager.getInstance().loadAd(a);
        Intent intent = new Intent(a, ArticleDetailActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("index", index);
        a.startActivity(intent);
    }

    private void updateIcons(boolean isDropColor) {
        String footer = ((Page) article.getPages().get(Math.min(pageIndex, article
                .getPages().size() - 1))).getFooter();
        // A dark-style footer sets iconState to 1 and the light icon set; otherwise iconState is 0
        // with the dark set, before applyIconState runs.
        if (isDropColor) {
            iconState = 1;
            closeButton.setImageResource(R.drawable.vector_article_close);
            shareButton.setImageResource(R.drawable.vector_article_share);
        } else {
            iconState = 0;
            closeButton.setImageResource(R.drawable.vector_article_close_dark);
            shareButton.setImageResource(R.drawable.vector_article_share_dark);
        }
        applyIconState();
    }
}
