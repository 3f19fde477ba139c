package period.calendar;

import app.period.ReminderSettings;
import app.backup2.DisplayUtil;
import app.backup2.PeriodCalendar;
import app.chart.MonthAdapter;
import app.base2.BaseActivity;
import app.common.AppSettings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seltavio.dalnolor.period.DateSelectActivity;

import java.util.Calendar;
import java.util.HashMap;

public class MonthGrid {
    private LinearLayout rowContainer; // 行容器
    private MonthAdapter periodManager;
    private BaseActivity context;
    private HashMap<Long, ReminderSettings> recordMap;
    private boolean selectable;
    private ChangeListener listener;

    private long monthStart; // 起始日期
    private long rangeStart; // 开始日期
    private long rangeEnd; // 结束日期
    private boolean allowCheck;
    private int colorR, colorG, colorB;

    public interface ChangeListener {
        void onSelectionChanged();
    }

    public MonthGrid(MonthAdapter periodManager, BaseActivity context,
                     LinearLayout rowContainer, long monthStart, long rangeStart,
                     long rangeEnd, boolean allowCheck, HashMap<Long, ReminderSettings> recordMap,
                     boolean selectable, ChangeListener listener, int colorR, int colorG, int colorB) {
        super();
        this.context = context;
        this.rowContainer = rowContainer;
        this.monthStart = monthStart;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.allowCheck = allowCheck;
        this.periodManager = periodManager;
        this.recordMap = recordMap;
        this.selectable = selectable;
        this.listener = listener;
        this.colorR = colorR;
        this.colorG = colorG;
        this.colorB = colorB;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        boolean isCurrentMonth = false;

        if (periodManager.isShowDetail() && monthStart == calendar.getTimeInMillis()) {
            isCurrentMonth = true;
        }
        buildGrid(isCurrentMonth);
    }

    private void buildGrid(boolean shouldFade) {
        // 获取当月第一天是星期几
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(monthStart);
        int currDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int marginTop = (currDayOfWeek - 1) < 0 ? 0 : (currDayOfWeek - 1);

        int weekStart = AppSettings.getWeekStart(context);
        switch (weekStart) {
            case 1:
                if (marginTop == 0)
                    marginTop = 6;
                else
                    marginTop = marginTop - 1;
                break;
            case 0:
                marginTop = (marginTop) < 0 ? 0 : marginTop;
                break;
            default:
                if (marginTop == 6)
                    marginTop = 0;
                else
                    marginTop = marginTop + 1;
                break;
        }

        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayCount = AppSettings.DateMath.getDaysInMonth(year, monthOfYear);

        // 计算需要的行数
        int totalCells = marginTop + dayCount;
        int rowCount = totalCells % 7 == 0 ? totalCells / 7 : (totalCells / 7) + 1;

        int screenWidth = DisplayUtil.getScreenWidth(context);
        rowContainer.removeAllViews();

        // 重设高度
        ViewGroup.LayoutParams params = rowContainer.getLayoutParams();
        int cellWidth = (int) (((float) screenWidth) / 7.0f);
        float ratio = screenWidth <= 480 ? 1.2f : 1.05f;
        int cellHeight = (int) (cellWidth * ratio);

        params.width = screenWidth;
        params.height = (rowCount) * cellHeight;
        rowContainer.setLayoutParams(params);

        Calendar today = Calendar.getInstance();
        long todayTimestamp = today.getTimeInMillis();
        int todayInt = Integer.MIN_VALUE;
        if (monthStart <= todayTimestamp && todayTimestamp < AppSettings.DateMath.getNextMonthStart(monthStart))
            todayInt = today.get(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < rowCount; i++) {
            LinearLayout layoutItem = new LinearLayout(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, cellHeight);
            layoutItem.setLayoutParams(layoutParams);
            layoutItem.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < 7; j++) {
                // 一格
                int k = i * 7 + j;
                int seq;
                if (currDayOfWeek - 1 < weekStart)
                    seq = (k + 1) - (currDayOfWeek - 1) - (7 - weekStart);
                else
                    seq = (k + 1) - (currDayOfWeek - 1) + weekStart;

                // 构建dayItem
                DayInfo item = new DayInfo();
                if (seq > 0 && seq <= dayCount) {
                    item.setDay(seq);

                    long seqTime = AppSettings.DateMath.addDays(monthStart, seq - 1);
                    item.setFuture(seqTime > todayTimestamp);

                    if (rangeEnd != 0) {
                        item.setEnabled(seqTime <= rangeEnd && seqTime >= rangeStart);
                    } else {
                        item.setEnabled(seqTime >= rangeStart);
                    }
                }
                //今天
                if (todayInt == seq) {
                    item.setToday(true);
                }

                // 事件
                ReminderSettings dayEvent = null;
                if (item.getDay() > 0) {
                    calendar.setTimeInMillis(monthStart);
                    calendar.add(Calendar.DAY_OF_MONTH, item.getDay() - 1);
                    long ts = AppSettings.DateMath.toDayMillis(calendar);
                    if (this.recordMap.containsKey(ts)) {
                        dayEvent = this.recordMap.get(ts);

                        if (dayEvent.isVisible())
                            item.setEnabled(true);
                    }
                }

                // 视图
                DayCell dayCell = new DayCell(periodManager, context, cellWidth, cellHeight, item, dayEvent, shouldFade, allowCheck, colorR, colorG, colorB);

                // 点击事件
                if (item.getDay() > 0 && item.isEnabled()) {
                    // 当天存在事件，那么myCheck保持打钩
                    boolean myCheck = (dayEvent != null && dayEvent.isVisible());
                    final long time = AppSettings.DateMath.toDayMillis(calendar);

                    final boolean finalMyCheck = myCheck;
                    dayCell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context instanceof DateSelectActivity &&
                                    !((DateSelectActivity) context).isCanAnimate()) {
                                return;
                            }

                            if (selectable) {
                                PeriodCalendar.selectSingleDay(recordMap, time, item.isEnabled(), new PeriodCalendar.ToggleCallback() {
                                    @Override
                                    public void onResult(boolean checked) {
                                        buildGrid(false);
                                        listener.onSelectionChanged();
                                    }
                                });
                            } else {
                                PeriodCalendar.toggleDay(context, recordMap, time, item.isEnabled(), new PeriodCalendar.ToggleCallback() {
                                    @Override
                                    public void onResult(boolean checked) {
                                        if (checked) {
                                            if (finalMyCheck) {
                                                dayCell.setCheckOffAnimationListener(new DayCell.AnimationEndListener() {
                                                    @Override
                                                    public void onAnimationEnd() {
                                                        buildGrid(false);
                                                        listener.onSelectionChanged();
                                                    }
                                                });
                                                dayCell.startRipple();
                                            } else {
                                                dayCell.setCheckOnAnimationListener(new DayCell.AnimationEndListener() {
                                                    @Override
                                                    public void onAnimationEnd() {
                                                        buildGrid(false);
                                                        listener.onSelectionChanged();
                                                    }
                                                });
                                                dayCell.startCheck();
                                            }
                                        } else {
                                            buildGrid(false);
                                            listener.onSelectionChanged();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                dayCell.setTag(item);
                layoutItem.addView(dayCell);
            }
            rowContainer.addView(layoutItem);
        }
    }
}
