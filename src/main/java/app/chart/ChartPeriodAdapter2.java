package app.chart;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.assetcache.ThemeUtils;
import app.backup2.SingletonHolder;
import app.common.AppSettings;
import app.dialog.ChangeListener;
import app.dialog.MensesEditDialog;
import app.dialog.PeriodDateDialog;
import app.dialog.ThemedAlertDialog;
import app.period.PeriodEntry;
import app.period.PeriodList;
import app.text.StringDecoder;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Period;
import com.seltavio.dalnolor.report.ChartPeriodActivity;
import com.seltavio.dalnolor.setting.pregnancy.PregnancyActivity;

import java.util.Calendar;

class ChartPeriodAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private float density;
    private PeriodList data;
    private ChartPeriodActivity activity;
    private Typeface boldTypeface;
    private Typeface regularTypeface;
    private int barUnits = 56;
    private int currentYear;

    private OnChangeListener listener;

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    ChartPeriodAdapter2(ChartPeriodActivity activity, PeriodList data) {
        super();
        this.activity = activity;
        this.data = data;
        density = activity.getChartRatio();
        barUnits = activity.getColumnWidth();
        regularTypeface = SingletonHolder.getInstance().getRegularTypeface();
        boldTypeface = SingletonHolder.getInstance().getBoldTypeface();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        currentYear = cal.get(Calendar.YEAR);
    }

    private int selectedIndex;

    private void showOptionsDialog() {

        AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(activity);
        builder.setItems(new String[]{activity.getString(R.string.upgrade_pregnancy_pro), activity.getString(R.string.cancel_pregnancy)}, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.launching = false;
                switch (which) {
                    case 0:
                        PregnancyActivity.start4(activity, 4);
                        activity.finish();
                        dialog.dismiss();
                        break;
                    case 1:
                        AlertDialog.Builder builder2 = new ThemedAlertDialog.ThemedBuilder(activity);
                        builder2.setTitle(activity.getString(R.string.tip));
                        builder2.setMessage(activity.getString(R.string.hint_cancel_pregnancy));
                        builder2.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (data.getPeriods() == null || data.getPeriods().size() <= 0) {
                                    return;
                                }

                                AppSettings.setPregnancyMode(activity, false);
                                PeriodEntry periodEntry = data.getPeriods().get(selectedIndex);

                                if (periodEntry.getEditTime() > 0) {
                                    periodEntry.setPregnancy(false);

                                    periodEntry.setPeriod_length(AppSettings.calculator.calculatePeriodLength(activity, periodEntry));
                                    AppSettings.calculator.updatePeriod(activity, periodEntry);
                                } else {
                                    AppSettings.calculator.deletePeriod(activity, AppSettings.database, periodEntry);
                                }

                                if (listener != null) {
                                    listener.onChanged(true);
                                }
                            }
                        });
                        builder2.setNegativeButton(activity.getString(R.string.cancel), null);
                        builder2.create().show();
                        dialog.dismiss();
                        break;
                    default:
                }
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.launching = false;
            }
        });
        builder.create().show();
    }

    // Returns whether the entry at this position shows its year; marks the next entry when the year changes.
    private boolean checkYearBoundary(int position) {
        try {
            if (position == 0) {
                if (data.getSortedPeriods().size() > 1) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(data.getSortedPeriods().get(position).getMenses_start());
                    int year = cal.get(Calendar.YEAR);
                    cal.setTimeInMillis(data.getSortedPeriods().get(position + 1).getMenses_start());
                    int nextYear = cal.get(Calendar.YEAR);

                    if (year != nextYear) {
                        data.getSortedPeriods().get(position + 1).setSelected(true);
                    }
                }
                return true;
            }
            if (position == data.getSortedPeriods().size() - 1) {
                return false;
            } else {

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(data.getSortedPeriods().get(position).getMenses_start());
                int year = cal.get(Calendar.YEAR);
                cal.setTimeInMillis(data.getSortedPeriods().get(position + 1).getMenses_start());
                int nextYear = cal.get(Calendar.YEAR);

                if (year != nextYear) {
                    data.getSortedPeriods().get(position + 1).setSelected(true);
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    @Override
    public int getItemCount() {
        return data != null ? data.getSortedPeriods().size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        boolean isDarkTheme = ThemeUtils.isDarkTheme(activity);
        ChartViewHolder holder = (ChartViewHolder) viewHolder;
        PeriodEntry entry = data.getSortedPeriods().get(position);
        Period notePeriod = (PeriodEntry) AppSettings.getPeriods(activity).get(0);

        Calendar cal = Calendar.getInstance();

        holder.rowContainer.setOnClickListener(null);

        if (entry.isPregnancy()) {

            long beginTime = AppSettings.calculator.addDays(entry.getMenses_start(), entry.getPregnancyDate());
            cal.setTimeInMillis(beginTime);
            if(checkYearBoundary(position) || entry.isSelected()){
                int year = cal.get(Calendar.YEAR);
                holder.yearText.setText(String.valueOf(year));
                if(year == currentYear) {
                    holder.yearText.setTextColor(ThemeUtils.getHighlightColor(activity));
                }else{
                    holder.yearText.setTextColor(ThemeUtils.getNormalTextColor(activity));
                }
                holder.yearIcon.setVisibility(View.VISIBLE);
            }else{
                holder.yearText.setText("");
                holder.yearIcon.setVisibility(View.INVISIBLE);
            }

            String datetext = AppSettings.calculator.formatMonth(beginTime, activity.getResources().getConfiguration().locale);

            datetext += "\n" + cal.get(Calendar.DATE);
            holder.dateText.setText(datetext);
            holder.dateText.setTextColor(isDarkTheme ? 0x99FFFFFF : 0x99000000);
            holder.dateText.setTypeface(regularTypeface);
            int pregDays;
            holder.pregnancyContainer.setVisibility(View.VISIBLE);
            holder.periodContainer.setVisibility(View.GONE);
            if (notePeriod.getMenses_start() != entry.getMenses_start() || !AppSettings.isPregnancyMode(activity)) {
                pregDays = entry.getPeriod_length() - 1 - entry.getPregnancyDate();

                if (notePeriod.getMenses_start() >= entry.getMenses_start()) {
                    holder.rowContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PeriodDateDialog dialog = new PeriodDateDialog(activity, data.getPeriods(),
                                    data.getPeriods().size() - 1 - position);
                            dialog.setChangeListener(new ChangeListener() {
                                @Override
                                public void onChanged() {
                                    if (listener != null) {
                                        listener.onChanged(true);
                                    }
                                }
                            });
                            dialog.show();
                        }

                    });
                }
            } else {
                pregDays = AppSettings.calculator.daysBetween(AppSettings.calculator.addDays(entry.getMenses_start(), entry.getPregnancyDate()), System.currentTimeMillis());
                holder.rowContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!activity.launching) {
                            activity.markLaunching();
                            selectedIndex = data.getPeriods().size() - 1 - position;
                            showOptionsDialog();
                        }
                    }
                });
            }


            if (pregDays > barUnits) {
                holder.pregnancyTopBar.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (2f * barUnits / 11f * density));
                holder.pregnancyTopBar.setLayoutParams(topLayoutParams);

                LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (9f * barUnits / 11f * density));
                holder.pregnancyBottomBar.setLayoutParams(bottomLayoutParams);
            } else {
                holder.pregnancyTopBar.setVisibility(View.GONE);

                LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (pregDays * density));
                holder.pregnancyBottomBar.setLayoutParams(bottomLayoutParams);
            }
            holder.weeksText.setText(String.valueOf(pregDays));
        } else {
            long beginTime = entry.getMenses_start();

            cal.setTimeInMillis(beginTime);
            if(checkYearBoundary(position) || entry.isSelected()){
                int year = cal.get(Calendar.YEAR);
                holder.yearText.setText(String.valueOf(year));
                if(year == currentYear) {
                    holder.yearText.setTextColor(ThemeUtils.getHighlightColor(activity));
                }else{
                    holder.yearText.setTextColor(ThemeUtils.getNormalTextColor(activity));
                }
                holder.yearIcon.setVisibility(View.VISIBLE);
            }else{
                holder.yearText.setText("");
                holder.yearIcon.setVisibility(View.INVISIBLE);
            }

            String datetext = AppSettings.calculator.formatMonth(beginTime, activity.getResources().getConfiguration().locale);

            datetext += "\n" + cal.get(Calendar.DATE);
            holder.dateText.setText(datetext);
            holder.pregnancyContainer.setVisibility(View.GONE);
            holder.periodContainer.setVisibility(View.VISIBLE);
            holder.lengthText.setText(String.valueOf(entry.getPeriod_length()));
            holder.daysText.setText(String.valueOf(Math.abs(entry.getMensesLength(true)) + 1));

            holder.daysText.setTextColor(
                    Color.parseColor(StringDecoder.decode(isDarkTheme ? "" : "", isDarkTheme ? "" : "")));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) ((Math.abs(entry.getMensesLength(true)) + 1 > barUnits * 9f / 11f ? barUnits * 9f / 11f
                            : Math.abs(entry.getMensesLength(true)) + 1) * density));
            holder.cycleBar.setLayoutParams(layoutParams);


            if (entry.getPeriod_length() > barUnits) {

                holder.periodTopBar.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (2f * barUnits / 11f * density));
                holder.periodTopBar.setLayoutParams(topLayoutParams);

                LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (9f * barUnits / 11f * density));
                holder.periodBar.setLayoutParams(bottomLayoutParams);
            } else {
                holder.periodTopBar.setVisibility(View.GONE);

                LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (entry.getPeriod_length() * density));
                holder.periodBar.setLayoutParams(bottomLayoutParams);
            }


            if (entry.getMenses_start() > notePeriod.getMenses_start()) {
                holder.cycleBar.setBackgroundColor(0x66FF6D9E);
                holder.dateText.setTypeface(regularTypeface);
                holder.dateText.setTextColor(isDarkTheme ? 0x99FFFFFF : 0x99000000);
                holder.ovulationView.setVisibility(View.GONE);

                holder.lengthText.setTextColor(0xFFD4D8FD);
            } else if (entry.getMenses_start() == notePeriod.getMenses_start()) {
                holder.cycleBar.setBackgroundColor(0xFFFF6D9E);
                holder.dateText.setTypeface(boldTypeface);
                holder.dateText.setTextColor(isDarkTheme ? 0xD2FFFFFF : 0xD2000000);

                int ovulationDays = AppSettings.calculator.daysBetween(entry.getMenses_start(), System.currentTimeMillis());
                if (ovulationDays > entry.getPeriod_length()) {
                    holder.ovulationView.setVisibility(View.GONE);
                } else if (ovulationDays > this.barUnits) {
                    holder.ovulationView.setVisibility(View.GONE);
                    holder.periodTopBar.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) (2f * barUnits / 11f * density));
                    holder.periodTopBar.setLayoutParams(topLayoutParams);

                    LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) (9f * barUnits / 11f * density));
                    holder.periodBar.setLayoutParams(bottomLayoutParams);
                } else {
                    holder.ovulationView.setVisibility(View.VISIBLE);
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ovulationDays * density));
                    holder.ovulationView.setLayoutParams(layoutParams);
                }

                holder.rowContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MensesEditDialog dialog = new MensesEditDialog(activity, data.getPeriods(),
                                data.getPeriods().size() - 1 - position);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setSaveCallback(new ChangeListener() {
                            @Override
                            public void onChanged() {
                                if (listener != null) {
                                    listener.onChanged(true);
                                }
                            }
                        });
                        dialog.show();
                    }
                });
                holder.lengthText.setTextColor(0xFFD4D8FD);
            } else {
                holder.cycleBar.setBackgroundColor(0xFFFF6D9E);
                holder.dateText.setTypeface(regularTypeface);
                holder.dateText.setTextColor(isDarkTheme ? 0x99FFFFFF : 0x99000000);
                holder.ovulationView.setVisibility(View.GONE);

                holder.rowContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MensesEditDialog dialog = new MensesEditDialog(activity, data.getPeriods(),
                                data.getPeriods().size() - 1 - position);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setSaveCallback(new ChangeListener() {
                            @Override
                            public void onChanged() {
                                if (listener != null) {
                                    listener.onChanged(true);
                                }
                            }
                        });
                        dialog.show();
                    }
                });
                holder.lengthText.setTextColor(0xFF898DFF);
            }
            if(entry.getPeriod_length() - (Math.abs(entry.getMensesLength(true)) + 1) > barUnits / 11f){
                holder.daysText.setVisibility(View.VISIBLE);
            }else{
                holder.daysText.setVisibility(View.GONE);
            }

        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
            itemView = LayoutInflater.from(activity).inflate(R.layout.item_chart_period, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (56 * activity.getResources().getDisplayMetrics().density),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(layoutParams);

        return new ChartViewHolder(itemView);
    }

    private class ChartViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView lengthText;
        TextView weeksText;
        TextView yearText;
        ImageView yearIcon;
        TextView periodBar;
        RelativeLayout pregnancyTopBar;
        TextView pregnancyBottomBar;
        public TextView cycleBar;
        public TextView daysText;
        TextView ovulationView;
        RelativeLayout periodTopBar;
        RelativeLayout pregnancyContainer;
        RelativeLayout periodContainer;
        LinearLayout rowContainer;

        ChartViewHolder(View holderView) {
            super(holderView);
            dateText = holderView.findViewById(R.id.date);
            yearText = holderView.findViewById(R.id.cycle_year);
            yearIcon = holderView.findViewById(R.id.iv_year_icon);
            lengthText = holderView.findViewById(R.id.cycle_length);
            periodBar = holderView.findViewById(R.id.period_bar);
            daysText = holderView.findViewById(R.id.cycle_days);
            cycleBar = holderView.findViewById(R.id.circle_bar);

            ovulationView = holderView.findViewById(R.id.tv_ovulation_bar);

            periodTopBar = holderView.findViewById(R.id.rl_ovulation_bar_top);

            pregnancyContainer = holderView.findViewById(R.id.rl_pregnancy_container);

            periodContainer = holderView.findViewById(R.id.rl_period_container);

            weeksText = holderView.findViewById(R.id.pregnancy_weeks);

            pregnancyTopBar = holderView.findViewById(R.id.tv_pregnancy_bar_top);
            pregnancyBottomBar = holderView.findViewById(R.id.tv_pregnancy_bar);

            rowContainer = holderView.findViewById(R.id.ll_chart_period_row_container);

        }
    }

    public interface OnChangeListener {
        void onChanged(boolean state);
    }

}
