package com.seltavio.dalnolor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.report.WeeklyActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.assetcache.ThemeUtils;
import app.common.AppSettings;
import app.model.DayRecord;
import app.model.SettingsRecord;
import dalnolor.pregnancy.ovulationtracker.R;

/**
 * The weekly report's cells, one per entry of the cell list (its "type"): 1 the days of the current
 * weeks, 2 the period starts and 7 the ovulation days of the chart range, 4 the logged items under
 * "list", 5 the recent weights and 11 the recent temperatures, 10 the export row, 12 the closing
 * space; the other report types show their title. Each cell is a title over its rows.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.CellHolder> {

    private final Activity activity;
    private final long startDate;
    private ArrayList<HashMap<String, Object>> data;
    private ArrayList<DayRecord> chartCells = new ArrayList<DayRecord>();
    private ArrayList<DayRecord> weekCells = new ArrayList<DayRecord>();
    private ArrayList<Note> recentWeight = new ArrayList<Note>();
    private ArrayList<Note> recentTemp = new ArrayList<Note>();

    public ReportAdapter(Activity activity, long startDate, ArrayList<HashMap<String, Object>> data) {
        this.activity = activity;
        this.startDate = startDate;
        this.data = data;
    }

    public void setData(ArrayList<HashMap<String, Object>> data, ArrayList<DayRecord> chartCells,
                        ArrayList<DayRecord> weekCells, ArrayList<Note> recentWeight,
                        ArrayList<Note> recentTemp, boolean refresh) {
        this.data = data;
        this.chartCells = chartCells;
        this.weekCells = weekCells;
        this.recentWeight = recentWeight;
        this.recentTemp = recentTemp;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public ArrayList<HashMap<String, Object>> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (int) data.get(position).get("type");
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellHolder(LayoutInflater.from(activity).inflate(R.layout.item_weekly_report_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        int type = getItemViewType(position);
        holder.rows.removeAllViews();
        holder.title.setTextColor(ThemeUtils.getTextColor(activity));
        holder.title.setVisibility(type == 12 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(null);
        holder.title.setText(type == 12 ? "" : activity.getString(titleOf(type)));
        switch (type) {
            case 1:
                for (DayRecord day : weekCells) {
                    addRow(holder, dateOf(day.getNote().getDate()), stateOf(day));
                }
                break;
            case 2:
            case 7:
                for (DayRecord day : chartCells) {
                    if (type == 2 ? day.isSexRecorded() && !day.isSkipped() : day.isMarked()) {
                        addRow(holder, dateOf(day.getNote().getDate()), "");
                    }
                }
                break;
            case 4:
                Object list = data.get(position).get("list");
                if (list != null) {
                    for (SettingsRecord item : (ArrayList<SettingsRecord>) list) {
                        addRow(holder, item.getReminderText(), item.getLutealLength() > 0 ? String.valueOf(item.getLutealLength()) : "");
                    }
                }
                break;
            case 5:
                for (Note note : recentWeight) {
                    addRow(holder, dateOf(note.getDate()), String.valueOf(note.getWeight()));
                }
                break;
            case 11:
                for (Note note : recentTemp) {
                    addRow(holder, dateOf(note.getDate()), String.valueOf(note.getTemperature()));
                }
                break;
            case 10:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity instanceof WeeklyActivity) {
                            ((WeeklyActivity) activity).startExport();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /** The title each report type has in the report order list. */
    private int titleOf(int type) {
        switch (type) {
            case 1: return R.string.lbl_femh_introduction;
            case 2: return R.string.lbl_chart_periods;
            case 3: return R.string.lbl_chart_supreliese;
            case 4: return R.string.pregnancy_title;
            case 5: return R.string.lbl_menopause;
            case 11: return R.string.temperature;
            case 6: return R.string.lbl_zod_sign;
            case 7: return R.string.lbl_chart_ovulation;
            case 8: return R.string.lbl_hasell_mode;
            case 9: return R.string.ln_new_privacy;
            case 10: return R.string.weekly_report_export;
            default: return R.string.lbl_chart_statistics;
        }
    }

    private String dateOf(long date) {
        return AppSettings.dateMath.formatDate(activity, date, activity.getResources().getConfiguration().locale);
    }

    /** The day's state as the calendar builder marks it: pregnancy, period, ovulation, fertile. */
    private String stateOf(DayRecord day) {
        if (day.isSkipped()) {
            return activity.getString(R.string.pregnancy_title);
        }
        if (day.isLocked()) {
            return activity.getString(R.string.period);
        }
        if (day.isMarked()) {
            return activity.getString(R.string.ovulation);
        }
        return day.isTested() ? activity.getString(R.string.fertile) : "";
    }

    private void addRow(CellHolder holder, String label, String value) {
        View row = LayoutInflater.from(activity).inflate(R.layout.item_weekly_report_row, holder.rows, false);
        TextView labelView = row.findViewById(R.id.weekly_row_label);
        labelView.setText(label);
        labelView.setTextColor(ThemeUtils.getTextColor(activity));
        ((TextView) row.findViewById(R.id.weekly_row_value)).setText(value);
        holder.rows.addView(row);
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout rows;

        CellHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.weekly_cell_title);
            rows = itemView.findViewById(R.id.weekly_cell_rows);
        }
    }
}
