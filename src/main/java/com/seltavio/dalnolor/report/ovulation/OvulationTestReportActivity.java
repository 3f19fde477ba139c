package com.seltavio.dalnolor.report.ovulation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.subnote.ovulation.manual.OvulationTestEditActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.base2.BaseActivity2;
import app.common.AppSettings;
import app.model.Reminder;
import testresult.TestResult;
import testresult.TestResultMapper;

/**
 * The ovulation tests of every day, newest first: date, time and result of each. Tapping one
 * opens it in the test editor; the list is read again when the screen comes back.
 */
public class OvulationTestReportActivity extends BaseActivity2 {

    private final ArrayList<Reminder> records = new ArrayList<>();
    private RecyclerView list;
    private TextView emptyView;

    @Override
    public void initContent() {
        tag = "OvulationTestReportActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ovulation_test_report);
        themeStyle = 1;
        applyToolbarAndBackground();
        setTitle(R.string.title_ovulation_tests);
        list = findViewById(R.id.ov_report_list);
        emptyView = findViewById(R.id.ov_report_empty);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecordAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRecords();
    }

    private void loadRecords() {
        records.clear();
        for (Note note : AppSettings.periodDao.getOvulationNotes(this, 0, 0)) {
            records.addAll(note.getOvulationTestRecordsWithOld());
        }
        Collections.sort(records);
        list.getAdapter().notifyDataSetChanged();
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static int resultLabel(int soundId) {
        TestResult result = TestResultMapper.fromSoundId(soundId);
        if (result == TestResult.POSITIVE) {
            return R.string.high;
        } else if (result == TestResult.FAINT) {
            return R.string.middle;
        } else if (result == TestResult.NEGATIVE) {
            return R.string.low;
        }
        return 0;
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {

        @NonNull
        @Override
        public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ovulation_test_report, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
            Reminder record = records.get(position);
            holder.date.setText(AppSettings.cycleCalculator.formatDate(OvulationTestReportActivity.this, record.getBaseDate(), locale)
                    + "  " + String.format(Locale.US, "%02d:%02d", record.getHour(), record.getMinute()));
            int label = resultLabel(record.getSoundId());
            holder.result.setText(label == 0 ? "-" : getString(label));
            holder.itemView.setOnClickListener(v -> OvulationTestEditActivity.Companion.start(OvulationTestReportActivity.this, record));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    private static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView result;

        RecordHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.ov_report_date);
            result = itemView.findViewById(R.id.ov_report_result);
        }
    }
}
