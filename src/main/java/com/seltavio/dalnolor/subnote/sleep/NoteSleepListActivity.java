package com.seltavio.dalnolor.subnote.sleep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.report.ChartReportActivity;

import java.io.Serializable;
import java.util.ArrayList;

import app.backup2.LocaleStrings;
import app.common.AppSettings;
import app.model.DayRecord;
import app.model.TimeRange;
import app.text.StringDecoder;

/**
 * The sleep periods logged for one day (a DayRecord extra, else today): a period opens
 * NoteSleepAddActivity to change it, the menu adds one.
 */
public class NoteSleepListActivity extends ChartReportActivity {

    private DayRecord dayRecord;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = showList(R.string.sleep);
        Serializable extra = getIntent().getSerializableExtra(StringDecoder.decode("", ""));
        long date = extra instanceof DayRecord ? ((DayRecord) extra).getNote().getDate() : AppSettings.dateMath.getToday();
        dayRecord = AppSettings.dateMath.loadDayRecord(this, AppSettings.noteRepository, date);
        showItems();
    }

    private void showItems() {
        final ArrayList<TimeRange> items = dayRecord.getNote().getSleepItems();
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                TimeRange range = items.get(position);
                // times are stored as HHMM
                String text = AppSettings.dateMath.formatTime(NoteSleepListActivity.this, (int) (range.getTime() / 100), (int) (range.getTime() % 100))
                        + " - " + AppSettings.dateMath.formatTime(NoteSleepListActivity.this, (int) (range.getEndTime() / 100), (int) (range.getEndTime() % 100))
                        + "  " + LocaleStrings.formatDuration(NoteSleepListActivity.this, range.getDurationMinutes());
                ((TextView) holder.itemView).setText(text);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openItem(position);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    private void openItem(int index) {
        if (launching) {
            return;
        }
        markLaunching();
        Intent intent = new Intent(this, NoteSleepAddActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), dayRecord);
        intent.putExtra(NoteSleepAddActivity.EXTRA_INDEX, index);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            dayRecord = AppSettings.dateMath.loadDayRecord(this, AppSettings.noteRepository, dayRecord.getNote().getDate());
            showItems();
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void openDay(long date) {
        openItem(-1);
    }
}
