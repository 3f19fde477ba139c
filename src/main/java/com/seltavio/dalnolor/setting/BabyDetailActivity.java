/*
 * Shows a week-by-week pregnancy pager for weeks 0 to 41 based on the first stored period entry,
 * with arrow buttons, a progress bar, and a share action that screenshots shareView. onCreate runs
 * initExtras, then applyToolbarAndBackground, which finds the views, and then setupPager, which
 * uses them, so this order is required. Sharing draws shareView into a bitmap on the main thread,
 * writes a JPEG on SaveImageThread, and posts the file path to the handler, which opens the share
 * chooser. The saving flag blocks navigation and repeated shares until the chooser opens or an
 * error is shown.
 */
package com.seltavio.dalnolor.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.view.PCViewPager;

import app.backup2.BitmapHelper;
import app.backup2.ContextMessenger;
import app.backup2.FileUtils;
import app.base2.BaseActivity2;
import app.chart.CalendarPagerAdapter;
import app.common.AppSettings;
import app.common.AppState;
import app.period.PeriodEntry;
import app.text.StringDecoder;

import init.ActivityInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class BabyDetailActivity extends BaseActivity2 {
    private ProgressBar progressBar;
    private ImageView prevButton, nextButton;
    private TextView weekText;
    private PCViewPager viewPager;
    private View shareView;

    /**
     * today is a day value from AppSettings.calculator. currentWeek is the number of whole weeks
     * since the pregnancy start, and selectedWeek is the page shown; the arrow buttons keep it
     * within 0 to 41.
     */
    private long today;
    private int currentWeek, selectedWeek;
    /**
     * Set at the start of saveScreenshot and cleared when the chooser opens or an error is shown;
     * while it is set, the arrows, share and today actions are ignored.
     */
    private boolean saving = false;

    /**
     * Distinct values 1 and 2, used as handler message codes.
     */
    private final int MSG_SHARE_READY = 1;
    private final int MSG_SHARE_ERROR = 1 << 1;
    /**
     * Created with the activity on the main thread, so results posted from SaveImageThread are
     * handled on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHARE_READY:
                    if(msg.obj instanceof String) {
                        shareImage((String) msg.obj);
                    }else{
                        // A READY message without a String path is turned into an error message,
                        // so the user still sees a failure and saving is reset.
                        this.sendEmptyMessage(MSG_SHARE_ERROR);
                    }
                    break;
                case MSG_SHARE_ERROR:
                    ContextMessenger.showMessage(new WeakReference<Context>(BabyDetailActivity.this), getString(R.string.info_share_failed));
                    saving = false;
                    break;
            }
        }
    };

    private void saveScreenshot() {
        if(saving){
            return;
        }
        saving = true;
        ContextMessenger.showMessage(new WeakReference<Context>(this), getString(R.string.success_take_screenshot));
        // Renders at twice the view's size, and canvas.scale maps the view's own coordinates onto
        // the larger bitmap. For example, a 540x960 view gives a 1080x1920 image.
        int factor = 2;
        Bitmap bitmap = Bitmap.createBitmap(factor * shareView.getWidth(), factor * shareView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setBitmap(bitmap);
        canvas.scale(factor,factor);
        shareView.draw(canvas);
        // The view is drawn here on the UI thread; only the JPEG write moves to the worker thread.
        new SaveImageThread(this, bitmap).start();
    }

    private void shareImage(String imagePath) {
        final File file = new File(imagePath);
        Uri fileUri;
        // From Android 7 on, file URIs cannot be handed to other apps, so a FileProvider content
        // URI is used; older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(this, getString(R.string.user_data_provider_authority), file);
        } else {
            fileUri = Uri.fromFile(file);
        }

        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode("",""));
        intent.putExtra(StringDecoder.decode("",""), fileUri);
        intent.setType(StringDecoder.decode("",""));
        // Gives the receiving app temporary read access to the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.product_name)));
            // saving is cleared only once the chooser has started; a failure goes through
            // MSG_SHARE_ERROR, which shows a message and clears it.
            AppState.getInstance().isVisible = false;
            saving = false;
        }catch (Exception e) {
            handler.sendEmptyMessage(MSG_SHARE_ERROR);
        }
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("","");
    }

    @Override
    public void beforeCreate() {
        super.beforeCreate();
        setTheme(R.style.AppTheme_Pink_Light);
    }

    public void initExtras() {

    }

    @Override
    public void applyToolbarAndBackground() {
        themeStyle = 1;
        systemUiMode = 0;
        super.applyToolbarAndBackground();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left_dark);
        shareView = findViewById(R.id.shareView);
        viewPager = (PCViewPager) findViewById(R.id.container);
        progressBar = (ProgressBar) findViewById(R.id.detail_progress_bar);
        weekText = (TextView) findViewById(R.id.detail_week);
        prevButton = (ImageView) findViewById(R.id.detail_prev);
        nextButton = (ImageView) findViewById(R.id.detail_next);
    }

    public void setupPager() {
        setTitle("");
        today = AppSettings.calculator.getToday();
        // With no stored periods there is no entry to base the weeks on, so the screen closes
        // before the pager is set up.
        if(AppSettings.getPeriods(this).size() == 0){
            finish();
            return;
        }
        PeriodEntry pregnancy = AppSettings.getPeriods(this).get(0);
        // Integer division gives whole weeks: 20 days since the start gives week 2, which is the
        // third page.
        currentWeek = AppSettings.calculator.daysBetween(
                AppSettings.calculator.getPregnancyStart(pregnancy.getMenses_start(), pregnancy.getPregnancyDate()), today) / 7;
        // Capped at 41, the last page; for example, currentWeek 44 opens on page 41.
        selectedWeek = Math.min(41, currentWeek);

        final CalendarPagerAdapter pagerAdapter = new CalendarPagerAdapter(this, pregnancy, currentWeek);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedWeek);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedWeek = position;
                updateWeekView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (launching) return;
                markLaunching();
                if(saving){
                    return;
                }
                // Steps back one week but never below 0; updateWeekView then hides this arrow at
                // week 0.
                if (selectedWeek > 0) {
                    selectedWeek -= 1;
                    viewPager.setCurrentItem(selectedWeek);
                    updateWeekView();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (launching) return;
                markLaunching();
                if(saving){
                    return;
                }
                // The upper bound 41 matches the last page and the 42 steps used by the progress
                // bar.
                if (selectedWeek < 41) {
                    selectedWeek += 1;
                    viewPager.setCurrentItem(selectedWeek);
                    updateWeekView();
                }
            }
        });

        updateWeekView();
    }

    private void updateWeekView(){
        // Rebuilds the menu, because onCreateOptionsMenu chooses between the share menu and a
        // calendar icon depending on whether the selected week is the current one.
        invalidateOptionsMenu();
        // Integer percent of 42 weeks: week 0 gives 2, week 20 gives 50, and week 41 gives 100.
        progressBar.setProgress((selectedWeek + 1) * 100 / 42);

        //update right/left arrow
        updateNavButtons();

        // A suffix is added to the 1-based week number only when the pregnancy is past week 41 and
        // the last page is shown.
        if( currentWeek > 41 && selectedWeek == 41) {
            weekText.setText(getString(R.string.baby_detail_current_week,
                    String.format(locale, StringDecoder.decode("", ""), selectedWeek + 1) + StringDecoder.decode("", "")));
        }else {
            weekText.setText(getString(R.string.baby_detail_current_week,
                    String.format(locale, StringDecoder.decode("", ""), selectedWeek + 1)));
        }
    }

    private void updateNavButtons(){
        if (selectedWeek == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        }else{
            prevButton.setVisibility(View.VISIBLE);
        }

        if (selectedWeek == 41) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, BabyDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        systemUiMode = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_detail);

        initExtras();
        applyToolbarAndBackground();
        setupPager();

        ActivityInitializer.apply(this);
        ActivityInitializer.setup(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int primaryColor = Color.BLACK;
        // The share menu appears only on the current week; other weeks get a calendar icon from
        // BitmapHelper, drawn in black for today.
        if (currentWeek == selectedWeek) {
            getMenuInflater().inflate(R.menu.baby_week_detail, menu);
        } else {
            BitmapHelper.setCalendarMenuIcon(this, menu, today, primaryColor);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_share:
                if(saving){
                    break;
                }
                saveScreenshot();
                break;
            case R.id.action_today:
                if(saving){
                    break;
                }
                // Jumps to currentWeek without animation; updateWeekView then refreshes the menu,
                // label, progress and arrows.
                selectedWeek = currentWeek;
                viewPager.setCurrentItem(currentWeek, false);
                updateWeekView();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Worker that writes the bitmap to a single fixed file name under the external files path and
     * reports back through the handler.
     */
    private class SaveImageThread extends Thread{
        private String path;
        private Bitmap bitmap;

        public SaveImageThread(Context context, Bitmap bitmap){
            // The path is resolved in the constructor, on the caller's thread, before start() is
            // called.
            path = FileUtils.getExternalFilesPath(context);
            this.bitmap = bitmap;
        }
        @Override
        public void run() {
            try{
                File imgFile = new  File(path, StringDecoder.decode("", ""));
                // Any earlier screenshot with the same name is deleted first, so each share writes
                // a new file.
                if(imgFile.exists()){
                    imgFile.delete();
                }
                FileOutputStream fos = new FileOutputStream(imgFile);
                // Written as JPEG at quality 85; the stream is flushed and closed before the path
                // is posted, so the file is complete when shareImage opens it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                fos.flush();
                fos.close();
                // Drops the reference so the large bitmap can be garbage-collected while the share
                // goes on.
                bitmap = null;
                Message msg = Message.obtain(handler, MSG_SHARE_READY, imgFile.getAbsolutePath());
                msg.sendToTarget();
            } catch (Exception e) {
                handler.sendEmptyMessage(MSG_SHARE_ERROR);
                e.printStackTrace();
            }
        }
    }
}
