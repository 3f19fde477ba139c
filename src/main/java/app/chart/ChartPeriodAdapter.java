/*
 * Fills a RecyclerView whose rows come from an integer list of view types. Every position gets the
 * same container holder, and on bind the container is emptied and given a freshly built view for
 * type 0, 1 or 2. Type 0 builds a screen-sized panel: if any period record exists, it holds a
 * nested horizontal list driven by ChartPeriodAdapter2 over the shared PeriodList; otherwise it
 * holds a tappable empty state. Type 1 shows two values from AppSettings.periodUtils, and tapping
 * either opens a settings screen. Type 2 shows a tappable banner. Each activity launch first
 * checks the host's launching flag and then calls markLaunching, and change events from the nested
 * adapter and from the reset dialog go to one optional listener.
 */
package app.chart;

import android.content.Intent;
import com.seltavio.dalnolor.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventLogger;
import app.assetcache.ThemeUtils;
import app.backup2.DisplayUtil;
import app.backup2.LocaleStrings;
import app.common.AppSettings;
import app.dialog.ResetDialogHelper;
import app.period.PeriodEntry;
import app.period.PeriodList;
import app.text.StringDecoder;

import com.seltavio.dalnolor.period.PeriodStartCalendarActivity;
import com.seltavio.dalnolor.report.ChartPeriodActivity;
import com.seltavio.dalnolor.setting.MensesPredictionActivity;
import com.seltavio.dalnolor.setting.PeriodPredictionActivity;

import java.util.ArrayList;

public class ChartPeriodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = StringDecoder.decode("HGU1aV5kbGMfYSJ0", "PqlG13Hp");

    /**
     * All three are kept as references, not copies, so later changes to viewTypes or periodData
     * show up on the next bind or notify.
     */
    private ChartPeriodActivity activity;
    private ArrayList<Integer> viewTypes;
    private PeriodList periodData;

    public ChartPeriodAdapter(ChartPeriodActivity activity, ArrayList<Integer> viewTypes,
                              PeriodList periodData) {
        this.activity = activity;
        this.viewTypes = viewTypes;
        this.periodData = periodData;
    }

    @Override
    public int getItemCount() {
        return viewTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each stored integer is used directly as the view type, so onBindViewHolder decides which
        // builder runs from this value alone.
        return viewTypes.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the XML root's layout params are not applied, which
        // is why each builder sets its own layout params on the view it returns.
        View v = LayoutInflater.from(activity).inflate(R.layout.holder_container, null);
        return new ContainerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout containerView = ((ContainerViewHolder) holder).getContainer();
        if (containerView != null) {
            // Holders are recycled, so the previous row's child must be removed first or views
            // would pile up in one container.
            containerView.removeAllViews();
            View view0 = null;
            // Any type other than 0, 1 or 2 leaves view0 null, and the container stays empty.
            switch (getItemViewType(position)) {
                case 0:
                    view0 = buildCalendarView();
                    break;
                case 1:
                    view0 = buildPredictionView();
                    break;
                case 2:
                    view0 = buildStartView();
                    break;
            }
            if (view0 != null) {
                containerView.addView(view0);
            }
        }
    }

    /**
     * Wraps the shared holder layout; container is null if that layout has no view with this id,
     * and onBindViewHolder checks for that before use.
     */
    private static class ContainerViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;

        ContainerViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.container);
        }

        public LinearLayout getContainer() {
            return container;
        }
    }

    /**
     * Builds a panel as wide as the screen and as tall as the activity's available height. The
     * record count from AppSettings, not periodData, decides whether the chart or the empty state
     * is shown.
     */
    private View buildCalendarView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_period_chart2, null);
        int width = DisplayUtil.getScreenWidth(activity);
        int height = activity.getAvailableHeight();
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        int size = Math.min(width, height);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayout contentLayout = view.findViewById(R.id.content_layout);
        LinearLayout calendarLayout = view.findViewById(R.id.btn_calendar);
        LinearLayout recordLayout = view.findViewById(R.id.btn_add);
        RelativeLayout noContentLayout = view.findViewById(R.id.no_data_layout);
        ViewGroup.LayoutParams unitLP = noContentLayout.getLayoutParams();
        // Makes the empty-state box square, with a side no larger than the panel's shorter side.
        // Example: a 1080 wide, 900 high panel with 600x700 params gives a 600x600 box.
        unitLP.width = unitLP.height = Math.min(size, Math.min(unitLP.width, unitLP.height));
        noContentLayout.setLayoutParams(unitLP);

        if (AppSettings.getPeriodRecords(activity).size() > 0) {
            noContentLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            calendarLayout.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.VISIBLE);

            // The row height scales the activity's chart ratio by the period length from a new,
            // empty PeriodEntry, minus 6.5dp in pixels. Example: ratio 40 × length 5 = 200; at
            // density 2, 200 − 13 = 187 px after the int cast.
            float ratio = activity.getChartRatio() * AppSettings.periodUtils.getPeriodLength(activity, new PeriodEntry());
            float itemHeight = ratio - 6.5f * activity.getResources().getDisplayMetrics().density;

            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) itemHeight));

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManager.setReverseLayout(false);
            // Start with at most the last six periods in view
            int fromIndex = periodData.getPeriods().size() - 6;
            // With fewer than six periods the difference is negative, for example 4 − 6 = −2, so
            // it is clamped to the first position.
            if (fromIndex < 0) {
                fromIndex = 0;
            }
            layoutManager.scrollToPosition(fromIndex);
            recyclerView.setLayoutManager(layoutManager);
            // With no item animator, changes in the nested list are redrawn without animation.
            recyclerView.setItemAnimator(null);
            ChartPeriodAdapter2 adapter2 = new ChartPeriodAdapter2(activity, periodData);
            adapter2.setListener(new ChartPeriodAdapter2.OnChangeListener() {
                @Override
                public void onChanged(boolean isLoading) {
                    // The field is read when the event fires, not when this panel is built, so a
                    // listener set after binding still receives nested-adapter changes.
                    if (listener != null) {
                        listener.onChanged(isLoading);
                    }
                }
            });
            recyclerView.setAdapter(adapter2);
        } else {
            TextView addTV = view.findViewById(R.id.no_data_tv);
            addTV.setTextColor(ThemeUtils.getNoDataColor(activity));
            noContentLayout.setVisibility(View.VISIBLE);
            noContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while a launch is already marked on the activity does nothing. This
                    // stops repeated taps from starting the screen twice.
                    if (activity.launching) {
                        return;
                    }
                    activity.markLaunching();
                    EventLogger.logEvent(activity, StringDecoder.decode("HGUZaQ1kNGMvYTF0", "swEqj5px"), StringDecoder.decode("PmUMYQZsZ2EPZA==", "jXmrFf6Y"));
                    Intent intent = new Intent(activity, PeriodStartCalendarActivity.class);
                    intent.putExtra(StringDecoder.decode("P2QRdDB0QXBl", "lRuw13im"), 2);
                    // The result comes back to the host activity under request code 5, the same
                    // code the type 2 banner uses.
                    activity.startActivityForResult(intent, 5);
                }
            });

            recyclerView.setVisibility(View.GONE);
            calendarLayout.setVisibility(View.GONE);
            recordLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Any exception while building is printed and null is returned, and onBindViewHolder then
     * leaves that row empty.
     */
    private View buildPredictionView() {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_period_chart3, null);
            int width = DisplayUtil.getScreenWidth(activity);
            view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView mensesTitleTV = view.findViewById(R.id.menses_title_tv);
            RelativeLayout layout1 = view.findViewById(R.id.layout_1);
            TextView key1TV = view.findViewById(R.id.key_1_tv);
            TextView value1TV = view.findViewById(R.id.value_1_tv);
            TextView unit1TV1 = view.findViewById(R.id.unit_1_tv);
            TextView unit1TV = view.findViewById(R.id.unit_1_tv_1);
            RelativeLayout layout2 = view.findViewById(R.id.layout_2);
            TextView key2TV = view.findViewById(R.id.tv_key_2);
            TextView value2TV = view.findViewById(R.id.tv_2);
            TextView unit2TV1 = view.findViewById(R.id.tv_unit_2);
            TextView unit2TV = view.findViewById(R.id.tv_unit_2_1);

            int mainColor = ThemeUtils.getMainColor(activity);
            mensesTitleTV.setTextColor(mainColor);
            value1TV.setTextColor(mainColor);
            value2TV.setTextColor(mainColor);
            int cColor = ThemeUtils.getSecondaryColor(activity);
            key1TV.setTextColor(cColor);
            unit1TV1.setTextColor(cColor);
            key2TV.setTextColor(cColor);
            unit2TV1.setTextColor(cColor);

            mensesTitleTV.setText(activity.getString(R.string.en_prediction) + StringDecoder.decode("Og==", "PzrcpwYU"));
            // The number shown is one more than getMensesLength returns. Example: 27 displays as
            // 28, and the unit text is chosen for 28.
            int cycleInt = AppSettings.periodUtils.getMensesLength(activity) + 1;
            String cycleUnitStr = LocaleStrings.getDayWord(cycleInt, activity);

            int durationInt = AppSettings.periodUtils.getPeriodLength(activity, new PeriodEntry());
            String durationUnitStr = LocaleStrings.getDayWord(durationInt, activity);

            value1TV.setText(String.valueOf(cycleInt));
            // Both unit views get the same text, but only unit1TV1 was given the secondary color
            // above.
            unit1TV1.setText(cycleUnitStr);
            unit1TV.setText(cycleUnitStr);

            value2TV.setText(String.valueOf(durationInt));
            unit2TV1.setText(durationUnitStr);
            unit2TV.setText(durationUnitStr);

            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.launching) {
                        return;
                    }
                    activity.markLaunching();
                    Intent cycleIntent = new Intent(activity, MensesPredictionActivity.class);
                    // Both prediction rows start their screens with request code 4, so the result
                    // alone does not tell the host which row was tapped.
                    activity.startActivityForResult(cycleIntent, 4);
                }
            });
            layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.launching) {
                        return;
                    }
                    activity.markLaunching();
                    Intent periodIntent = new Intent(activity, PeriodPredictionActivity.class);
                    activity.startActivityForResult(periodIntent, 4);
                }
            });
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null until setListener is called. Every use checks for null, so events are silently dropped
     * without a listener.
     */
    private OnPeriodChangeListener listener;

    /**
     * The flag comes straight from ChartPeriodAdapter2 on the calendar path and is always true on
     * the reset dialog path.
     */
    public interface OnPeriodChangeListener {
        void onChanged(boolean b);
    }

    public void setListener(OnPeriodChangeListener l) {
        this.listener = l;
    }

    /**
     * Builds a full-width banner whose tap either shows the reset dialog or opens the start
     * calendar, depending on AppSettings at tap time.
     */
    private View buildStartView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_period_chart1, null);
        view.findViewById(R.id.wrap).setBackgroundResource(R.drawable.ic_period_start_back);
        ((TextView) view.findViewById(R.id.desc_tv)).setTextColor(ThemeUtils.getMainColor(activity));
        view.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtil.getScreenWidth(activity),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog branch does not check or set the launching flag. Only the else branch
                // guards against repeated launches.
                if (AppSettings.shouldShowResetDialog(activity)) {
                    ResetDialogHelper mHelper = new ResetDialogHelper();
                    mHelper.setCallback(new ResetDialogHelper.OnChangedListener() {
                        @Override
                        public void onChanged() {
                            if (listener != null) {
                                // Reports true once the dialog signals a change, so the host can
                                // treat it the same as a loading change.
                                listener.onChanged(true);
                            }
                        }
                    });
                    mHelper.showResetDialog(activity, 0);
                } else {
                    if (activity.launching) {
                        return;
                    }
                    activity.markLaunching();
                    // Same event name, extra and request code as the empty-state tap, so the host
                    // handles both entry points alike.
                    EventLogger.logEvent(activity, StringDecoder.decode("HGUZaQ1kNGMvYTF0", "om0pzR6o"), StringDecoder.decode("CGUfYQtsNGEjZA==", "0SSR64nr"));
                    Intent intent = new Intent(activity, PeriodStartCalendarActivity.class);
                    intent.putExtra(StringDecoder.decode("DGQhdGt0TXBl", "h1iH44PD"), 2);
                    activity.startActivityForResult(intent, 5);
                }
            }
        });

        return view;
    }

}
