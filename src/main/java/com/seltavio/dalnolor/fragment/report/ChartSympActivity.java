/*
 * Builds the data for a chart of one symptom across three consecutive date windows and gives it to
 * a RecyclerView adapter. onCreate runs initViews, loadSympData and bindChart in that order. The
 * SympCompat that arrives with the launching Intent is filled in place with each window's start
 * and end and the days on which the symptom was noted. When period history exists, it also gets
 * per-window maps from day index to a cycle marker. Only then is it passed, with the section ids,
 * to SympChartAdapter. Where the windows fall depends on how many entries the stored period list
 * holds.
 */
package com.seltavio.dalnolor.fragment.report;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.ToolbarActivity;
import com.seltavio.dalnolor.adapter.SympChartAdapter;
import com.seltavio.dalnolor.common.PeriodSettings;
import com.seltavio.dalnolor.model.Cell;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.model_compat.PeriodCompat;
import com.seltavio.dalnolor.model_compat.SympCompat;
import com.seltavio.dalnolor.utils.CellHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import dalnolor.pregnancy.ovulationtracker.R;

public class ChartSympActivity extends ToolbarActivity {

  private RecyclerView recyclerView;
  /**
   * Received from the Intent and changed in place by loadSympData; the same instance goes to the
   * adapter, so every field it needs must be set before bindChart runs.
   */
  private SympCompat sympData;
  /**
   * Fixed to the two ids 0 and 1 in loadSympData and handed unchanged to SympChartAdapter as its
   * section list.
   */
  private ArrayList<Integer> sectionIds;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_symp_chart);
    // Order matters: initViews must create recyclerView, and loadSympData must fill sympData,
    // before bindChart reads sympData's title and attaches the adapter.
    initViews();
    loadSympData();
    bindChart();
  }

  @Override
  public void initViews() {
    super.initViews();
    // Must run after setContentView, or findViewById finds no view and returns null.
    recyclerView = (RecyclerView) findViewById(R.id.recycle_view_layout);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    // A null animator turns off RecyclerView item animations.
    recyclerView.setItemAnimator(null);
  }

  public void loadSympData() {
    // The launching Intent must carry a SympCompat under the key "SympCompat"; a missing extra
    // leaves sympData null and the first setter below throws.
    sympData = (SympCompat) getIntent().getSerializableExtra("SympCompat");
    sectionIds = new ArrayList<>();
    sectionIds.add(0);
    sectionIds.add(1);

    Calendar calendar = Calendar.getInstance();
    // Number of stored periods; it selects the branch, with zero, one and two periods handled as
    // special cases and three or more by the default branch.
    int sizeOfHis = PeriodSettings.getPeriodList(this).size();
    // Ranges are filled newest first; missing cycles fall back to 30-day windows
    switch (sizeOfHis) {
      // No period history: three back-to-back 30-day windows ending today, and no cycle maps are
      // set. With today as day 100 the windows are days 71–100, 41–70 and 11–40.
      case 0: {
        long today = PeriodSettings.dateUtil.getToday();
        sympData.setFirstEnd(today);

        calendar.setTimeInMillis(today);
        // Going back 29 days gives 30 days counting today itself.
        calendar.add(Calendar.DAY_OF_MONTH, -29);
        long monthAgo = calendar.getTimeInMillis();
        sympData.setFirstStart(monthAgo);

        calendar.setTimeInMillis(monthAgo);
        // Stepping back one day before the previous start makes the windows touch without sharing
        // a day.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long monthAgoEnd = calendar.getTimeInMillis();

        sympData.setSecondEnd(monthAgoEnd);
        calendar.add(Calendar.DAY_OF_MONTH, -29);
        long twoMonthAgo = calendar.getTimeInMillis();
        sympData.setSecondStart(twoMonthAgo);

        calendar.setTimeInMillis(twoMonthAgo);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long twoMonthAgoEnd = calendar.getTimeInMillis();

        sympData.setThirdEnd(twoMonthAgoEnd);
        calendar.add(Calendar.DAY_OF_MONTH, -29);
        long threeMonthAgo = calendar.getTimeInMillis();
        sympData.setThirdStart(threeMonthAgo);

        // Notes are read separately for each window, so each symptom-day list counts only the
        // notes inside its own window.
        LinkedHashMap<String, Note> monthNotes = PeriodSettings.dbHelper.getNotes(this, monthAgo, today);
        LinkedHashMap<String, Note> twoMonthNotes = PeriodSettings.dbHelper.getNotes(this, twoMonthAgo, monthAgoEnd);
        LinkedHashMap<String, Note> threeMonthNotes = PeriodSettings.dbHelper.getNotes(this, threeMonthAgo, twoMonthAgoEnd);

        sympData.setFirstSymptomDays(PeriodSettings.dbHelper.getSymptomDays(monthNotes, sympData.getSymptom(), monthAgo));
        sympData.setSecondSymptomDays(PeriodSettings.dbHelper.getSymptomDays(twoMonthNotes, sympData.getSymptom(), twoMonthAgo));
        sympData.setThirdSymptomDays(PeriodSettings.dbHelper.getSymptomDays(threeMonthNotes, sympData.getSymptom(), threeMonthAgo));
      }
      break;
      case 1: {
        // One period: the first window runs from that period's start to its end date, and the next
        // two are 30-day windows before it. With menses_start at day 60 the second window is days
        // 30–59 and the third days 0–29.
        PeriodCompat periodBeforeNearest = PeriodSettings.getPeriodList(this).get(0);
        long end = periodBeforeNearest.getEndDate();
        sympData.setFirstEnd(end);

        long menses_start = periodBeforeNearest.getMenses_start();
        sympData.setFirstStart(menses_start);

        calendar.setTimeInMillis(menses_start);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long menses_end = calendar.getTimeInMillis();

        sympData.setSecondEnd(menses_end);
        calendar.add(Calendar.DAY_OF_MONTH, -29);
        long menses_start2 = calendar.getTimeInMillis();

        sympData.setSecondStart(menses_start2);
        calendar.setTimeInMillis(menses_start2);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long menses_end2 = calendar.getTimeInMillis();
        sympData.setThirdEnd(menses_end2);

        calendar.add(Calendar.DAY_OF_MONTH, -29);
        long menses_start3 = calendar.getTimeInMillis();
        sympData.setThirdStart(menses_start3);

        LinkedHashMap<String, Note> monthNotes = PeriodSettings.dbHelper.getNotes(this, menses_start, end);
        LinkedHashMap<String, Note> tow_monthNotes = PeriodSettings.dbHelper.getNotes(this, menses_start2, menses_end);
        LinkedHashMap<String, Note> three_monthNotes = PeriodSettings.dbHelper.getNotes(this, menses_start3, menses_end2);

        sympData.setFirstSymptomDays(PeriodSettings.dbHelper.getSymptomDays(monthNotes, sympData.getSymptom(), menses_start));
        sympData.setSecondSymptomDays(PeriodSettings.dbHelper.getSymptomDays(tow_monthNotes, sympData.getSymptom(), menses_start2));
        sympData.setThirdSymptomDays(PeriodSettings.dbHelper.getSymptomDays(three_monthNotes, sympData.getSymptom(), menses_start3));

        // Cells are built for all three windows, but this branch fills only the first cycle map,
        // so cells before menses_start pass every range check without effect.
        CellHelper data_val = new CellHelper();
        HashMap<String, Cell> list_days = data_val.getCellMap(this, PeriodSettings.dateUtil, PeriodSettings.dbHelper,
            menses_start3, end);
        // Keys are day offsets from the window start returned by daysBetween; values are 4 for a
        // period start (and following pregnancy days), 1 fertile, 2 ovulation and 3 predicted
        // period.
        LinkedHashMap<Integer, Integer> monthMap = new LinkedHashMap<>();
        for (String key : list_days.keySet()) {
          Cell curcell = list_days.get(key);
          long date = curcell.getNote().getDate();

          // Period days other than the start get no entry here unless filled in by the pregnancy
          // loop below.
          if (curcell.isPeriod()) {
            if (date <= end && date >= menses_start) {
              if (curcell.isPeriodStart()) {
                // Offset from the window start, e.g. a period starting on the window's first day
                // gets index 0.
                int index_col = PeriodSettings.dateUtil.daysBetween(menses_start, date);
                monthMap.put(index_col, 4);
                // Finds the stored period whose database start date matches this cell's note and
                // stops at the first match. For a pregnancy period, offsets 1 to length minus 1
                // are also marked 4, e.g. index 3 with length 5 marks 4 through 7.
                for (int i = 0; i < PeriodSettings.getPeriodList(ChartSympActivity.this).size(); i++) {
                  PeriodCompat period = PeriodSettings.getPeriodList(ChartSympActivity.this).get(i);
                  if (period.getDBMenses_start() == curcell.getNote().getDBDate()) {
                    if (period.isPregnancy()) {
                      for (int j = 1; j < period.getPeriod_length(); j++) {
                        monthMap.put(index_col + j, 4);
                      }
                    }
                    break;
                  }
                }
              }
            }
          } else {
            // The three checks run in order on the same key, so a later put overwrites an earlier
            // one: a day both fertile and ovulation ends as 2, and a predicted-period day ends as
            // 3. Pregnancy days get none of these marks.
            if (curcell.isFertile() && !curcell.isPregnancyDay()) {
              if (date <= end && date >= menses_start) {
                monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start, date), 1);
              }
            }

            if (curcell.isOvulation() && !curcell.isPregnancyDay()) {
              if (date <= end && date >= menses_start) {
                monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start, date), 2);
              }
            }

            if (curcell.isPredictedPeriod() && !curcell.isPregnancyDay()) {
              if (date <= end && date >= menses_start) {
                monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start, date), 3);
              }
            }
          }
        }
        // Only the first cycle map is set here; the second and third keep whatever the received
        // SympCompat already held.
        sympData.setFirstCycleMap(monthMap);
      }
      break;
      // Two periods: the second window runs from the older period's start to the day before the
      // newer one's start, and the third is a 30-day window before that. With starts at days 60
      // and 32, the second window is days 32–59 and the third days 2–31.
      case 2: {
        PeriodCompat period1 = PeriodSettings.getPeriodList(this).get(0);
        long end = period1.getEndDate();
        sympData.setFirstEnd(end);

        long menses_start = period1.getMenses_start();
        sympData.setFirstStart(menses_start);

        calendar.setTimeInMillis(menses_start);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long menses_end = calendar.getTimeInMillis();
        sympData.setSecondEnd(menses_end);

        PeriodCompat period2 = PeriodSettings.getPeriodList(this).get(1);
        long menses_start2 = period2.getMenses_start();
        sympData.setSecondStart(menses_start2);

        calendar.setTimeInMillis(menses_start2);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long menses_end2 = calendar.getTimeInMillis();
        sympData.setThirdEnd(menses_end2);

        // The calendar still holds menses_end2, so this lands 29 days earlier, giving a 30-day
        // third window.
        calendar.add(Calendar.DAY_OF_MONTH, -29);
        long months_start = calendar.getTimeInMillis();
        sympData.setThirdStart(months_start);

        LinkedHashMap<String, Note> monthNotes = PeriodSettings.dbHelper.getNotes(this, menses_start, end);
        LinkedHashMap<String, Note> tow_monthNotes = PeriodSettings.dbHelper.getNotes(this, menses_start2, menses_end);
        LinkedHashMap<String, Note> three_monthNotes = PeriodSettings.dbHelper.getNotes(this, months_start, menses_end2);

        sympData.setFirstSymptomDays(PeriodSettings.dbHelper.getSymptomDays(monthNotes, sympData.getSymptom(), menses_start));
        sympData.setSecondSymptomDays(PeriodSettings.dbHelper.getSymptomDays(tow_monthNotes, sympData.getSymptom(), menses_start2));
        sympData.setThirdSymptomDays(PeriodSettings.dbHelper.getSymptomDays(three_monthNotes, sympData.getSymptom(), months_start));

        CellHelper data_val = new CellHelper();
        HashMap<String, Cell> list_days = data_val.getCellMap(this, PeriodSettings.dateUtil, PeriodSettings.dbHelper,
            months_start, end);

        // Two maps are filled because only the first two windows are bounded by real period starts
        // in this branch.
        LinkedHashMap<Integer, Integer> monthMap = new LinkedHashMap<>();
        LinkedHashMap<Integer, Integer> tow_monthMap = new LinkedHashMap<>();
        for (String key : list_days.keySet()) {
          Cell curcell = list_days.get(key);
          long date = curcell.getNote().getDate();
          if (curcell.isPeriod()) {
            if (date <= end && date >= menses_start) {
              if (curcell.isPeriodStart()) {
                int index_col = PeriodSettings.dateUtil.daysBetween(menses_start, date);
                monthMap.put(index_col, 4);
                for (int i = 0; i < PeriodSettings.getPeriodList(ChartSympActivity.this).size(); i++) {
                  PeriodCompat period = PeriodSettings.getPeriodList(ChartSympActivity.this).get(i);
                  if (period.getDBMenses_start() == curcell.getNote().getDBDate()) {
                    if (period.isPregnancy()) {
                      for (int j = 1; j < period.getPeriod_length(); j++) {
                        monthMap.put(index_col + j, 4);
                      }
                    }
                    break;
                  }
                }
              }
            } else if (date < menses_start && date >= menses_start2) {
              if (curcell.isPeriodStart()) {
                int index_col = PeriodSettings.dateUtil.daysBetween(menses_start2, date);
                tow_monthMap.put(index_col, 4);
                for (int i = 0; i < PeriodSettings.getPeriodList(ChartSympActivity.this).size(); i++) {
                  PeriodCompat period = PeriodSettings.getPeriodList(ChartSympActivity.this).get(i);
                  if (period.getDBMenses_start() == curcell.getNote().getDBDate()) {
                    if (period.isPregnancy()) {
                      for (int j = 1; j < period.getPeriod_length(); j++) {
                        tow_monthMap.put(index_col + j, 4);
                      }
                    }
                    break;
                  }

                }
              }

            }
          } else {
            // The same overwrite order as above applies in each window: fertile, then ovulation,
            // then predicted period.
            if (curcell.isFertile() && !curcell.isPregnancyDay()) {
              if (date <= end && date >= menses_start) {
                monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start, date), 1);
              } else if (date < menses_start && date >= menses_start2) {
                tow_monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start2, date), 1);
              }
            }

            if (curcell.isOvulation() && !curcell.isPregnancyDay()) {
              if (date <= end && date >= menses_start) {
                monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start, date), 2);
              } else if (date < menses_start && date >= menses_start2) {
                tow_monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start2, date), 2);
              }
            }

            if (curcell.isPredictedPeriod() && !curcell.isPregnancyDay()) {
              if (date <= end && date >= menses_start) {
                monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start, date), 3);
              } else if (date < menses_start && date >= menses_start2) {
                tow_monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start2, date), 3);
              }
            }
          }
        }
        // The third cycle map is not set in this branch.
        sympData.setFirstCycleMap(monthMap);
        sympData.setSecondCycleMap(tow_monthMap);
      }
      break;
      // Three or more periods: each window runs from a period start to the day before the next
      // newer period's start, using list entries 0, 1 and 2; any further periods are not charted.
      default: { //默认展示 3 个月的内容
        PeriodCompat period1 = PeriodSettings.getPeriodList(this).get(0);
        long a = period1.getEndDate();
        sympData.setFirstEnd(a);

        long menses_start = period1.getMenses_start();
        sympData.setFirstStart(menses_start);

        calendar.setTimeInMillis(menses_start);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long menses_end = calendar.getTimeInMillis();

        sympData.setSecondEnd(menses_end);
        PeriodCompat period2 = PeriodSettings.getPeriodList(this).get(1);
        long menses_start2 = period2.getMenses_start();

        sympData.setSecondStart(menses_start2);
        calendar.setTimeInMillis(menses_start2);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long menses_end2 = calendar.getTimeInMillis();
        sympData.setThirdEnd(menses_end2);

        // The third window ends the day before period 2's start and starts at period 3's start, so
        // it can be any length.
        PeriodCompat period3 = PeriodSettings.getPeriodList(this).get(2);
        long menses_start3 = period3.getMenses_start();
        sympData.setThirdStart(menses_start3);

        LinkedHashMap<String, Note> monthNotes = PeriodSettings.dbHelper.getNotes(this, menses_start, a);
        LinkedHashMap<String, Note> two_monthNotes = PeriodSettings.dbHelper.getNotes(this, menses_start2, menses_end);
        LinkedHashMap<String, Note> three_monthNotes = PeriodSettings.dbHelper.getNotes(this, menses_start3, menses_end2);

        sympData.setFirstSymptomDays(PeriodSettings.dbHelper.getSymptomDays(monthNotes, sympData.getSymptom(), menses_start));
        sympData.setSecondSymptomDays(PeriodSettings.dbHelper.getSymptomDays(two_monthNotes, sympData.getSymptom(), menses_start2));
        sympData.setThirdSymptomDays(PeriodSettings.dbHelper.getSymptomDays(three_monthNotes, sympData.getSymptom(), menses_start3));

        CellHelper data_val = new CellHelper();
        // One cell map spans all three windows, from the oldest start to the newest end.
        HashMap<String, Cell> list_days = data_val.getCellMap(this, PeriodSettings.dateUtil, PeriodSettings.dbHelper,
            menses_start3, a);

        LinkedHashMap<Integer, Integer> monthMap = new LinkedHashMap<>();
        LinkedHashMap<Integer, Integer> tow_monthMap = new LinkedHashMap<>();
        LinkedHashMap<Integer, Integer> three_monthMap = new LinkedHashMap<>();

        // list_days is a HashMap, so cells are visited in no fixed order; the entries of each
        // LinkedHashMap therefore follow visit order, not date order.
        for (String key : list_days.keySet()) {
          Cell curcell = list_days.get(key);
          long date = curcell.getNote().getDate();
          // A period-start cell is routed by date to exactly one window, and its offset is
          // measured from that window's own start.
          if (curcell.isPeriod()) {
            if (date <= a && date >= menses_start) {
              if (curcell.isPeriodStart()) {
                int index_col = PeriodSettings.dateUtil.daysBetween(menses_start, date);
                monthMap.put(index_col, 4);
                for (int i = 0; i < PeriodSettings.getPeriodList(ChartSympActivity.this).size(); i++) {
                  PeriodCompat period = PeriodSettings.getPeriodList(ChartSympActivity.this).get(i);
                  if (period.getDBMenses_start() == curcell.getNote().getDBDate()) {
                    if (period.isPregnancy()) {
                      for (int j = 1; j < period.getPeriod_length(); j++) {
                        monthMap.put(index_col + j, 4);
                      }
                    }
                    break;
                  }
                }
              }

            } else if (date < menses_start && date >= menses_start2) {
              if (curcell.isPeriodStart()) {
                int index_col = PeriodSettings.dateUtil.daysBetween(menses_start2, date);
                tow_monthMap.put(index_col, 4);
                for (int i = 0; i < PeriodSettings.getPeriodList(ChartSympActivity.this).size(); i++) {
                  PeriodCompat period = PeriodSettings.getPeriodList(ChartSympActivity.this).get(i);
                  if (period.getDBMenses_start() == curcell.getNote().getDBDate()) {
                    if (period.isPregnancy()) {
                      for (int j = 1; j < period.getPeriod_length(); j++) {
                        tow_monthMap.put(index_col + j, 4);
                      }
                    }
                    break;
                  }
                }
              }
            } else if (date < menses_start2 && date >= menses_start3) {
              if (curcell.isPeriodStart()) {
                int index_col = PeriodSettings.dateUtil.daysBetween(menses_start3, date);
                three_monthMap.put(index_col, 4);
                for (int i = 0; i < PeriodSettings.getPeriodList(ChartSympActivity.this).size(); i++) {
                  PeriodCompat period = PeriodSettings.getPeriodList(ChartSympActivity.this).get(i);
                  if (period.getDBMenses_start() == curcell.getNote().getDBDate()) {
                    if (period.isPregnancy()) {
                      for (int j = 1; j < period.getPeriod_length(); j++) {
                        three_monthMap.put(index_col + j, 4);
                      }
                    }
                    break;
                  }
                }
              }
            }
          } else {
            // Fertile, ovulation and predicted-period marks use the same three-way routing by
            // window as period starts.
            if (curcell.isFertile() && !curcell.isPregnancyDay()) {
              if (date <= a && date >= menses_start) {
                monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start, date), 1);
              } else if (date < menses_start && date >= menses_start2) {
                tow_monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start2, date), 1);
              } else if (date < menses_start2 && date >= menses_start3) {
                three_monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start3, date), 1);
              }
            }

            if (curcell.isOvulation() && !curcell.isPregnancyDay()) {
              if (date <= a && date >= menses_start) {
                monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start, date), 2);
              } else if (date < menses_start && date >= menses_start2) {
                tow_monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start2, date), 2);
              } else if (date < menses_start2 && date >= menses_start3) {
                three_monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start3, date), 2);
              }
            }

            if (curcell.isPredictedPeriod() && !curcell.isPregnancyDay()) {
              if (date <= a && date >= menses_start) {
                monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start, date), 3);
              } else if (date < menses_start && date >= menses_start2) {
                tow_monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start2, date), 3);
              } else if (date < menses_start2 && date >= menses_start3) {
                three_monthMap.put(PeriodSettings.dateUtil.daysBetween(menses_start3, date), 3);
              }
            }
          }
        }
        // All three cycle maps are replaced only in this branch.
        sympData.setFirstCycleMap(monthMap);
        sympData.setSecondCycleMap(tow_monthMap);
        sympData.setThirdCycleMap(three_monthMap);
      }
    }
  }

  public void bindChart() {
    // The title comes from the received SympCompat, so this must follow loadSympData.
    setTitle(sympData.getTitle());
    // The adapter gets the same sympData instance that loadSympData filled, along with the section
    // ids.
    SympChartAdapter adapter = new SympChartAdapter(this, sectionIds, sympData);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void setToolbarTitle() {
    // Sets the inherited title field to a fixed label; the Activity title itself is replaced in
    // bindChart with the one carried by sympData.
    title = "症状图表页面";
  }
}
