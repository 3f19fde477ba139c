/*
 * Shows a scrollable report screen whose cells are built from a "#"-separated order string, and
 * exports the rendered cells to a PDF that is then shared. onCreate runs initData, setupViews and
 * setupRecyclerView in that order, and each onResume that finds needsReload set calls reloadData.
 * reloadData runs loadReportData, sometimes on a worker thread, and it posts the chart and note
 * lists to handler as message 99; a separate load of loggedItems posts message 100, and the export
 * thread posts 1 or 2. Fields such as loggedItems, hasNotes, highlightIndex and chartType are
 * written on worker threads and read by handler on the main thread. A banner ad loader is created,
 * refreshed and released across onResume, onPause and closeScreen.
 */
package com.seltavio.dalnolor.report;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adcore.AdError2;
import adcore.AdInfo;
import adcore.AdListener2;
import adcore.AdRequest;
import adcore.InterstitialAd;
import adprovider.AdConfigProvider;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.y;
import com.seltavio.dalnolor.ToolbarActivity;
import com.seltavio.dalnolor.adapter.ReportAdapter;
import app.common.RemoteConfig;
import app.common.AppSettings;
import com.seltavio.dalnolor.data.AppStatus;
import app.backup2.ShareIntentSender;
import app.backup2.ContextMessenger;
import app.backup2.CycleCalendarBuilder;
import app.backup2.DisplayUtil;
import app.prediction.UpcomingTips;
import app.analytics.EventLogger;
import app.backup2.FileUtils;
import app.backup2.BitmapHelper;
import app.model.DayRecord;
import app.model.SettingsRecord;
import com.seltavio.dalnolor.model.Note;
import app.period.PeriodEntry;
import app.assetcache.ThemeUtils;
import com.seltavio.dalnolor.view.LinearLayoutManagerWithScrollTop;
import com.seltavio.dalnolor.view.PCRecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import dalnolor.pregnancy.ovulationtracker.R;

public class WeeklyActivity extends ToolbarActivity {
    /**
     * Reference day for the report, set to today in initData and passed both to getUpcomingTips
     * and to the adapter.
     */
    private long startDate;

    private PCRecyclerView recyclerView;
    private ReportAdapter adapter;
    /**
     * Chart type to scroll to after the next data load; buildCellList matches it against cell
     * types, and message 99 then resets it to -1 both here and in AppStatus.
     */
    private int chartType;

    /**
     * Replaced wholesale by the worker threads in reloadData; it starts as an empty list, so cell
     * type 4 gets a "list" entry only once a load has returned items.
     */
    private ArrayList<SettingsRecord> loggedItems;
    /**
     * Reset by reloadData and set by loadReportData when any notes exist; it decides both the
     * export cell (type 10) and the export menu item.
     */
    private boolean hasNotes = false;
    /**
     * Adapter position of the cell whose type equals chartType, or -1 if there is none; recomputed
     * by every buildCellList call.
     */
    private int highlightIndex = -1;

    /**
     * Set in onCreate so the first onResume loads data; startExport clears it, and onResume clears
     * it once it has acted on it.
     */
    public boolean needsReload = false;
    private boolean orderChanged = false;
    private ProgressDialog progressDialog;
    private boolean firstLoad = true;

    private LinearLayout adContainer;
    private InterstitialAd adLoader = null;
    /**
     * Time of the last call to the ad view callback b, and adRequestTime is when the current
     * loader was created; initAd compares each against its own expiry.
     */
    private long lastAdLoadTime;
    private long adRequestTime;

    /**
     * Starts this screen for a result under the caller's request code.
     */
    public static void start2(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, WeeklyActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setPageName() {
        pageName = "周报页面";
    }


    @Override
    public void applyTheme() {
        // setTheme runs after super.applyTheme, so this dark toolbar style is the one that takes
        // effect.
        super.applyTheme();
        setTheme(R.style.ThemeToolBarDark);
    }

    @Override
    public void closeScreen() {
        // The ad loader gets released before finish when one exists.
        if (adLoader != null) {
            adLoader.destroy(this);
        }

        finish();
    }

    @Override
    public void setupViews() {
        toolbarStyle = 1;
        themeMode = 0;

        super.setupViews();

        recyclerView = (PCRecyclerView) findViewById(R.id.rv_weekly_report);

        int bgID = R.color.bg_weekly_report;
        // The dark-theme color replaces the default; whichever color is set here also fills the
        // background of the exported bitmap in renderReportBitmap.
        if (ThemeUtils.isDarkTheme(this)) {
            bgID = R.color.bg_weekly_report_dark;
        }
        recyclerView.setBackgroundColor(getResources().getColor(bgID));

        adContainer = findViewById(R.id.ad_layout);
    }

    // 1: export finished, 2: export failed, 99: report data loaded, 100: logged items loaded
    private Handler handler = new Handler() {
        // Runs on the main thread and takes results from the worker threads: 1 carries the PDF
        // path, 2 marks export failure, 99 carries a Bundle of report lists, and 100 means
        // loggedItems has been reloaded.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // Sharing happens only while the progress dialog is still showing; a
                        // message without a String path is handled as a failure by sending 2 to
                        // itself.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            if (msg.obj instanceof String) {
                                String filePath = (String) msg.obj;
                                ShareIntentSender.shareFiles(WeeklyActivity.this, filePath);
                            } else {
                                sendEmptyMessage(2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared on every outcome, including exceptions, so startExport can run
                    // again.
                    isExporting = false;
                    break;
                case 2:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ContextMessenger.showMessage(new WeakReference<>(WeeklyActivity.this), getString(R.string.share_error));
                    isExporting = false;
                    break;
                // The Bundle keys here must match the ones loadReportData writes; the cell list is
                // rebuilt from the order string so that hasNotes and loggedItems, now final, are
                // taken into account.
                case 99:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = msg.getData();
                    String order = bundle.getString("order");
                    ArrayList<HashMap<String, Object>> cellList = buildCellList(order);
                    adapter.setData(cellList, (ArrayList<DayRecord>) bundle.getSerializable("chartCells")
                            , (ArrayList<DayRecord>) bundle.getSerializable("currentWeekCells")
                            , (ArrayList<Note>) bundle.getSerializable("recentWeight")
                            , (ArrayList<Note>) bundle.getSerializable("recentTemp"), true);

                    // The 300 ms delay gives the adapter time to lay out the new cells before the
                    // list moves to the highlighted position.
                    if (highlightIndex != -1) {
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.smoothScrollToPosition(highlightIndex);
                            }
                        }, 300);
                    }
                    // The highlight is one-shot: with -1 stored, later reloads match no cell and
                    // do not scroll again.
                    chartType = -1;
                    AppStatus.setChartType(WeeklyActivity.this, chartType);
                    // Rebuilds the options menu, because hasNotes may have changed and
                    // onCreateOptionsMenu reads it.
                    invalidateOptionsMenu();
                    break;
                // Updates only the first type-4 cell in the current adapter data, and only when
                // the reload found items; the same list object is stored, not a copy.
                case 100:
                    ArrayList<HashMap<String, Object>> data = adapter.getData();
                    int len = data.size();
                    for (int i = 0; i < len; i++) {
                        HashMap<String, Object> item = data.get(i);
                        if ((int) item.get("type") == 4) {
                            if (loggedItems.size() > 0) {
                                item.put("list", loggedItems);
                                adapter.notifyItemChanged(i);
                            }
                            break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * With no notes in memory and on the first load, notes, logged items and report data all load
     * on one worker thread behind a blocking dialog. Otherwise report data builds right here and
     * only logged items load in the background. In that branch message 99 is queued before the
     * thread starts, so 100 normally arrives after the new cells are in place.
     */
    public void reloadData() {
        hasNotes = false;
        // firstLoad turns false here, so this branch with its dialog runs at most once per
        // instance.
        if (AppSettings.getNotes(this).size() == 0 && firstLoad) {
            firstLoad = false;

            progressDialog = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    AppSettings.getNotes(WeeklyActivity.this);
                    loggedItems = UpcomingTips.getUpcomingTips(WeeklyActivity.this, startDate);
                    loadReportData();
                }
            }).start();
        } else {
            loadReportData();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loggedItems = UpcomingTips.getUpcomingTips(WeeklyActivity.this, startDate);
                    handler.sendEmptyMessage(100);
                }
            }).start();
        }
    }

    /**
     * Must run before setupRecyclerView, which reads startDate, loggedItems and chartType to build
     * the first cell list.
     */
    public void initData() {
        startDate = AppSettings.dateUtil.getToday();
        loggedItems = new ArrayList<SettingsRecord>();
        chartType = AppStatus.getChartType(this);
    }

    /**
     * Builds two lists of day cells, each day carrying a Note: the stored note for that date or a
     * blank one dated that day. Both lists are posted to handler as message 99, so this may run on
     * either thread.
     */
    private void loadReportData() {
        long firstDay = AppSettings.dateUtil.startOfDay(startDate);
        // Data is fetched through three days past the first day that startOfDay returns for
        // startDate.
        long lastDay = AppSettings.dateUtil.addDays(firstDay, 3);

        // Chart range 1 loads 30 days, 6 loads 180 days, and any other value loads 90 days; the
        // sign is negative because it steps back from firstDay.
        int selected = AppStatus.getChartRange(this);
        int loadDays;
        switch (selected) {
            case 1:
                loadDays = -30;
                break;
            case 6:
                loadDays = -180;
                break;
            default:
                loadDays = -90;
                break;
        }
        long startDay = AppSettings.dateUtil.addDays(firstDay, loadDays);

        ArrayList<DayRecord> chartCells = new ArrayList<DayRecord>();
        ArrayList<DayRecord> currentWeekCells = new ArrayList<DayRecord>();


        // Both maps are keyed by getDateKey strings and cover startDay through lastDay, so they
        // can be looked up with the key built for each day below.
        LinkedHashMap<String, DayRecord> mapDefault = new CycleCalendarBuilder().buildDayMap(this, AppSettings.dateUtil, AppSettings.dbHelper, startDay, lastDay);
        LinkedHashMap<String, Note> mapNote = AppSettings.dbHelper.buildNoteMap(this, AppSettings.getNotes(this), startDay, lastDay);

        // Walks back from startDate one day at a time, newest first. Range 1 gives 30 cells, today
        // through 29 days ago.
        for (int i = 0; i < Math.abs(loadDays); i++) {
            long date = AppSettings.dateUtil.addDays(startDate, -i);

            String key = AppSettings.dateUtil.getDateKey(date);

            // A day that buildDayMap produced no record for gets a fresh DayRecord whose pregnancy
            // flag comes from the first period whose start-to-end range holds that date.
            if (!mapDefault.containsKey(key)) {
                DayRecord tmp = new DayRecord();
                for (int j = 0; j < AppSettings.getPeriods(this).size(); j++) {
                    PeriodEntry b = AppSettings.getPeriods(this).get(j);
                    if (date >= b.getMenses_start() && date <= b.getPeriodEnd()) {
                        tmp.setSkipped(b.isPregnancy());
                        break;
                    }
                }
                if (mapNote.containsKey(key)) {
                    tmp.setNote(mapNote.get(key));
                } else {
                    Note note = new Note();
                    note.setDate(date);
                    tmp.setNote(note);
                }
                chartCells.add(tmp);
            } else {
                DayRecord tmp = mapDefault.get(key);
                if (mapNote.containsKey(key)) {
                    tmp.setNote(mapNote.get(key));
                } else {
                    Note note = new Note();
                    note.setDate(date);
                    tmp.setNote(note);
                }
                chartCells.add(tmp);
            }
        }


        // Fourteen cells, newest first, counting back from lastDay; they include the three days
        // after firstDay.
        for (int i = 0; i < 14; i++) {
            long date = AppSettings.dateUtil.addDays(lastDay, -i);
            String key = AppSettings.dateUtil.getDateKey(date);
            if (mapDefault.containsKey(key)) {
                DayRecord tmp = mapDefault.get(key);
                if (mapNote.containsKey(key)) {
                    tmp.setNote(mapNote.get(key));
                } else {
                    Note note = new Note();
                    note.setDate(date);
                    tmp.setNote(note);
                }
                currentWeekCells.add(tmp);
            } else {
                DayRecord tmp = new DayRecord();
                if (mapNote.containsKey(key)) {
                    tmp.setNote(mapNote.get(key));
                } else {
                    Note note = new Note();
                    note.setDate(date);
                    tmp.setNote(note);
                }
                currentWeekCells.add(tmp);
            }
        }


        // Written on the same thread before message 99 is sent, so buildCellList in the handler
        // sees the final value.
        if (AppSettings.getNotes(this).size() > 0) {
            hasNotes = true;
        }

        ArrayList<Note> recentWeight = getRecentWeightNotes();
        ArrayList<Note> recentTemp = getRecentTempNotes();
        String order = AppSettings.getOrderString(this);
        // An empty stored order becomes the default order; otherwise "13#" is appended unless the
        // string already holds 13 as shown or as -13.
        if (order.equals("")) {
            order = "1#2#4#3#5#6#7#8#9#13#";
        } else {
            if (!order.contains("13#") && !order.contains("-13#")) {
                order = order + "13#";
            }
        }

        // Message.obtain reuses a pooled message; everything handler needs travels in the Bundle,
        // not in fields.
        Message msg = Message.obtain();
        msg.what = 99;
        Bundle bd = new Bundle();
        bd.putSerializable("chartCells", chartCells);
        bd.putSerializable("currentWeekCells", currentWeekCells);
        bd.putSerializable("recentWeight", recentWeight);
        bd.putSerializable("recentTemp", recentTemp);
        bd.putString("order", order);
        msg.setData(bd);
        handler.sendMessage(msg);
    }

    /**
     * Takes notes in the list order of AppSettings.getNotes with a non-zero weight, and stops at
     * three because the check after each add ends the loop once the size is 3.
     */
    private synchronized ArrayList<Note> getRecentWeightNotes() {
        ArrayList<Note> recentWeight = new ArrayList<Note>();
        for (int i = 0; i < AppSettings.getNotes(this).size(); i++) {
            Note note = AppSettings.getNotes(this).get(i);
            if (note.getWeight() != 0) {
                recentWeight.add(note);
                // Reaching three entries ends the scan; with fewer matching notes, the whole list
                // is scanned.
                if (recentWeight.size() > 2) {
                    break;
                }
            }
        }
        return recentWeight;
    }

    /**
     * Same rule as getRecentWeightNotes, keyed on a non-zero temperature: at most the first three
     * matches in list order.
     */
    private synchronized ArrayList<Note> getRecentTempNotes() {
        ArrayList<Note> recentTemp = new ArrayList<Note>();
        for (int i = 0; i < AppSettings.getNotes(this).size(); i++) {
            Note note = AppSettings.getNotes(this).get(i);
            if (note.getTemperature() != 0) {
                recentTemp.add(note);
                if (recentTemp.size() > 2) {
                    break;
                }
            }
        }
        return recentTemp;
    }

    // Builds the report cells in the stored "#"-separated order and remembers the position of the highlighted chart
    private ArrayList<HashMap<String, Object>> buildCellList(String order) {
        // The highlight position is reset first, so a chartType found in no cell leaves it at -1.
        highlightIndex = -1;
        ArrayList<HashMap<String, Object>> cellList = new ArrayList<HashMap<String, Object>>();
        // Both callers replace an empty order with the default string, so this fixed sequence runs
        // only for a direct call with "". Its order puts 3 before 4, and type 11 sits at position
        // 5 after type 5.
        if (order.equals("")) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("type", 1);
            cellList.add(item);
            if (chartType == (int) item.get("type")) {
                highlightIndex = 0;
            }

            item = new HashMap<String, Object>();
            item.put("type", 2);
            cellList.add(item);
            if (chartType == (int) item.get("type")) {
                highlightIndex = 1;
            }

            item = new HashMap<String, Object>();
            item.put("type", 3);
            cellList.add(item);
            if (chartType == (int) item.get("type")) {
                highlightIndex = 2;
            }


            // The type-4 cell carries loggedItems under "list" only if that list is not empty; an
            // empty one leaves the key out.
            item = new HashMap<String, Object>();
            item.put("type", 4);
            if (loggedItems.size() > 0) {
                item.put("list", loggedItems);
            }
            cellList.add(item);
            if (chartType == (int) item.get("type")) {
                highlightIndex = 3;
            }

            item = new HashMap<String, Object>();
            item.put("type", 5);
            cellList.add(item);
            if (chartType == (int) item.get("type")) {
                highlightIndex = 4;
            }

            item = new HashMap<String, Object>();
            item.put("type", 11);
            cellList.add(item);

            item = new HashMap<String, Object>();
            item.put("type", 6);
            cellList.add(item);
            if (chartType == (int) item.get("type")) {
                highlightIndex = 6;
            }

            item = new HashMap<String, Object>();
            item.put("type", 7);
            cellList.add(item);
            if (chartType == (int) item.get("type")) {
                highlightIndex = 7;
            }

            item = new HashMap<String, Object>();
            item.put("type", 8);
            cellList.add(item);
            if (chartType == (int) item.get("type")) {
                highlightIndex = 8;
            }

            item = new HashMap<String, Object>();
            item.put("type", 9);
            cellList.add(item);
            if (chartType == (int) item.get("type")) {
                highlightIndex = 9;
            }

            item = new HashMap<String, Object>();
            item.put("type", 13);
            cellList.add(item);
            if (chartType == (int) item.get("type")) {
                highlightIndex = 10;
            }

        } else {
            // Tokens that fail to parse are skipped. Negative values such as -13 parse but match
            // no case, so they add no cell.
            ArrayList<Integer> arrayList = new ArrayList<>();
            StringTokenizer st = new StringTokenizer(order, "#");
            while (st.hasMoreElements()) {
                try {
                    arrayList.add(Integer.parseInt(st.nextElement().toString()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();

                }
            }
            int len = arrayList.size();
            // position of the next cell in cellList; unknown types add no cell
            int position = 0;
            for (int i = 0; i < len; i++) {
                int value = arrayList.get(i);
                // Example with the default "1#2#4#3#5#6#7#8#9#13#": the positions run 1→0, 2→1,
                // 4→2, 3→3, 5→4, then its 11 takes 5, 6→6, and so on to 13→10. A chartType of 6
                // gives highlightIndex 6.
                switch (value) {
                    case 1:
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        item.put("type", 1);
                        cellList.add(item);
                        if (chartType == (int) item.get("type")) {
                            highlightIndex = position;
                        }
                        break;
                    case 2:
                        item = new HashMap<String, Object>();
                        item.put("type", 2);
                        cellList.add(item);
                        if (chartType == (int) item.get("type")) {
                            highlightIndex = position;
                        }
                        break;
                    case 3:
                        item = new HashMap<String, Object>();
                        item.put("type", 3);
                        cellList.add(item);
                        if (chartType == (int) item.get("type")) {
                            highlightIndex = position;
                        }
                        break;
                    case 4:
                        item = new HashMap<String, Object>();
                        item.put("type", 4);
                        if (loggedItems.size() > 0) {
                            item.put("list", loggedItems);
                        }
                        cellList.add(item);
                        if (chartType == (int) item.get("type")) {
                            highlightIndex = position;
                        }
                        break;
                    // Type 5 always adds a type-11 cell right after it. The extra increment before
                    // it keeps position in step with cellList, because the shared increment at the
                    // end of the loop counts only one cell.
                    case 5:
                        item = new HashMap<String, Object>();
                        item.put("type", 5);
                        cellList.add(item);
                        if (chartType == (int) item.get("type")) {
                            highlightIndex = position;
                        }
                        ++position;

                        item = new HashMap<String, Object>();
                        item.put("type", 11);
                        cellList.add(item);
                        break;
                    case 6:
                        item = new HashMap<String, Object>();
                        item.put("type", 6);
                        cellList.add(item);
                        if (chartType == (int) item.get("type")) {
                            highlightIndex = position;
                        }
                        break;
                    case 7:
                        item = new HashMap<String, Object>();
                        item.put("type", 7);
                        cellList.add(item);
                        if (chartType == (int) item.get("type")) {
                            highlightIndex = position;
                        }
                        break;
                    case 8:
                        item = new HashMap<String, Object>();
                        item.put("type", 8);
                        cellList.add(item);
                        if (chartType == (int) item.get("type")) {
                            highlightIndex = position;
                        }
                        break;
                    case 9:
                        item = new HashMap<String, Object>();
                        item.put("type", 9);
                        cellList.add(item);
                        if (chartType == (int) item.get("type")) {
                            highlightIndex = position;
                        }
                        break;
                    case 13:
                        item = new HashMap<String, Object>();
                        item.put("type", 13);
                        cellList.add(item);
                        if (chartType == (int) item.get("type")) {
                            highlightIndex = position;
                        }
                        break;
                    // continue skips the shared position increment, since no cell was added.
                    default:
                        continue;
                }
                ++position;
            }
        }

        // A type-12 cell always closes the list, and a type-10 export cell follows it only when
        // hasNotes is true. Neither takes part in highlighting, and renderReportBitmap leaves both
        // out.
        HashMap<String, Object> lastItem = new HashMap<String, Object>();
        lastItem.put("type", 12);
        cellList.add(lastItem);
        if (hasNotes) {
            HashMap<String, Object> exportItem = new HashMap<String, Object>();
            exportItem.put("type", 10);
            cellList.add(exportItem);
        }
        return cellList;
    }


    public void setupRecyclerView() {
        String title = getString(R.string.report_center_title);

        setTitle(title);
        // Scrolling runs 1.5 times faster than default, and change animations are off, so setData
        // and item updates redraw cells in place without a crossfade.
        recyclerView.setSpeedScale(1.5);
        LinearLayoutManager layoutManager = new LinearLayoutManagerWithScrollTop(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setChangeDuration(50);
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);

        // Same order normalization as in loadReportData, so the first cell list matches the list
        // later rebuilt from message 99.
        String order = AppSettings.getOrderString(this);
        if (order.equals("")) {
            order = "1#2#4#3#5#6#7#8#9#13#";
        } else {
            if (!order.contains("13#") && !order.contains("-13#")) {
                order = order + "13#";
            }
        }
        // The first adapter data has cells but no chart lists; those come with message 99 after
        // the first onResume.
        adapter = new ReportAdapter(this, startDate, buildCellList(order));
        recyclerView.setAdapter(adapter);
    }


    /**
     * isExporting and onExportStart belong to the superclass; the handler clears the flag once the
     * export ends.
     */
    public void startExport() {
        // Cleared so a later onResume skips reloadData unless something sets this flag again.
        needsReload = false;
        if (!isExporting) {
            onExportStart();
            exportPdf();
        }
    }

    /**
     * Shows a dialog, then on a worker thread renders the report, writes a one-page PDF and
     * reports the path (1) or a failure (2) to handler.
     */
    private void exportPdf() {
        progressDialog = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                // Tries double resolution first; renderReportBitmap returns null on any Exception
                // or Error, including running out of memory, and then the normal scale is tried
                // before giving up.
                Bitmap bitmap = renderReportBitmap(2);
                if (bitmap == null) {
                    bitmap = renderReportBitmap(1);
                }
                if (bitmap == null) {
                    handler.sendEmptyMessage(2);
                    return;
                }

                Document document = null;
                FileOutputStream fos = null;
                PdfWriter pdfWriter = null;
                File f = null;
                boolean exported = false;
                try {
                    // The document is created with zero margins on every side.
                    document = new Document(y.a, 0, 0, 0, 0);
                    String dir = FileUtils.getExternalFilesPath(WeeklyActivity.this);
                    // The name combines the report title with today's date key, so an export made
                    // the same day replaces the previous file.
                    String fileName = getString(R.string.report_center_title) + "-" + AppSettings.dateUtil.getDateKey(System.currentTimeMillis()) + ".pdf";
                    f = new File(dir, fileName);
                    if (f.exists()) {
                        f.delete();
                    }
                    fos = new FileOutputStream(f);

                    pdfWriter = PdfWriter.getInstance(document, fos);

                    document.b();
                    document.f(1);

                    float imageWidth = 2384f;
                    float imageHeight = 3370f;
                    // A one-pixel image built from the given three bytes and stretched to 2384 by
                    // 3370, added to the document ahead of the report image.
                    Image img = Image.getInstance(1, 1, 3, 8, new byte[]{(byte) 255, (byte) 255, (byte) 255});
                    img.Z0(imageWidth, imageHeight);
                    document.a(img);

                    float width = bitmap.getWidth();
                    float height = bitmap.getHeight();
                    // A bitmap smaller than the target in both dimensions is added at full size,
                    // and the first argument passed to c1 is half the 2384 width minus half the
                    // bitmap width.
                    if (width < imageWidth && height < imageHeight) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                        Image image = Image.getInstance(baos.toByteArray());
                        image.f1(9);
                        image.c1(imageWidth / 2 - width / 2, 0);
                        document.a(image);

                        try {
                            baos.close();
                        } catch (Exception e) {
                        }
                    } else {
                        // fit the bitmap into the page keeping its aspect ratio
                        float scaleW = width / imageWidth;
                        float scaleH = height / imageHeight;
                        // The larger of the two ratios sets the scale, so the result fits both
                        // limits. Example: 2160×6000 gives scaleW ≈ 0.906 and scaleH ≈ 1.780; the
                        // height stays 3370 and the width becomes 2160 / 1.780 ≈ 1213.
                        if (scaleW >= scaleH) {
                            imageHeight = height / scaleW;
                        } else {
                            imageWidth = width / scaleH;
                        }

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        // If BitmapScaler returns null, no report image is added but the path is
                        // still reported as a success.
                        Bitmap output = BitmapHelper.scaleBitmap(WeeklyActivity.this, bitmap, (int) imageWidth, (int) imageHeight);
                        if (null != output) {
                            output.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            Image image = Image.getInstance(baos.toByteArray());
                            image.f1(9);
                            // 1192 is half of 2384; with the ≈1213 width from the example above,
                            // the first argument is about 585.4.
                            image.c1(1192f - imageWidth / 2, 0);
                            document.a(image);
                        }

                        try {
                            baos.close();
                        } catch (Exception e) {
                        }
                    }
                    // The path is sent only after the document, writer and stream are closed below.
                    exported = true;
                } catch (Exception | Error e) {
                    // Any Exception or Error deletes the partial file and reports failure; the
                    // closing steps after this block still run either way.
                    try {
                        if (f != null && f.exists()) {
                            f.delete();
                        }
                    } catch (Exception e2) {
                    }
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
                // Document, writer and stream are closed in that order on both the success and the
                // failure path.
                if (document != null) {
                    document.close();
                }
                if (pdfWriter != null) {
                    pdfWriter.close();
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (exported) {
                    handler.obtainMessage(1, f.getAbsolutePath()).sendToTarget();
                }
            }
        }.start();
    }

    // Renders every report cell except types 10, 11 and 12 one below the other into a single bitmap
    private Bitmap renderReportBitmap(int scale) {
        Bitmap renderImg = null;
        try {
            // The cache limit is one eighth of the maximum heap measured in kilobytes; the bitmaps
            // are stored under keys "0", "1" and so on in capture order.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(cacheSize);

            int height = 0;
            int idx = 0;
            // Each cell is rendered through the adapter once more, outside the list, so cells that
            // are off screen also appear.
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                int count = adapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    int type = adapter.getItemViewType(i);
                    // Types 10, 11 and 12 are skipped, so the export cell, the type-5 companion
                    // cell and the closing cell never appear in the image.
                    if (type != 11 && type != 12 && type != 10) {
                        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, type);
                        adapter.bindViewHolder(holder, i);
                        // The width is exactly the list's width and the height is unbounded, so
                        // each cell takes its natural full height; it is then laid out at that
                        // size before its drawing cache is read.
                        holder.itemView.measure(
                                View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                        holder.itemView.setDrawingCacheEnabled(true);
                        holder.itemView.buildDrawingCache();
                        Bitmap cacheBitmap = holder.itemView.getDrawingCache();
                        if (cacheBitmap != null) {
                            lruCache.put(String.valueOf(idx), cacheBitmap);
                            // Only cells that produced a drawing cache add height and an index,
                            // which keeps idx and height in step with what the drawing loop below
                            // will draw.
                            height += holder.itemView.getMeasuredHeight();
                            ++idx;
                        }
                    }
                }
            }

            int width = DisplayUtil.getScreenWidth(this);
            // The bitmap uses the screen width, not the list width. Example: a 1080-pixel screen
            // and 5000 pixels of cells at scale 2 give a 2160×10000 ARGB_8888 bitmap of 86,400,000
            // bytes; if that allocation fails, the scale-1 retry needs a quarter of it.
            Bitmap bitmap = Bitmap.createBitmap(width * scale, height * scale, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            // Fills with the list background only when that is a plain color, as setupViews sets
            // it; any other background leaves the bitmap transparent.
            Drawable lBackground = recyclerView.getBackground();
            if (lBackground instanceof ColorDrawable) {
                int lColor = ((ColorDrawable) lBackground).getColor();
                canvas.drawColor(lColor);
            }
            Paint paint = new Paint();
            int iHeight = 0;
            // The canvas is already scaled, so cells are stacked in unscaled pixels, each placed
            // directly below the one before it.
            for (int i = 0; i < idx; i++) {
                Bitmap bmp = lruCache.get(String.valueOf(i));
                canvas.drawBitmap(bmp, 0f, iHeight, paint);
                iHeight += bmp.getHeight();
            }
            // Clears the cache, so the stored cell bitmaps are no longer held once they are drawn.
            lruCache.evictAll();
            renderImg = bitmap;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return renderImg;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // displayMode is assigned before super.onCreate runs.
        themeMode = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_report);
        // Set so that the first onResume calls reloadData; the init order below matters because
        // setupRecyclerView needs the fields set by initData and the view from setupViews.
        needsReload = true;

        initData();
        setupViews();
        setupRecyclerView();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The export item appears only when notes exist; message 99 calls invalidateOptionsMenu so
        // this is checked again after each load.
        if (hasNotes) {
            getMenuInflater().inflate(R.menu.menu_export, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every tap on the export item is logged before startExport, even one that startExport
        // ignores because an export is already running.
        if (item.getItemId() == R.id.menu_export) {
            EventLogger.logEvent(this, pageName, "menu-export");
            startExport();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the ad loader along with the screen; onResume calls s on it again.
        if (adLoader != null) {
            adLoader.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The entry state is set to 3 unless it is currently 0 or 4.
        if (AppStatus.getEntryState(this) != 0 && AppStatus.getEntryState(this) != 4) {
            AppStatus.setEntryState(this, 3);
        }
        if (needsReload) {
            needsReload = false;
            // When orderChanged is set, chartType is read again from AppStatus before reloading,
            // so the rebuilt list can highlight the stored chart.
            if (orderChanged) {
                orderChanged = false;
                chartType = AppStatus.getChartType(this);
            }
            reloadData();
        }

        if (adLoader != null) {
            adLoader.resume();
        }
        // Runs on every resume, so expiry of the current banner is checked each time the screen
        // returns.
        initAd();
    }
    
    // Drops an expired banner and requests a new one
    private void initAd() {
        // Ad-free users never get a loader created or refreshed here.
        if (AppSettings.isAdFree(this)) {
           return;
        }
        if (adLoader != null) {
            // A loader older than the request expiry since its creation, or whose last view
            // delivery is older than the load expiry, is released and dropped so a new one is
            // built below. A stamp of 0 means no time was recorded and skips its check.
            if (adRequestTime != 0 && System.currentTimeMillis() - adRequestTime > RemoteConfig.getSessionTimeoutMillis(this)) {
                adLoader.destroy(this);
                adLoader = null;
            } else if (lastAdLoadTime != 0 && System.currentTimeMillis() - lastAdLoadTime > RemoteConfig.getRefreshMinutesMillis(this)) {
                adLoader.destroy(this);
                adLoader = null;
            }
        }

        if (adLoader == null) {
            EventLogger.logEvent(this,"广告统计", pageName+"-initAD");

            // The callbacks log analytics events; b swaps the given view into adContainer unless
            // ad-free status was granted in the meantime, and stamps lastAdLoadTime either way.
            AdRequest adRequestList = new AdRequest(new AdListener2() {
                @Override
                public void onAdLoaded(Context context, View view, AdInfo info) {
                    EventLogger.logEvent(WeeklyActivity.this,"广告统计", pageName+"-onAdLoad");
                    if (!AppSettings.isAdFree(WeeklyActivity.this)) {
                        if (view != null) {
                            adContainer.removeAllViews();
                            adContainer.addView(view);
                        }
                    }
                    lastAdLoadTime = System.currentTimeMillis();
                }

                @Override
                public void onAdClicked(Context context, AdInfo info) {
                    EventLogger.logEvent(WeeklyActivity.this,"广告统计", pageName+"-onAdClick");
                }

                @Override
                public void onAdFailedToLoad(AdError2 error) {
                    EventLogger.logEvent(WeeklyActivity.this,"广告统计", pageName+"-onAdLoadFailed");
                    // The failure carries no context: the activity that loaded the ad stands in.
                    Context context = WeeklyActivity.this;
                    // Releases and clears the loader, so the next initAd builds a new one instead
                    // of keeping a loader that had an error.
                    if (adLoader != null && context instanceof Activity) {
                        adLoader.destroy((Activity) context);
                        adLoader = null;
                    }
                }
            });
            // The request list takes the main page banner's requests and order (AdConfigProvider);
            // adRequestTime is stamped when the loader is created, which is when the request
            // expiry in initAd starts.
            AdConfigProvider.Config adConfig = AdConfigProvider.getConfig(this);
            adRequestList.addAll(adConfig.requests());
            adRequestList.setOrderList(adConfig.orderList());
            lastAdLoadTime = 0;
            adLoader = new InterstitialAd();
            adLoader.load(this, adRequestList);
            adRequestTime = System.currentTimeMillis();
        }
    }
}
