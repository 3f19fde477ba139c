/*
 * Shows a swipeable pager of articles, one article per pager position. A 10 ms Timer counts
 * reading ticks for the current article until a configured limit is reached. At the limit, a
 * locked paid article opens the pay flow; otherwise the adapter is asked to advance, which may
 * show an ad or move the pager to the next article. Sharing renders every page of the current
 * article into bitmaps on a worker thread, writes them into a PDF and hands the file path back
 * through a main-thread Handler that starts a send intent. The ready and paused flags gate the
 * timer, and static fields carry launch state across instances.
 */
package app.lp.insight.ui.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.lp.insight.model.Article;
import app.lp.insight.ui.view.MyViewPager;

import a2.PageTransformer;

import b2.BitmapUtil;
import b2.ConfigManager;
import b2.FileUtil;
import b2.ScreenUtil;
import b2.StatTracker;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import com.seltavio.dalnolor.R;

import v1.PolicyProvider;
import v1.UnlockPolicy;

import w1.BaseActivity;

public class ArticleDetailActivity extends BaseActivity{
    /**
     * Source tag passed to every policy call and appended to stat events; parseIntent replaces a
     * missing extra with "".
     */
    public String pageFrom="";
    private UnlockPolicy unlockPolicy;
    private ArrayList<Article> articles;
    private MyViewPager viewPager;
    private Timer timer;
    /**
     * Sized in initViews to one slot per article and indexed by the pager's current item.
     * ReadTimerTask compares a slot to the read limit with ==, so values move up in steps of
     * exactly 1 and are reset to 0 by startReadTimer.
     */
    public float[] readProgress;//每篇文章的阅读计时，每10ms加1
    /**
     * messageDone and messageError match the case labels 1 and 2 in messageHandler. fallbackCode
     * is passed to the policy's onFinish from onDestroy, while onResume passes 0.
     */
    private final int messageDone=1,messageError=2,fallbackCode=1;
    private boolean paused;
    /**
     * ready gates ReadTimerTask and is cleared on pause, while the pager is not idle, and while an
     * export runs. When suppressCheck is true, onResume skips the pay-state refresh.
     */
    public boolean ready=false,suppressCheck=false;
    /**
     * Last known unlock answer for the current article; refreshPayState compares a fresh answer
     * against it to detect a change.
     */
    private boolean unlocked=false;
    /**
     * Set when requestExit's callback reports true, and saved across recreation, so that the next
     * onResume finishes the activity.
     */
    private boolean adShowing=false;
    /**
     * pendingRecheck is set by a true checkUnlock result and consumed in onResume. shouldReport
     * lets showAd fire only once until a true callback sets it again.
     */
    private boolean pendingRecheck=false,shouldReport=true;
    private boolean scrolling=false;
    /**
     * Incremented when an article is left with its holder not at the finish position (pageIndex
     * equal to the page count). At 2 or more, selections take the checkUnlock branch; only a true
     * checkUnlock result resets it.
     */
    private int pageMismatchCount;
    private final String adShowingKey="ad_showing";
    /**
     * Static fields outlive a single activity. launching blocks a second launch until onDestroy,
     * launchTime is stamped in launch, and totalReadTime accumulates whole seconds in onDestroy.
     */
    public static long launchTime;
    public static long totalReadTime;
    public static boolean launching;
    /**
     * Each article that becomes current gets its entry reset to 0 here.
     */
    public static HashMap<Integer,Integer> articleProgress=new HashMap<>();
    private int articleIndex;
    private View footerView;
    private int pageIndex;
    private Article article;
    private PageAdapter pageAdapter;
    private ProgressDialog progressDialog;


    @SuppressLint("HandlerLeak")
    private Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    try {
                        if(null!=progressDialog&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only a String payload (the PDF path) leads to sharing; any other payload is
                    // logged and converted into an error message on this same handler.
                    if(msg.obj instanceof String){
                        StatTracker.trackEvent(ArticleDetailActivity.this, pageName, "screenShot-finish-" + article.getId());
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            intent.setType("application/octet-stream");
                            // The path is turned into a list of Uris that travel in the
                            // multiple-send stream extra.
                            ArrayList<Uri> uris = FileUtil.getShareUris(ArticleDetailActivity.this, (String) msg.obj);
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                            // On API 24 and up, the flag grants the receiving app read access to
                            // the Uris in the stream.
                            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Starting the share can fail; the error message then shows the
                            // failure toast and sets ready back to true.
                            sendEmptyMessage(messageError);
                        }
                    }else{
                        StatTracker.logError(ArticleDetailActivity.this
                                , article.getId() + " parameter error");
                        StatTracker.trackEvent(ArticleDetailActivity.this, pageName, "screenShot-error4-" + article.getId());
                        sendEmptyMessage(messageError);
                    }
                    break;
                case 2:
                    try {
                        if(null!=progressDialog&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getApplicationContext(),
                            ArticleDetailActivity.this.getString(R.string.export_failed), Toast.LENGTH_SHORT).show();
                    // Only this error path restores ready here. On success, ready stays false
                    // until a later call such as onResume or a scroll-state change sets it.
                    ready = true;
                    break;
            }
        }
    };

    /**
     * Shows a progress dialog, then a worker thread renders every page of the current article,
     * writes one PDF page per bitmap and posts either the file path (messageDone) or messageError.
     * The page views are created and drawn on that worker thread.
     */
    private void exportPdf(){
        StatTracker.trackEvent(ArticleDetailActivity.this, pageName, "screenShot-start-" + article.getId());
        progressDialog=new ProgressDialog(ArticleDetailActivity.this);
        progressDialog.setMessage(getString(R.string.exporting));
        progressDialog.show();
        new Thread() {
            public void run() {
                int bitmapSize=0;
                Document document = null;
                PdfWriter pdfWriter=null;
                FileOutputStream out = null;
                File file = null;
                try{
                    int screenWidth = ScreenUtil.screenWidth(ArticleDetailActivity.this);
                    int screenHeight = ScreenUtil.screenHeight(ArticleDetailActivity.this);
                    float density = getResources().getDisplayMetrics().density;
                    // Ratio of the design width to 360; for example, a design width of 720 gives
                    // 2.0.
                    float baseSize=getResources().getInteger(R.integer.design_width)/360f;
                    int statusBarHeight=0;
                    // The status bar height is only read on API levels above 20; below that it
                    // stays 0.
                    if(Build.VERSION.SDK_INT>20){
                        statusBarHeight = ScreenUtil.statusBarHeight(ArticleDetailActivity.this);
                    }
                    float localSize=ScreenUtil.screenDensityScale(ArticleDetailActivity.this,ScreenUtil.screenHeight(ArticleDetailActivity.this));
                    float sizeZoom=1f;
                    // Shrinks pages when localSize is under 750, for example 600 gives 0.8. At 750
                    // or above the zoom stays 1.
                    if(localSize<750){
                        sizeZoom=localSize/750;
                    }

                    // Records whether the half-size fallback ran. Afterward it lowers PNG quality
                    // from 100 to 50 and changes the value passed to R0 from 9 to 4.
                    boolean resized=false;
                    Bitmap canvasBitmap ;
                    Canvas canvas;
                    View pageView;
                    ArrayList<Bitmap> bitmaps=new ArrayList<>();
                    int pageSize=article.getPages().size();
                    try {
                        // First pass: each page is drawn at twice its size. A 1080x1920 view
                        // becomes a 2160x3840 ARGB_8888 bitmap of about 33 MB, and every page's
                        // bitmap is kept in memory at once.
                        for (int i = 0; i < pageSize; i++) {
                            pageView = PageAdapter.createPageView(ArticleDetailActivity.this, article, i, density, baseSize
                                    , sizeZoom, statusBarHeight, null, null, true,pageFrom);
                            // The view is laid out, measured exactly at screen size, then laid out
                            // again with the measured size, so getWidth and getHeight are valid
                            // before the bitmap is sized from them.
                            pageView.layout(0, 0, screenWidth, screenHeight);
                            pageView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY)
                                    , View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY));
                            pageView.layout(0, 0, pageView.getMeasuredWidth(), pageView.getMeasuredHeight());
                            canvasBitmap = Bitmap.createBitmap(pageView.getWidth() * 2
                                    , pageView.getHeight() * 2
                                    , Bitmap.Config.ARGB_8888);
                            canvas = new Canvas(canvasBitmap);
                            canvas.setBitmap(canvasBitmap);
                            canvas.scale(2, 2);
                            pageView.draw(canvas);
                            bitmaps.add(canvasBitmap);
                        }
                    } catch (Exception | Error ex) {
                        resized=true;
                        bitmaps.clear();
                        for (int i = 0; i < pageSize; i++) {
                            pageView = PageAdapter.createPageView(ArticleDetailActivity.this, article, i, density, baseSize
                                    , sizeZoom, statusBarHeight,null, null, true,pageFrom);
                            pageView.layout(0, 0, screenWidth, screenHeight);
                            pageView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY)
                                    , View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY));
                            pageView.layout(0, 0, pageView.getMeasuredWidth(), pageView.getMeasuredHeight());
                            canvasBitmap = Bitmap.createBitmap(pageView.getWidth() / 2
                                    , pageView.getHeight() / 2
                                    , Bitmap.Config.ARGB_8888);
                            canvas = new Canvas(canvasBitmap);
                            canvas.setBitmap(canvasBitmap);
                            canvas.scale(0.5f, 0.5f);
                            pageView.draw(canvas);
                            bitmaps.add(canvasBitmap);
                        }
                    }

                    // The count is zero only when the article has no pages, which is reported as
                    // an export error.
                    bitmapSize=bitmaps.size();
                    if (bitmapSize==0) {
                        StatTracker.logError(ArticleDetailActivity.this, article.getId() + " bitmapSize == 0");
                        StatTracker.trackEvent(ArticleDetailActivity.this, pageName, "screenShot-error1-" + article.getId());
                        messageHandler.sendEmptyMessage(messageError);
                    }else{
                        document = new Document(PageSize.k, 0, 0, 0, 0);
                        String pdfDirPath = FileUtil.getPdfDir(ArticleDetailActivity.this);
                        // The file is named after the article inside the PDF directory, and an
                        // existing file of that name is deleted before the new stream is opened.
                        file = new File(pdfDirPath, article.getName() + ".pdf");
                        if (file.exists()) {
                            file.delete();
                        }
                        out = new FileOutputStream(file);
                        pdfWriter=PdfWriter.getInstance(document, out); // 获得PdfWriter实例
                        document.b();
                        ByteArrayOutputStream bos=null;
                        Image imgPdf=null;

                        // One PDF page per bitmap, in page order, with the page number passed as i
                        // + 1.
                        for (int i = 0; i < bitmapSize; i++) {
                            Bitmap srcBitmap = bitmaps.get(i);
                            bos=null;
                            document.c();
                            document.f(i + 1);
                            // 1x1白色图片铺满整页作为背景
                            Image pageSize1 = Image.getInstance(1,1,3,8,new byte[]{(byte)0xff,(byte)0xff,(byte)0xff});
                            pageSize1.L0(595, 842);
                            document.a(pageSize1);
                            int bitmapWidth = srcBitmap.getWidth();
                            int bitmapHeight = srcBitmap.getHeight();
                            // 595 by 842 are the bounds also given for the background image. A
                            // bitmap smaller in both dimensions is added as is; otherwise it is
                            // scaled down first.
                            if (bitmapWidth < 595 && bitmapHeight < 842) {
                                bos = new ByteArrayOutputStream();
                                srcBitmap.compress(Bitmap.CompressFormat.PNG, resized?50:100, bos);
                                imgPdf = Image.getInstance(bos.toByteArray());
                                imgPdf.R0(resized?4:9);
                                // 297.5 is half of 595, so the first argument equals (595 - width)
                                // / 2; for a 400-wide bitmap that is 97.5, and the second argument
                                // is 0.
                                imgPdf.O0(297.5f - bitmapWidth / 2f, 0);
                                document.a(imgPdf);// 向PDF页面添加一张图片
                                try {
                                    bos.close();
                                } catch (Exception e) {
                                }
                            } else {
                                // The larger ratio decides which side is pinned. For 2160x3840,
                                // widthZoom is about 3.63 and heightZoom about 4.56, so
                                // targetHeight is 842 and targetWidth is 2160 / 4.56, about 473.6.
                                float widthZoom = bitmapWidth / 595f;
                                float heightZoom = bitmapHeight / 842f;
                                float targetWidth;
                                float targetHeight;
                                if (widthZoom >= heightZoom) {
                                    targetHeight = bitmapHeight / widthZoom;
                                    targetWidth = 595;
                                } else {
                                    targetHeight = 842;
                                    targetWidth = bitmapWidth / heightZoom;
                                }

                                bos = new ByteArrayOutputStream();
                                // If scaleBitmap returns null, this page keeps only the background
                                // image.
                                Bitmap bitmap=BitmapUtil.scaleBitmap(ArticleDetailActivity.this,srcBitmap, (int) targetWidth, (int) targetHeight);
                                if (null != bitmap) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, resized?50:100, bos);
                                    imgPdf = Image.getInstance(bos.toByteArray());
                                    imgPdf.R0(resized?4:9);
                                    imgPdf.O0(297.5f - targetWidth / 2f, 0);
                                    document.a(imgPdf);// 向PDF页面添加一张图片
                                }

                                try {
                                    bos.close();
                                } catch (Exception e) {
                                }
                            }
                        }

                        // Closed and nulled here so that the finally block does not close it
                        // again; the absolute path rides as the message obj.
                        document.close();
                        document = null;
                        Message.obtain(messageHandler,messageDone,file.getAbsolutePath()).sendToTarget();
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    if(null!=file){
                        try {
                            if(file.exists()){
                                file.delete();
                            }
                        } catch (Exception ex) {
                        }
                    }
                    StatTracker.logError(ArticleDetailActivity.this, article.getId() + " " + e.getMessage());
                    StatTracker.trackEvent(ArticleDetailActivity.this, pageName, "screenShot-error2-" + article.getId());
                    messageHandler.sendEmptyMessage(messageError);
                }finally {
                    // document is non-null here only when a failure happened before the normal
                    // close; the writer and stream are closed in every case.
                    if (null != document) {
                        document.close();
                    }
                    if (null != pdfWriter) {
                        pdfWriter.close();
                    }
                    if (null != out) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();

    }

    /**
     * Guarded by the static launching flag, so repeated calls before onDestroy start only one
     * activity; launchTime is stamped for the read-time total.
     */
    public static void launch(Activity activity, ArrayList<Article> articles,int articleIndex
            ,int pageIndex,String pageFrom){
        if(!launching){
            launching = true;
            launchTime=System.currentTimeMillis();
            Intent intent = new Intent(activity, ArticleDetailActivity.class);
            intent.putExtra("articles", articles);
            intent.putExtra("article_index", articleIndex);
            intent.putExtra("page_index", pageIndex);
            intent.putExtra("page_from", pageFrom);
            activity.startActivity(intent);
            Article curArticle = articles.get(articleIndex);
            // The cover is prepended only when it is set, the flag asks for it, and the first page
            // is not already that same object (a reference comparison). This keeps repeated calls,
            // such as this one and parseIntent, from inserting it twice.
            if(curArticle.getCover()!=null&&curArticle.isAddCoverToContent()
                    &&(curArticle.getPages().isEmpty()||curArticle.getPages().get(0)!=curArticle.getCover())){
                curArticle.getPages().add(0, curArticle.getCover());
            }
        }
    }

    // 统一检查支付状态，已解锁则关闭支付层并恢复阅读
    private void refreshPayState() {
        boolean nowUnlocked = null != unlockPolicy && unlockPolicy.isUnlocked(this, article, pageFrom);
        // The change branch runs only for payStatus 1. When the fresh answer differs from the
        // cached one, the pay layer of every cached holder is hidden and the read timer restarts
        // from 0.
        if (unlocked != nowUnlocked && article.getPayStatus() == 1) {
            unlocked = nowUnlocked;
            for (int i : pageAdapter.getHolders().keySet()) {
                PageAdapter.PageHolder holder = pageAdapter.getHolders().get(i);
                if (null != holder) {
                    holder.payLayer.setVisibility(View.GONE);
                }
            }
            ready = true;
            startReadTimer();
        } else if (readProgress[viewPager.getCurrentItem()] < ConfigManager.getInstance().getReadLimit(this)) {
            ready = true;
        }
    }

    /**
     * Pausing stops ReadTimerTask from counting without cancelling the timer.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void openPayPage(){
        if(null!=unlockPolicy){
            unlockPolicy.openPayment(this, article, pageFrom);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so that a recreated activity still finishes in onResume after the exit ad.
        outState.putBoolean(adShowingKey,adShowing);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing ready stops the timer task from counting while the activity is not in front.
        ready=false;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        try{
            // The adapter refresh runs 500 ms after the mode change, on a Handler created on the
            // main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(null!=pageAdapter){
                        pageAdapter.refreshPages();
                    }
                }
            },500);
        }catch (Exception | Error ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning with adShowing set, whether from requestExit's true callback or restored
        // state, completes the exit: the policy gets onFinish(0) and nothing else in onResume
        // runs.
        if(adShowing){
            adShowing=false;
            if(null!=unlockPolicy){
                unlockPolicy.onFinish(this, 0);
            }
            finish();
            return;
        }

        // Consumes the flag set by a true checkUnlock result. The timer restarts if the article is
        // unlocked, is not payStatus 1, or its holder is on the title page (index 0).
        if(pendingRecheck){
            pendingRecheck=false;
            if(null!=unlockPolicy){
                unlockPolicy.onFinish(this, 0);
            }
            boolean isUnlocked=null!=unlockPolicy&&unlockPolicy.isUnlocked(this,article,pageFrom);
            PageAdapter.PageHolder holder=pageAdapter.getHolders().get(articleIndex);
            if(isUnlocked||article.getPayStatus()!=1||null!=holder&&holder.pageIndex==0){
                startReadTimer();
            }
        }

        // A not-unlocked article with nonzero payStatus goes through refreshPayState, which may
        // leave ready false; any other article simply becomes ready.
        if(!suppressCheck){
            if(!unlocked&&article.getPayStatus()!=0){
                refreshPayState();
            } else {
                ready=true;
            }
        }
    }

    /**
     * Must run before initViews, which reads articles, pageIndex and unlockPolicy; onCreate keeps
     * that order. The cover insertion repeats launch's duplicate check on the list read from the
     * intent.
     */
    public void parseIntent() {
        Intent intent = getIntent();
        articles = (ArrayList<Article>) intent.getSerializableExtra("articles");
        Article tmpArticle;
        for(int i=0;i<articles.size();i++){
            tmpArticle = articles.get(i);
            if(tmpArticle.getCover()!=null&&tmpArticle.isAddCoverToContent()
                    &&(tmpArticle.getPages().isEmpty()||tmpArticle.getPages().get(0)!=tmpArticle.getCover())){
                tmpArticle.getPages().add(0, tmpArticle.getCover());
            }
        }
        // A missing extra falls back to 0 for both the article and the page index.
        articleIndex=intent.getIntExtra("article_index",0);
        article=articles.get(articleIndex);
        articleProgress.put(article.getId(),0);
        pageIndex=intent.getIntExtra("page_index",0);
        pageFrom=intent.getStringExtra("page_from");
        if(null==pageFrom){
            pageFrom="";
        }
        unlockPolicy=PolicyProvider.getInstance().getPolicy();
        if(null!=unlockPolicy){
            unlocked=unlockPolicy.isUnlocked(this,article,pageFrom);
        }
        ready=true;
    }

    public void initViews() {
        setTitle("");

        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        footerView=findViewById(R.id.touch_mask);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 滑动期间拦截点击
            }
        });
        // Hidden at start; onPageScrollStateChanged shows it while the pager is dragging or
        // settling, so taps land on its empty listener instead of the page.
        footerView.setVisibility(View.GONE);
        // One zeroed counter per article, matching the pager positions.
        readProgress = new float[articles.size()];
        for(int i=0;i<articles.size();i++){
            readProgress[i]=0;
        }
        pageAdapter = new PageAdapter(ArticleDetailActivity.this
                , articles,pageIndex,viewPager, pageFrom);
        viewPager.setAdapter(pageAdapter);
        // Keeps up to three pages alive on each side, so holders for nearby articles stay in
        // getHolders. Lookups for other positions may still return null, which every caller
        // checks.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true,new PageTransformer());
        // The current item is set before the listener is attached, so the first selection does not
        // reach onPageSelected; onArticleSelected is called directly instead.
        viewPager.setCurrentItem(articleIndex);
        if (null != unlockPolicy) {
            unlockPolicy.onArticleSelected(this, articles.get(articleIndex), pageFrom);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // ViewPager state 1 is dragging and 0 is idle. After a drag ends, the intro opens
                // once when there is more than one article and the config still asks for it.
                if (state == 1) {
                    scrolling=true;
                }else if(state==0){
                    if (scrolling && articles.size() > 1 && ConfigManager.getInstance().shouldShowIntro(ArticleDetailActivity.this)) {
                        ConfigManager.getInstance().setShowIntro(ArticleDetailActivity.this, false);
                        DetailIntroActivity.launch(ArticleDetailActivity.this, articles, 1);
                    }
                    scrolling = false;
                }
                // Any state other than idle clears ready, which pauses counting during drags and
                // settling.
                ready = state == 0;
                footerView.setVisibility(ready ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageSelected(int i) {
                if (unlockPolicy != null) {
                    unlockPolicy.onArticleSelected(ArticleDetailActivity.this, articles.get(i), pageFrom);
                }
                // Runs before articleIndex moves, so the quit event describes the article being
                // left.
                reportQuit(1);
                PageAdapter.PageHolder holder=pageAdapter.getHolders().get(articleIndex);

                // The checkUnlock path needs a policy and an old holder that is either at the
                // finish position or follows two earlier mismatched exits.
                if (null != unlockPolicy && null != holder && (article.getPages().size() == holder.pageIndex || pageMismatchCount >= 2)) {
                    articleIndex=i;
                    article=articles.get(articleIndex);
                    articleProgress.put(article.getId(),0);
                    PageAdapter.PageHolder curHolder=pageAdapter.getHolders().get(articleIndex);
                    if(null!=curHolder){
                        if (curHolder.pageIndex == 0) {
                            // 1 means payStatus is not 1, 2 means paid and unlocked, and 3 means
                            // paid and still locked.
                            int unlockSituation = 3;
                            if (article.getPayStatus() == 1) {
                                if (PolicyProvider.getInstance().getPolicy().isUnlocked(ArticleDetailActivity.this,
                                        article, pageFrom)) {
                                    unlockSituation = 2;
                                }
                            } else {
                                unlockSituation = 1;
                            }
                            StatTracker.trackEvent(ArticleDetailActivity.this, "insight_unlocksituation", article.getId() + "_" + pageFrom + "_" + unlockSituation);
                            StatTracker.trackEvent(ArticleDetailActivity.this, "insight_titlepage", article.getId() + "_" + pageFrom);
                            // scrolling is cleared only on idle, so it is still true when a finger
                            // drag caused the selection and the suffix becomes "2".
                            StatTracker.trackEvent(ArticleDetailActivity.this, "insight_titlepage_enter", article.getId() + "_" + pageFrom + "_" + (scrolling ? "2" : "1"));
                        }else if(curHolder.pageIndex==article.getPages().size()){
                            StatTracker.trackEvent(ArticleDetailActivity.this,"insight_finishpage_enter"
                                    ,article.getId()+"_"+pageFrom);
                        }else {
                            StatTracker.trackEvent(ArticleDetailActivity.this,"insight_contentshow_enter"
                                    ,article.getId()+"_"
                                    +(article.getPages().get(curHolder.pageIndex).getIndex()+1)+"_"
                                    +pageFrom);
                        }

                        unlockPolicy.onPageShown(ArticleDetailActivity.this, article, curHolder.pageIndex, pageFrom);
                        // Mode 1 for the finish position or a light background, otherwise 0. The
                        // size test comes first, so get() is never called with pageIndex equal to
                        // the page count.
                        statusBarMode = (article.getPages().size() == curHolder.pageIndex
                                || BitmapUtil.isLightColor(
                                article.getPages().get(curHolder.pageIndex).getBg_color())) ? 1 : 0;
                        applyStatusBarMode();
                    }

                    // The timer stays stopped during the check. A false result restarts it under
                    // the usual rule; a true result sets pendingRecheck and leaves the restart to
                    // onResume.
                    stopReadTimer();
                    unlockPolicy.checkUnlock(ArticleDetailActivity.this, new UnlockPolicy.UnlockCallback() {
                        @Override
                        public void onResult(boolean unlocked) {
                            if (unlocked) {
                                shouldReport=true;
                                pendingRecheck=true;
                                pageMismatchCount = 0;
                            } else {
                                boolean payUnlocked=null!=unlockPolicy&&unlockPolicy.isUnlocked(ArticleDetailActivity.this,article,pageFrom);
                                if(payUnlocked||article.getPayStatus()!=1||null!=curHolder&&curHolder.pageIndex==0){
                                    startReadTimer();
                                }
                            }
                        }
                    });
                } else {
                    // Counts exits from an article whose holder was not at the finish position.
                    if(null!=holder&&article.getPages().size()!=holder.pageIndex){
                        pageMismatchCount++;
                    }

                    articleIndex=i;
                    article=articles.get(articleIndex);
                    articleProgress.put(article.getId(),0);
                    PageAdapter.PageHolder curHolder =pageAdapter.getHolders().get(articleIndex);
                    if(null!=curHolder){
                        if (curHolder.pageIndex == 0) {
                            int unlockSituation = 3;
                            if(article.getPayStatus()==1){
                                if(null!=unlockPolicy&&unlockPolicy.isUnlocked(ArticleDetailActivity.this,
                                        article,pageFrom)){
                                    unlockSituation=2;
                                }
                            }else{
                                unlockSituation=1;
                            }
                            StatTracker.trackEvent(ArticleDetailActivity.this, "insight_unlocksituation", article.getId() + "_" + pageFrom + "_" + unlockSituation);
                            StatTracker.trackEvent(ArticleDetailActivity.this, "insight_titlepage", article.getId() + "_" + pageFrom);
                            StatTracker.trackEvent(ArticleDetailActivity.this, "insight_titlepage_enter", article.getId() + "_" + pageFrom + "_" + (scrolling ? "2" : "1"));
                        }else if(curHolder.pageIndex==article.getPages().size()){
                            StatTracker.trackEvent(ArticleDetailActivity.this,"insight_finishpage_enter"
                                    ,article.getId()+"_"+pageFrom);
                        }else {
                            StatTracker.trackEvent(ArticleDetailActivity.this,"insight_contentshow_enter"
                                    ,article.getId()+"_"
                                            +(article.getPages().get(curHolder.pageIndex).getIndex()+1)+"_"
                                            +pageFrom);
                        }

                        if (null != unlockPolicy) {
                            unlockPolicy.onPageShown(ArticleDetailActivity.this, article, curHolder.pageIndex, pageFrom);
                        }
                        statusBarMode = (article.getPages().size() == curHolder.pageIndex
                                || BitmapUtil.isLightColor(
                                article.getPages().get(curHolder.pageIndex).getBg_color())) ? 1 : 0;
                        applyStatusBarMode();
                    }

                    stopReadTimer();
                    boolean isUnlocked=null!=unlockPolicy&&unlockPolicy.isUnlocked(ArticleDetailActivity.this,article,pageFrom);
                    // A locked paid article still gets a timer on its title page, because index 0
                    // also allows counting.
                    if(isUnlocked||article.getPayStatus()!=1||null!=curHolder&&curHolder.pageIndex==0){
                        startReadTimer();
                    }
                }
            }
        });
        // The first status-bar mode and the first timer start run 500 ms after setup, using
        // pageIndex into the current article's pages.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int i=ArticleDetailActivity.this.pageIndex;
                statusBarMode = BitmapUtil.isLightColor(
                        articles.get(articleIndex).getPages().get(i).getBg_color()) ? 1 : 0;
                applyStatusBarMode();
                startReadTimer();
            }
        },500);
    }

    @Override
    public void setPageName() {
        pageName = "ArticleDetailActivity";
    }

    public void nextPage(){
        // Both moves are clamped to the first and last article and animate the swipe.
        if(viewPager.getCurrentItem()!=articles.size()-1){
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
        }
    }

    public void previousPage(){
        if(viewPager.getCurrentItem()!=0){
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    /**
     * The page label is the page's getIndex() + 1, or "finish" when pageIndex equals the page
     * count; from is appended last. On the title page a second event adds "_1" if the article is
     * readable and "_2" if it is locked and paid.
     */
    public void reportQuit(int from) {
        PageAdapter.PageHolder holder=pageAdapter.getHolders().get(articleIndex);
        if(null!=holder){
            StatTracker.trackEvent(this, "insight_quit_click", article.getId()
                    + "_"
                    + (holder.pageIndex < article.getPages().size() ? (article.getPages().get(holder.pageIndex).getIndex() + 1) : "finish")+"_"+from);
            if(holder.pageIndex==0){
                StatTracker.trackEvent(this,"insight_titlepage_quit",article.getId()+"_"+pageFrom+
                        ((null!=unlockPolicy&&unlockPolicy.isUnlocked(this,article,pageFrom))
                                ||article.getPayStatus()!=1?"_1":"_2"));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back still gets the default handling after the quit event is logged.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            reportQuit(1);
            return super.onKeyDown(keyCode, event);
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onShareClick() {
        boolean isUnlocked=null!=unlockPolicy&&unlockPolicy.isUnlocked(this,article,pageFrom);
        // A locked paid article opens the pay page instead of exporting. Otherwise ready is
        // cleared so counting pauses during the export.
        if(!isUnlocked&&article.getPayStatus()==1){
            if (null != unlockPolicy) {
                openPayPage();
            }
        }else{
            ready = false;
            PageAdapter.PageHolder holder=pageAdapter.getHolders().get(articleIndex);
            if(null!=holder){
                StatTracker.trackEvent(this, "insight_share_click", article.getId()
                        + "_"
                        + (holder.pageIndex < article.getPages().size() ? (article.getPages().get(holder.pageIndex).getIndex() + 1) : "finish"));
            }
            exportPdf();
        }
    }

    /**
     * Any running timer is cancelled first, so only one task counts; a fresh Timer is made each
     * time because a cancelled one cannot schedule again. The current slot starts over at 0, with
     * ticks every 10 ms from now.
     */
    public void startReadTimer() {
        stopReadTimer();
        timer = new Timer();
        readProgress[this.viewPager.getCurrentItem()] = 0;
        timer.schedule(new ReadTimerTask(), 0, 10);
    }

    /**
     * The field keeps the cancelled timer, and a repeated cancel has no further effect.
     */
    public void stopReadTimer() {
        if (null != timer) {
            timer.cancel();
        }
    }

    @Override
    public void exitWithAnimation(final int exit) {
        ready = false;
        if (null != unlockPolicy) {
            PageAdapter.PageHolder holder = pageAdapter.getHolders().get(articleIndex);
            if (null != holder) {
                unlockPolicy.onPageHidden(ArticleDetailActivity.this, article, holder.pageIndex, pageFrom);
            }
        }

        if (null != unlockPolicy) {
            unlockPolicy.requestExit(ArticleDetailActivity.this, article, pageFrom, new UnlockPolicy.UnlockCallback() {
                @Override
                public void onResult(boolean unlocked) {
                    if (unlocked) {
                        shouldReport=true;
                        adShowing = true;
                    } else {
                        finish();
                        overridePendingTransition(0, exit == 0 ? R.anim.exit : exit);
                    }
                }
            });
        } else {
            finish();
            overridePendingTransition(0, exit == 0 ? R.anim.exit : exit);
        }
    }

    /**
     * Runs on the Timer's own thread. It reads shared fields that the main thread also writes, and
     * routes pager changes and ads through runOnUiThread.
     */
    class ReadTimerTask extends TimerTask {
        @Override
        public void run() {
            if (ready && !paused) {
                // With a read limit of 500, for example, the limit is reached after about 500
                // ticks, roughly 5 seconds of unpaused, ready time.
                if (readProgress[viewPager.getCurrentItem()]<ConfigManager.getInstance().getReadLimit(ArticleDetailActivity.this)) {
                    readProgress[viewPager.getCurrentItem()]++;
                    if (readProgress[viewPager.getCurrentItem()] == ConfigManager.getInstance().getReadLimit(ArticleDetailActivity.this)) {
                        boolean isUnlocked = null != unlockPolicy && unlockPolicy.isUnlocked(ArticleDetailActivity.this, article, pageFrom);
                        // A locked paid article stops here and the pay page (when a policy is
                        // set) opens instead of advancing.
                        if (!isUnlocked && article.getPayStatus() == 1) {
                            stopReadTimer();
                            openPayPage();
                            return;
                        }
                        // The counter resets before the adapter advances. When advance(true)
                        // reports an ad, the timer keeps running from 0 and showAd runs at most
                        // once per shouldReport.
                        readProgress[viewPager.getCurrentItem()] = 0;
                        boolean shouldShowAd = pageAdapter.advance(true);
                        if (shouldShowAd) {
                            showAd();
                            return;
                        }
                        stopReadTimer();
                        // On the last article, the counter is pinned at the limit with the timer
                        // already stopped, so refreshPayState sees no time left and does not set
                        // ready.
                        if (viewPager.getCurrentItem() != articles.size() - 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Pager changes must run on the main thread, so the move is
                                    // posted there; onPageSelected then restarts the timer for the
                                    // next article.
                                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                                }
                            });
                            return;
                        }else{
                            readProgress[viewPager.getCurrentItem()]= ConfigManager.getInstance().getReadLimit(ArticleDetailActivity.this);
                        }
                    }
                    // Runs on each counting tick, including the limit tick on the last article.
                    pageAdapter.advance(false);
                }else{
                    stopReadTimer();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: parseIntent fills the fields that initViews reads, and adShowing is
        // restored before onResume, which acts on it.
        super.onCreate(savedInstanceState);
        parseIntent();//解析传递过来的intent，初始化信息
        setContentView(R.layout.activity_article_detail);//UI渲染
        setupWindow();
        initViews();//设置listener等初始化操作
        if(null!=savedInstanceState){
            Object obj=savedInstanceState.get(adShowingKey);
            adShowing= (boolean) obj;
        }
    }

    public void showAd() {
        // Called from the timer thread, so the policy's ad call is posted to the main thread;
        // shouldReport is cleared first so later ticks do not repeat it.
        if (shouldReport && null != unlockPolicy) {
            shouldReport = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unlockPolicy.showPageAd(ArticleDetailActivity.this);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the launch guard and adds whole seconds since the last launch, truncated; for
        // example 12,750 ms adds 12. The policy gets fallbackCode 1 as the finish code.
        ArticleDetailActivity.launching=false;
        totalReadTime+=(System.currentTimeMillis()-ArticleDetailActivity.launchTime)/1000;
        stopReadTimer();
        if(null!=unlockPolicy){
            unlockPolicy.onFinish(this,fallbackCode);
        }
    }
}
