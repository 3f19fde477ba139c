package app.chart;

import app.imagecache.CacheImageKt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.EntryActivity;
import com.seltavio.dalnolor.anmi.clickanimation.EntryItemView;
import com.seltavio.dalnolor.model.Note;
import com.seltavio.dalnolor.period.PeriodStartCalendarActivity;
import com.seltavio.dalnolor.subnote.CustomOrdertActivity;
import com.seltavio.dalnolor.subnote.NoteAddNoteActivity;
import com.seltavio.dalnolor.subnote.NoteSexActivity;
import com.seltavio.dalnolor.subnote.NoteTempActivity;
import com.seltavio.dalnolor.subnote.NoteWeightActivity;
import com.seltavio.dalnolor.subnote.ovulation.OvulationTestGuideActivity;
import com.seltavio.dalnolor.subnote.ovulation.OvulationTestScanActivity;
import com.seltavio.dalnolor.subnote.ovulation.OvulationTestTypeActivity;
import com.seltavio.dalnolor.subnote.ovulation.manual.OvulationTestAddActivity;
import com.seltavio.dalnolor.subnote.ovulation.manual.OvulationTestEditActivity;
import com.seltavio.dalnolor.subnote.ovulation.manual.widget.OvulationTestTypeResultView;
import com.seltavio.dalnolor.subnote.sleep.NoteSleepListActivity;

import app.analytics.EventLogger;
import app.assetcache.ThemeUtils;
import app.backup2.AppUtils;
import app.backup2.DisplayUtil;
import app.backup2.LocaleStrings;
import app.backup2.SingletonHolder;
import app.backup2.UnitConverter;
import app.common.AppSettings;
import app.common.SettingsStore;
import app.dialog.ResetDialogHelper;
import app.dialog.ThemedAlertDialog;
import app.dialog.WaterDialog;
import app.model.DayRecord;
import app.model.IntercourseRecord;
import app.model.Reminder;
import testresult.TestResult;
import app.period.NoteMoods;
import app.period.NoteSymptoms;
import app.period.PeriodEntry;
import reminder.model.PillRecord;
import app.prediction.IconGroupMaps;
import app.prediction.CervicalIconMaps;
import app.prediction.DayRangeIconMaps;
import app.prediction.PeriodPredictor;
import app.text.StringDecoder;
import ui.reveal.CircularRevealHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

import dalnolor.pregnancy.ovulationtracker.ui.selfcare.selfcheck.SelfCheckActivity;
import com.seltavio.dalnolor.R;

public class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = StringDecoder.decode("", "");

    private static boolean isDarkTheme = false;

    private EntryCallback callback;
    private EntryActivity activity;
    private ArrayList<HashMap<String, Integer>> items;
    private DayRecord dayData;
    private ArrayList<PillRecord> reminders;
    private boolean showHints;
    private int selectedType;
    private String sourceTag;
    private String noteKey;
    private ArrayList<Reminder> ovulationRecords;

    public EntryAdapter(EntryActivity activity,
            ArrayList<HashMap<String, Integer>> items,
            DayRecord dayData,
            ArrayList<PillRecord> reminders,
            String sourceTag,
            String noteKey,
            ArrayList<Reminder> ovulationRecords) {
        this.activity = activity;
        this.items = items;
        this.dayData = dayData;
        this.reminders = reminders;
        isDarkTheme = AppUtils.isSmallScreen(activity);
        showHints = AppSettings.shouldShowHints(this.activity);
        selectedType = AppSettings.getCycleType(this.activity);
        this.sourceTag = sourceTag;
        this.noteKey = noteKey;
        this.ovulationRecords = ovulationRecords;
    }

    private void savePillGroup5(boolean first) {
        try {
            JSONObject pill;
            if (!dayData.getNote().getPill().equals("")) {
                pill = new JSONObject(dayData.getNote().getPill());
            } else {
                pill = new JSONObject();
            }
            JSONObject group = new JSONObject();
            group.put(StringDecoder.decode("", ""), first);
            pill.put(String.valueOf(5), group.toString());
            dayData.getNote().setPill(pill.toString());
            saveAndRefresh(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void savePillGroup8(boolean first, boolean second, boolean third) {
        try {
            JSONObject pill;
            if (!dayData.getNote().getPill().equals("")) {
                pill = new JSONObject(dayData.getNote().getPill());
            } else {
                pill = new JSONObject();
            }
            JSONObject group = new JSONObject();
            group.put(StringDecoder.decode("", ""), first);
            group.put(StringDecoder.decode("", ""), second);
            group.put(StringDecoder.decode("", ""), third);
            pill.put(String.valueOf(8), group.toString());
            dayData.getNote().setPill(pill.toString());
            saveAndRefresh(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void toggleMood(int moodId, EntryItemView itemView, TextView textView,
            HashMap<Integer, HashMap<String, Integer>> moodMap, View.OnClickListener listener) {
        NoteMoods moodData = new NoteMoods(dayData.getNote());
        boolean contains = moodData.moods.contains(moodId);
        if (!contains) {
            moodData.moods.add(Integer.valueOf(moodId));
        }
        String moods = "";
        for (int i = 0; i < moodData.moods.size(); i++) {
            int value = moodData.moods.get(i).intValue();
            // a mood that was already set is dropped, any other is kept
            if (!contains || value != moodId) {
                moods = moods + value + StringDecoder.decode("", "");
            }
        }
        dayData.getNote().setMoods(moods);
        saveAndRefresh(false);
        bindMoodOption(new NoteMoods(dayData.getNote()), itemView, textView, moodMap, moodId, true, listener);
    }

    private void savePillGroup7(boolean first, boolean second, boolean third, boolean fourth) {
        try {
            JSONObject pill;
            if (!dayData.getNote().getPill().equals("")) {
                pill = new JSONObject(dayData.getNote().getPill());
            } else {
                pill = new JSONObject();
            }
            JSONObject group = new JSONObject();
            group.put(StringDecoder.decode("", ""), first);
            group.put(StringDecoder.decode("", ""), second);
            group.put(StringDecoder.decode("", ""), third);
            group.put(StringDecoder.decode("", ""), fourth);
            pill.put(String.valueOf(7), group.toString());
            dayData.getNote().setPill(pill.toString());
            saveAndRefresh(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void savePillGroup3(boolean first, boolean second) {
        try {
            JSONObject pill;
            if (!dayData.getNote().getPill().equals("")) {
                pill = new JSONObject(dayData.getNote().getPill());
            } else {
                pill = new JSONObject();
            }
            JSONObject group = new JSONObject();
            group.put(StringDecoder.decode("", ""), first);
            group.put(StringDecoder.decode("", ""), second);
            pill.put(String.valueOf(3), group.toString());
            dayData.getNote().setPill(pill.toString());
            saveAndRefresh(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void toggleSymptom(int symptomId, EntryItemView itemView, TextView textView,
            HashMap<Integer, HashMap<String, Integer>> symptomMap, View.OnClickListener listener) {
        SettingsStore.markSymptomInput(activity);
        EventLogger.logEvent(activity, StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + sourceTag);
        EventLogger.logEvent(activity, StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + symptomId);
        if (activity.locale.getLanguage().toLowerCase().equals(StringDecoder.decode("", ""))) {
            EventLogger.logEvent(activity, StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + String.valueOf(symptomId));
        }
        String symptoms = dayData.getNote().getSymptoms();
        HashMap<Integer, Integer> symptomLevels = new HashMap<>();
        StringTokenizer tokenizer = new StringTokenizer(symptoms, StringDecoder.decode("", ""));
        boolean added = true;
        while (tokenizer.hasMoreElements()) {
            String token = tokenizer.nextElement().toString();
            if (token.contains(StringDecoder.decode("", ""))) {
                Integer id = Integer.valueOf(token.substring(0, token.lastIndexOf(StringDecoder.decode("", ""))));
                if (PeriodPredictor.isTrackedType(id)) {
                    Integer level = Integer.valueOf(
                            token.substring(token.lastIndexOf(StringDecoder.decode("", "")) + 1));
                    symptomLevels.put(id, level);
                }
            }
        }
        if (symptomLevels.containsKey(symptomId)) {
            symptomLevels.remove(Integer.valueOf(symptomId));
            added = false;
        } else {
            symptomLevels.put(symptomId, 2);
        }
        String result = "";
        for (Integer id : symptomLevels.keySet()) {
            result = result + id.intValue() + StringDecoder.decode("", "") + symptomLevels.get(id)
                    + StringDecoder.decode("", "");
        }
        dayData.getNote().setSymptoms(result);
        if (added) {
            boolean contains = AppSettings.getLoggedItems(activity).contains(String.valueOf(-2));
            boolean showTip = !contains;
            if (!contains) {
                SettingsStore.saveAnalyticsCount(activity, 2);
            }
            AppSettings.addLoggedItem(activity, symptomId);
            saveAndRefresh(showTip);
        } else {
            saveAndRefresh(false);
        }
        bindSymptomOption(new NoteSymptoms(dayData.getNote()), itemView, textView, symptomMap, symptomId, true, listener);
    }

    private void savePillGroup6(boolean first, boolean second) {
        try {
            JSONObject pill;
            if (!dayData.getNote().getPill().equals("")) {
                pill = new JSONObject(dayData.getNote().getPill());
            } else {
                pill = new JSONObject();
            }
            JSONObject group = new JSONObject();
            group.put(StringDecoder.decode("", ""), first);
            group.put(StringDecoder.decode("", ""), second);
            pill.put(String.valueOf(6), group.toString());
            dayData.getNote().setPill(pill.toString());
            saveAndRefresh(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void applyLochiaChoice(int lochia, DetailViewHolder holder, boolean animFirst, boolean animSecond,
            boolean animThird, boolean animFourth) {
        dayData.getNote().setLochia(lochia);
        boolean contains = AppSettings.getLoggedItems(activity).contains(String.valueOf(-2));
        if (lochia != -1) {
            AppSettings.markLochiaChanged(activity, true);
            AppSettings.addLoggedItem(activity, 1009 - lochia);
            if (!contains) {
                SettingsStore.saveAnalyticsCount(activity, 2);
            }
        }
        saveAndRefresh(!contains && lochia >= 0);
        bindLochiaSection(holder, animFirst, animSecond, animThird, animFourth);
    }

    private void addPillRow(LinearLayout container, int type) {
        switch (type) {
            case 3: {
                View view = buildCardType3(dayData.getNote().getPillStatus().get(0),
                        dayData.getNote().getPillStatus().get(1));
                if (view != null) {
                    container.addView(view);
                }
                break;
            }
            case 5: {
                View view = buildCardType5(dayData.getNote().getPillStatus().get(2));
                if (view != null) {
                    container.addView(view);
                }
                break;
            }
            case 6: {
                View view = buildSectionCard6(dayData.getNote().getPillStatus().get(3),
                        dayData.getNote().getPillStatus().get(4));
                if (view != null) {
                    container.addView(view);
                }
                break;
            }
            case 7: {
                View view = buildSectionCard7(dayData.getNote().getPillStatus().get(5),
                        dayData.getNote().getPillStatus().get(6),
                        dayData.getNote().getPillStatus().get(7),
                        dayData.getNote().getPillStatus().get(8));
                if (view != null) {
                    container.addView(view);
                }
                break;
            }
            case 8: {
                View view = buildCardType8(dayData.getNote().getPillStatus().get(9),
                        dayData.getNote().getPillStatus().get(10),
                        dayData.getNote().getPillStatus().get(11));
                if (view != null) {
                    container.addView(view);
                }
                break;
            }
            case 9: {
                View view = buildCardType9(dayData.getNote().getPillStatus().get(12),
                        dayData.getNote().getPillStatus().get(13));
                if (view != null) {
                    container.addView(view);
                }
                break;
            }
            default:
                break;
        }
    }

    private void bindSelfCheckCard(GridViewHolder holder) {
        try {
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(activity.getString(R.string.reminder_notifier_channel_name));
            holder.headerText.setText(Html.fromHtml(StringDecoder.decode("", "")
                    + activity.getString(R.string.entry_text_3) + StringDecoder.decode("", "")));
            holder.headerIcon.setImageResource(R.drawable.ic_header);
            if (AppSettings.isSelfCheckAvailable(
                    LocaleStrings.loadLocale(activity, AppSettings.getLocaleIndex(activity)))) {
                holder.divider.setVisibility(View.VISIBLE);
                holder.divider.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, SelfCheckActivity.class);
                        activity.startActivityForResult(intent, 17);
                    }
                });
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            final ArrayList<Integer> breastTypes = new ArrayList<>();
            breastTypes.add(Integer.valueOf(0));
            breastTypes.add(Integer.valueOf(1));
            breastTypes.add(Integer.valueOf(2));
            breastTypes.add(Integer.valueOf(3));
            breastTypes.add(Integer.valueOf(4));
            breastTypes.add(Integer.valueOf(5));
            breastTypes.add(Integer.valueOf(6));
            breastTypes.add(Integer.valueOf(7));
            final LinkedHashMap<Integer, HashMap<String, Integer>> breastMap = IconGroupMaps.buildIconGroups();
            bindBreastOption(dayData.getNote(), holder.cellOne, holder.textOne, breastMap, breastTypes.get(0), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleBreast(breastTypes.get(0), 0, holder.cellOne, holder.textOne, holder.cellTwo,
                            holder.textTwo, holder.cellThree, holder.textThree, holder.cellFour, holder.textFour,
                            holder.cellFive, holder.textFive, holder.cellSix, holder.textSix, holder.cellSeven,
                            holder.textSeven, holder.cellEight, holder.textEight, breastMap);
                }
            });
            bindBreastOption(dayData.getNote(), holder.cellTwo, holder.textTwo, breastMap, breastTypes.get(1), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleBreast(breastTypes.get(1), 1, holder.cellOne, holder.textOne, holder.cellTwo,
                            holder.textTwo, holder.cellThree, holder.textThree, holder.cellFour, holder.textFour,
                            holder.cellFive, holder.textFive, holder.cellSix, holder.textSix, holder.cellSeven,
                            holder.textSeven, holder.cellEight, holder.textEight, breastMap);
                }
            });
            bindBreastOption(dayData.getNote(), holder.cellThree, holder.textThree, breastMap, breastTypes.get(2),
                    false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleBreast(breastTypes.get(2), 2, holder.cellOne, holder.textOne, holder.cellTwo,
                            holder.textTwo, holder.cellThree, holder.textThree, holder.cellFour, holder.textFour,
                            holder.cellFive, holder.textFive, holder.cellSix, holder.textSix, holder.cellSeven,
                            holder.textSeven, holder.cellEight, holder.textEight, breastMap);
                }
            });
            bindBreastOption(dayData.getNote(), holder.cellFour, holder.textFour, breastMap, breastTypes.get(3),
                    false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleBreast(breastTypes.get(3), 3, holder.cellOne, holder.textOne, holder.cellTwo,
                            holder.textTwo, holder.cellThree, holder.textThree, holder.cellFour, holder.textFour,
                            holder.cellFive, holder.textFive, holder.cellSix, holder.textSix, holder.cellSeven,
                            holder.textSeven, holder.cellEight, holder.textEight, breastMap);
                }
            });
            bindBreastOption(dayData.getNote(), holder.cellFive, holder.textFive, breastMap, breastTypes.get(4),
                    false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleBreast(breastTypes.get(4), 4, holder.cellOne, holder.textOne, holder.cellTwo,
                            holder.textTwo, holder.cellThree, holder.textThree, holder.cellFour, holder.textFour,
                            holder.cellFive, holder.textFive, holder.cellSix, holder.textSix, holder.cellSeven,
                            holder.textSeven, holder.cellEight, holder.textEight, breastMap);
                }
            });
            bindBreastOption(dayData.getNote(), holder.cellSix, holder.textSix, breastMap, breastTypes.get(5),
                    false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleBreast(breastTypes.get(5), 5, holder.cellOne, holder.textOne, holder.cellTwo,
                            holder.textTwo, holder.cellThree, holder.textThree, holder.cellFour, holder.textFour,
                            holder.cellFive, holder.textFive, holder.cellSix, holder.textSix, holder.cellSeven,
                            holder.textSeven, holder.cellEight, holder.textEight, breastMap);
                }
            });
            bindBreastOption(dayData.getNote(), holder.cellSeven, holder.textSeven, breastMap, breastTypes.get(6),
                    false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleBreast(breastTypes.get(6), 6, holder.cellOne, holder.textOne, holder.cellTwo,
                            holder.textTwo, holder.cellThree, holder.textThree, holder.cellFour, holder.textFour,
                            holder.cellFive, holder.textFive, holder.cellSix, holder.textSix, holder.cellSeven,
                            holder.textSeven, holder.cellEight, holder.textEight, breastMap);
                }
            });
            bindBreastOption(dayData.getNote(), holder.cellEight, holder.textEight, breastMap, breastTypes.get(7),
                    false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleBreast(breastTypes.get(7), 7, holder.cellOne, holder.textOne, holder.cellTwo,
                            holder.textTwo, holder.cellThree, holder.textThree, holder.cellFour, holder.textFour,
                            holder.cellFive, holder.textFive, holder.cellSix, holder.textSix, holder.cellSeven,
                            holder.textSeven, holder.cellEight, holder.textEight, breastMap);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCycleTypeDialog() {
        final AlertDialog dialog = new ThemedAlertDialog.ThemedBuilder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_entry, null);
        dialog.setTitle(activity.getString(R.string.entry_dialog));
        view.findViewById(R.id.entry_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (AppSettings.getCycleType(activity) != 3) {
                    EventLogger.logEvent(activity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                }
                selectedType = 3;
                AppSettings.saveCycleType(activity, selectedType);
                EntryAdapter.this.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.entry_view_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (AppSettings.getCycleType(activity) != 5) {
                    EventLogger.logEvent(activity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                }
                selectedType = 5;
                AppSettings.saveCycleType(activity, selectedType);
                EntryAdapter.this.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.entry_view_14).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (AppSettings.getCycleType(activity) != 6) {
                    EventLogger.logEvent(activity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                }
                selectedType = 6;
                AppSettings.saveCycleType(activity, selectedType);
                EntryAdapter.this.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.entry_view_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (AppSettings.getCycleType(activity) != 7) {
                    EventLogger.logEvent(activity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                }
                selectedType = 7;
                AppSettings.saveCycleType(activity, selectedType);
                EntryAdapter.this.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.entry_view_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (AppSettings.getCycleType(activity) != 8) {
                    EventLogger.logEvent(activity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                }
                selectedType = 8;
                AppSettings.saveCycleType(activity, selectedType);
                EntryAdapter.this.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.entry_view_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (AppSettings.getCycleType(activity) != 9) {
                    EventLogger.logEvent(activity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                }
                selectedType = 9;
                AppSettings.saveCycleType(activity, selectedType);
                EntryAdapter.this.notifyDataSetChanged();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    private void showPregnancyConfirm() {
        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(activity);
            builder.setMessage(activity.getString(R.string.entry_message));
            builder.setPositiveButton(activity.getString(R.string.entry_positive), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (AppSettings.getPeriodEntries(activity).size() <= 0) {
                        Calendar calendar = Calendar.getInstance();
                        PeriodEntry entry = new PeriodEntry();
                        entry.setMenses_start(AppSettings.dateMath.toMillis(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
                        entry.setPeriod_length(280);
                        entry.setPregnancy(true);
                        if (!AppSettings.dateMath.addPeriod(activity, AppSettings.noteRepository, entry, true, true)) {
                            return;
                        }
                        AppSettings.setPregnancyEnabled(activity, true);
                    } else {
                        PeriodEntry entry = AppSettings.getPeriodEntries(activity).get(0);
                        entry.setPeriod_length(280);
                        entry.setPregnancy(true);
                        if (AppSettings.dateMath.updatePeriod(activity, entry)) {
                            AppSettings.setPregnancyEnabled(activity, true);
                        }
                    }
                    if (callback != null) {
                        callback.onStateChanged();
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindDischargeSection(final DetailViewHolder holder) {
        try {
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
            String language = activity.locale.getLanguage().toLowerCase();
            if (!language.equals(StringDecoder.decode("", ""))
                    && !language.equals(StringDecoder.decode("", ""))) {
                holder.titleText.setText(activity.getString(R.string.entry_title_text) + StringDecoder.decode("", "")
                        + activity.getString(R.string.entry_text_4));
            } else {
                holder.titleText.setText(activity.getString(R.string.entry_title_text_2));
            }
            bindToggleItem(dayData.getNote().getDry() != 0, holder.cellOne, holder.textOne, R.drawable.ic_current_10,
                    activity.getString(R.string.upcoming_tips_reminder_9), false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyDailyChoice(51, holder.cellOne, holder.textOne, R.drawable.ic_current_10,
                            activity.getString(R.string.upcoming_tips_reminder_9), this);
                }
            });
            bindToggleItem(dayData.getNote().getSticky() != 0, holder.cellTwo, holder.textTwo, R.drawable.ic_current_12,
                    activity.getString(R.string.upcoming_tips_reminder_12), false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyDailyChoice(52, holder.cellTwo, holder.textTwo, R.drawable.ic_current_12,
                            activity.getString(R.string.upcoming_tips_reminder_12), this);
                }
            });
            bindToggleItem(dayData.getNote().getCreamy() != 0, holder.cellThree, holder.textThree, R.drawable.ic_current_9,
                    activity.getString(R.string.upcoming_tips_reminder_7), false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyDailyChoice(53, holder.cellThree, holder.textThree, R.drawable.ic_current_9,
                            activity.getString(R.string.upcoming_tips_reminder_7), this);
                }
            });
            bindToggleItem(dayData.getNote().getWatery() != 0, holder.cellFour, holder.textFour, R.drawable.ic_current_13,
                    activity.getString(R.string.upcoming_tips_reminder_13), false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyDailyChoice(54, holder.cellFour, holder.textFour, R.drawable.ic_current_13,
                            activity.getString(R.string.upcoming_tips_reminder_13), this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindBreastOption(Note note, EntryItemView itemView, TextView textView,
            LinkedHashMap<Integer, HashMap<String, Integer>> breastMap, int breastId, boolean animate,
            View.OnClickListener listener) {
        int icon = breastMap.get(breastId).get(StringDecoder.decode("", "")).intValue();
        String label = activity.getString(
                breastMap.get(Integer.valueOf(breastId)).get(StringDecoder.decode("", "")).intValue());
        boolean selected = note.getBreastList().contains(breastId);
        boolean enabled = true;
        Integer none = 0;
        // "none" excludes every other option and the other way round
        if (breastId == 0) {
            if (!note.getBreastList().contains(none) && note.getBreastList().size() != 0) {
                enabled = false;
            }
        } else {
            enabled = !note.getBreastList().contains(none);
        }
        bindToggleCore(itemView, textView, R.color.entry_color, R.drawable.ic_entry_16, R.drawable.ic_entry_15, icon, icon, selected, enabled, label,
                animate, listener);
    }

    private void bindCervixSection(ContainerViewHolder holder) {
        try {
            View cardView = LayoutInflater.from(activity).inflate(R.layout.entry_card_4, null);
            cardView.setLayoutParams(buildCardLayoutParams());
            ViewGroup iconContainer = (LinearLayout) cardView.findViewById(R.id.icon_container);
            iconContainer.removeAllViews();
            View eggView = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            eggView.setLayoutParams(buildItemLayoutParams());
            View cmFpcView = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            cmFpcView.setLayoutParams(buildItemLayoutParams());
            View positionView = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_position_2 : R.layout.entry_position, null);
            positionView.setLayoutParams(buildItemLayoutParams());
            View textureView = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_position_2 : R.layout.entry_position, null);
            textureView.setLayoutParams(buildItemLayoutParams());
            iconContainer.addView(eggView);
            iconContainer.addView(cmFpcView);
            iconContainer.addView(positionView);
            iconContainer.addView(textureView);
            bindCervixItems(eggView, cmFpcView, positionView, textureView);
            holder.container.removeAllViews();
            holder.container.addView(cardView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindToggleItem(boolean selected, EntryItemView itemView, TextView textView, int icon, String label,
            boolean animate, View.OnClickListener listener) {
        bindToggleCore(itemView, textView, R.color.position_view_color, R.drawable.ic_position_2, R.drawable.ic_position, icon, icon, selected, true, label,
                animate, listener);
    }

    private void bindFlowSection(final DetailViewHolder holder, boolean animFirst, boolean animSecond,
            boolean animThird, boolean animFourth) {
        try {
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(activity.getString(R.string.period_predictor_period));
            final int flow = dayData.getNote().getFlow();
            bindToggleItemStyled(holder.cellOne, holder.textOne, R.drawable.ic_current, flow == 1, flow == 0 || flow == 1,
                    activity.getString(R.string.upcoming_tips_reminder_11), animFirst, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyFlowChoice(flow == 1 ? 0 : 1, holder, true, false, false, false);
                }
            });
            String language = activity.locale.getLanguage().toLowerCase();
            bindToggleItemStyled(holder.cellTwo, holder.textTwo, R.drawable.ic_current_2, flow == 2, flow == 0 || flow == 2,
                    language.equals(StringDecoder.decode("", ""))
                            ? StringDecoder.decode("", "") : activity.getString(R.string.upcoming_tips_reminder_2),
                    animSecond, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyFlowChoice(flow == 2 ? 0 : 2, holder, false, true, false, false);
                }
            });
            bindToggleItemStyled(holder.cellThree, holder.textThree, R.drawable.ic_current_3, flow == 3, flow == 0 || flow == 3,
                    activity.getString(R.string.upcoming_tips_reminder), animThird, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyFlowChoice(flow == 3 ? 0 : 3, holder, false, false, true, false);
                }
            });
            bindToggleItemStyled(holder.cellFour, holder.textFour, R.drawable.ic_current_4, flow == 4, flow == 0 || flow == 4,
                    activity.getString(R.string.upcoming_tips_reminder_8), animFourth, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyFlowChoice(flow == 4 ? 0 : 4, holder, false, false, false, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindCmFpcOption(int cmFpcId, EntryItemView itemView, TextView textView, int icon, int labelRes,
            boolean animate, View.OnClickListener listener) {
        String cmFpc = dayData.getNote().getCmFpc();
        HashMap<Integer, Integer> cmFpcLevels = new HashMap<>();
        StringTokenizer tokenizer = new StringTokenizer(cmFpc, StringDecoder.decode("", ""));
        while (tokenizer.hasMoreElements()) {
            String token = tokenizer.nextElement().toString();
            if (token.contains(StringDecoder.decode("", ""))) {
                Integer id = Integer.valueOf(token.substring(0, token.lastIndexOf(StringDecoder.decode("", ""))));
                Integer level = Integer.valueOf(
                        token.substring(token.lastIndexOf(StringDecoder.decode("", "")) + 1));
                cmFpcLevels.put(id, level);
            }
        }
        bindToggleCore(itemView, textView, R.color.position_view_color, R.drawable.ic_position_2, R.drawable.ic_position, icon, icon,
                cmFpcLevels.containsKey(cmFpcId), true, activity.getString(labelRes), animate, listener);
    }

    private ViewGroup.LayoutParams buildCardLayoutParams() {
        return new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(activity), -2);
    }

    private void bindCervixItems(final View eggView, final View cmFpcView, View positionView, View textureView) {
        bindToggleItem(dayData.getNote().getEgg() != 0, (EntryItemView) eggView.findViewById(R.id.day_data),
                (TextView) eggView.findViewById(R.id.label_text), R.drawable.ic_current_11, activity.getString(R.string.upcoming_tips_reminder_10), false,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyDailyChoice(55, (EntryItemView) eggView.findViewById(R.id.day_data),
                        (TextView) eggView.findViewById(R.id.label_text), R.drawable.ic_current_11, activity.getString(R.string.upcoming_tips_reminder_10),
                        this);
            }
        });
        final ArrayList<Integer> cmFpcTypes = new ArrayList<>();
        cmFpcTypes.add(Integer.valueOf(0));
        final LinkedHashMap<Integer, HashMap<String, Integer>> cmFpcMap = CervicalIconMaps.buildFlowIcons();
        bindCmFpcOption(cmFpcTypes.get(0), (EntryItemView) cmFpcView.findViewById(R.id.day_data),
                (TextView) cmFpcView.findViewById(R.id.label_text),
                cmFpcMap.get(cmFpcTypes.get(0)).get(StringDecoder.decode("", "")),
                cmFpcMap.get(cmFpcTypes.get(0)).get(StringDecoder.decode("", "")), false,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyCmFpcToggle(cmFpcTypes.get(0), (EntryItemView) cmFpcView.findViewById(R.id.day_data),
                        (TextView) cmFpcView.findViewById(R.id.label_text),
                        cmFpcMap.get(cmFpcTypes.get(0)).get(StringDecoder.decode("", "")),
                        cmFpcMap.get(cmFpcTypes.get(0)).get(StringDecoder.decode("", "")), this);
            }
        });
        boolean positionSet = dayData.getNote().getCervicalPosition() != 0 || dayData.getNote().getCervix() != 0;
        bindDualCervix(positionView, R.color.position_view_color, R.drawable.ic_position_2, R.drawable.ic_position,
                CervicalIconMaps.getCervicalIcon(dayData.getNote()), CervicalIconMaps.getCervicalIcon(dayData.getNote()),
                positionSet, activity.getString(R.string.entry_text_5), activity.getString(R.string.entry_title_text),
                new NoteAddClickListener(this, eggView, cmFpcView, positionView, textureView), 1);
        boolean textureSet = dayData.getNote().getCervicalTexture() != 0;
        bindToggleCore((EntryItemView) textureView.findViewById(R.id.day_data),
                (TextView) textureView.findViewById(R.id.label_text), R.color.position_view_color, R.drawable.ic_position_2, R.drawable.ic_position,
                CervicalIconMaps.getCervicalTextureIcon(dayData.getNote()), CervicalIconMaps.getCervicalTextureIcon(dayData.getNote()),
                textureSet, true, activity.getString(R.string.entry_text_6), false,
                new CervixTextureClickListener(this, eggView, cmFpcView, positionView, textureView));
    }

    private View buildCardType9(boolean first, boolean second) {
        try {
            View cardView = LayoutInflater.from(activity).inflate(R.layout.entry_card_2, null);
            cardView.setLayoutParams(buildCardLayoutParams());
            TextView moduleTitle = (TextView) cardView.findViewById(R.id.module_title);
            ImageView moduleIcon = (ImageView) cardView.findViewById(R.id.module_icon);
            moduleIcon.setVisibility(selectedType == 9 ? View.VISIBLE : View.GONE);
            moduleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCycleTypeDialog();
                }
            });
            ViewGroup iconContainer = (LinearLayout) cardView.findViewById(R.id.icon_container);
            moduleTitle.setText(activity.getString(R.string.entry_module_title));
            iconContainer.removeAllViews();
            View cellOne = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            cellOne.setLayoutParams(buildItemLayoutParams());
            View cellTwo = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            cellTwo.setLayoutParams(buildItemLayoutParams());
            iconContainer.addView(cellOne);
            iconContainer.addView(cellTwo);
            bindDualToggle(cellOne, false, first, cellTwo, false, second);
            return cardView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void bindFertilityTest(final View cardView, boolean animPositive, boolean animNegative,
            boolean animError) {
        int fertilityTest = dayData.getNote().getFertility_test();
        View positiveLayout = cardView.findViewById(R.id.positive_layout);
        EntryItemView positiveIcon = (EntryItemView) cardView.findViewById(R.id.positive_icon);
        TextView positiveText = (TextView) cardView.findViewById(R.id.positive_text);
        View negativeLayout = cardView.findViewById(R.id.negative_layout);
        EntryItemView negativeIcon = (EntryItemView) cardView.findViewById(R.id.negative_icon);
        TextView negativeText = (TextView) cardView.findViewById(R.id.negative_text);
        View errorLayout = cardView.findViewById(R.id.error_layout);
        EntryItemView errorIcon = (EntryItemView) cardView.findViewById(R.id.error_icon);
        TextView errorText = (TextView) cardView.findViewById(R.id.error_text);
        if (fertilityTest == 1) {
            positiveText.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
            positiveText.setTextColor(activity.getResources().getColor(R.color.positive_text_color));
            negativeText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            negativeText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            errorText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            errorText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
        } else if (fertilityTest == 2) {
            positiveText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            positiveText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            negativeText.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
            negativeText.setTextColor(activity.getResources().getColor(R.color.positive_text_color));
            errorText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            errorText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
        } else if (fertilityTest == 3) {
            positiveText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            positiveText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            negativeText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            negativeText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            errorText.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
            errorText.setTextColor(activity.getResources().getColor(R.color.positive_text_color));
        } else {
            positiveText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            positiveText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            negativeText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            negativeText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            errorText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            errorText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
        }
        positiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = dayData.getNote().getFertility_test() == 1 ? 0 : 1;
                dayData.getNote().setFertility_test(value);
                saveAndRefresh(false);
                bindFertilityTest(cardView, true, false, false);
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
        });
        positiveIcon.applyStyle(activity.getResources().getColor(R.color.positive_text_color), R.drawable.ic_positive_5, R.drawable.ic_positive_4, R.drawable.ic_positive,
                R.drawable.ic_positive, R.drawable.ic_entry, fertilityTest == 1, true, animPositive);
        negativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = dayData.getNote().getFertility_test() == 2 ? 0 : 2;
                dayData.getNote().setFertility_test(value);
                saveAndRefresh(false);
                bindFertilityTest(cardView, false, true, false);
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
        });
        negativeIcon.applyStyle(activity.getResources().getColor(R.color.positive_text_color), R.drawable.ic_positive_5, R.drawable.ic_positive_4, R.drawable.ic_negative,
                R.drawable.ic_negative, R.drawable.ic_entry, fertilityTest == 2, true, animNegative);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = dayData.getNote().getFertility_test() == 3 ? 0 : 3;
                dayData.getNote().setFertility_test(value);
                saveAndRefresh(false);
                bindFertilityTest(cardView, false, false, true);
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
        });
        errorIcon.applyStyle(activity.getResources().getColor(R.color.positive_text_color), R.drawable.ic_positive_5, R.drawable.ic_positive_4, R.drawable.ic_error,
                R.drawable.ic_error, R.drawable.ic_entry, fertilityTest == 3, true, animError);
    }

    private View buildCardType5(boolean first) {
        try {
            View cardView = LayoutInflater.from(activity).inflate(R.layout.entry_card_2, null);
            cardView.setLayoutParams(buildCardLayoutParams());
            TextView moduleTitle = (TextView) cardView.findViewById(R.id.module_title);
            ImageView moduleIcon = (ImageView) cardView.findViewById(R.id.module_icon);
            moduleIcon.setVisibility(selectedType == 5 ? View.VISIBLE : View.GONE);
            moduleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCycleTypeDialog();
                }
            });
            ViewGroup iconContainer = (LinearLayout) cardView.findViewById(R.id.icon_container);
            moduleTitle.setText(activity.getString(R.string.entry_module_title_2));
            iconContainer.removeAllViews();
            View cellOne = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            cellOne.setLayoutParams(buildItemLayoutParams());
            iconContainer.addView(cellOne);
            bindSingleToggle(cellOne, false, first);
            return cardView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void bindToggleItemStyled(EntryItemView itemView, TextView textView, int icon, boolean selected,
            boolean enabled, String label, boolean animate, View.OnClickListener listener) {
        bindToggleCore(itemView, textView, R.color.entry_color_8, R.drawable.ic_entry_17, R.drawable.ic_upcoming_tips, icon, icon, selected, enabled, label,
                animate, listener);
    }

    private ViewGroup.LayoutParams buildItemLayoutParams() {
        return new ViewGroup.LayoutParams(
                (int) ((DisplayUtil.getScreenWidth(activity) - DisplayUtil.dpToPx(activity, 16.0F)) / 4.0), -2);
    }

    private void bindDualToggle(final View firstView, boolean animFirst, final boolean firstSelected,
            final View secondView, boolean animSecond, final boolean secondSelected) {
        bindToggleCore((EntryItemView) firstView.findViewById(R.id.day_data),
                (TextView) firstView.findViewById(R.id.label_text), R.color.entry_color_5, R.drawable.ic_entry_23, R.drawable.ic_entry_22, R.drawable.ic_entry_8,
                R.drawable.ic_entry_8, firstSelected, true, activity.getString(R.string.entry_text_8) + " " + activity.getString(R.string.entry_module_title),
                animFirst, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePillGroup9(!firstSelected, false);
                bindDualToggle(firstView, true, !firstSelected, secondView, false, false);
            }
        });
        bindToggleCore((EntryItemView) secondView.findViewById(R.id.day_data),
                (TextView) secondView.findViewById(R.id.label_text), R.color.entry_color_5, R.drawable.ic_entry_23, R.drawable.ic_entry_22, R.drawable.ic_entry_13,
                R.drawable.ic_entry_13, secondSelected, true,
                activity.getString(R.string.entry_text_12) + " " + activity.getString(R.string.entry_module_title), animSecond,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePillGroup9(false, !secondSelected);
                bindDualToggle(firstView, false, false, secondView, true, !secondSelected);
            }
        });
    }

    private LinearLayout.LayoutParams buildHalfLayoutParams(View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = (int) ((DisplayUtil.getScreenWidth(activity) - DisplayUtil.dpToPx(activity, 16.0F)) / 4.0);
        layoutParams.height = -2;
        return layoutParams;
    }

    private void bindSingleToggle(final View itemView, boolean animate, final boolean selected) {
        bindToggleCore((EntryItemView) itemView.findViewById(R.id.day_data), (TextView) itemView.findViewById(R.id.label_text),
                R.color.entry_color_5, R.drawable.ic_entry_23, R.drawable.ic_entry_22, R.drawable.ic_entry_9, R.drawable.ic_entry_9, selected, true,
                activity.getString(R.string.entry_text_14), animate, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePillGroup5(!selected);
                bindSingleToggle(itemView, true, !selected);
            }
        });
    }

    private LinearLayout.LayoutParams buildThirdLayoutParams(View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = (int) ((DisplayUtil.getScreenWidth(activity) - DisplayUtil.dpToPx(activity, 16.0F)) / 3.0);
        layoutParams.height = -2;
        return layoutParams;
    }

    private void bindToggleCore(EntryItemView itemView, TextView textView, int color, int background, int progress,
            int icon, int selectedIcon, boolean selected, boolean enabled, String label, boolean animate,
            View.OnClickListener listener) {
        try {
            itemView.setVisibility(View.VISIBLE);
            itemView.applyStyle(activity.getResources().getColor(color), background, progress, icon, selectedIcon,
                    R.drawable.ic_entry, selected, enabled, animate);
            textView.setVisibility(View.VISIBLE);
            textView.setLayoutParams(buildHalfLayoutParams(textView));
            textView.setText(label);
            if (selected) {
                textView.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                textView.setTextColor(activity.getResources().getColor(color));
            } else {
                textView.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
                textView.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            }
            if (listener != null) {
                itemView.setOnClickListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LinearLayout.LayoutParams buildNarrowLayoutParams(View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = (int) ((DisplayUtil.getScreenWidth(activity) - DisplayUtil.dpToPx(activity, 16.0F)) / 2.8);
        layoutParams.height = -2;
        return layoutParams;
    }

    private void bindTripleToggle(final View firstView, boolean animFirst, final boolean firstSelected,
            final View secondView, boolean animSecond, final boolean secondSelected, final View thirdView,
            boolean animThird, final boolean thirdSelected) {
        bindToggleCore((EntryItemView) firstView.findViewById(R.id.day_data),
                (TextView) firstView.findViewById(R.id.label_text), R.color.entry_color_5, R.drawable.ic_entry_23, R.drawable.ic_entry_22, R.drawable.ic_entry_11,
                R.drawable.ic_entry_11, firstSelected, true, activity.getString(R.string.entry_text_7), animFirst,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePillGroup8(!firstSelected, false, false);
                bindTripleToggle(firstView, true, !firstSelected, secondView, false, false, thirdView, false, false);
            }
        });
        bindToggleCore((EntryItemView) secondView.findViewById(R.id.day_data),
                (TextView) secondView.findViewById(R.id.label_text), R.color.entry_color_5, R.drawable.ic_entry_23, R.drawable.ic_entry_22, R.drawable.ic_entry_10,
                R.drawable.ic_entry_10, secondSelected, true,
                activity.getString(R.string.entry_text_8) + " " + activity.getString(R.string.entry_module_title_3), animSecond,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePillGroup8(false, !secondSelected, false);
                bindTripleToggle(firstView, false, false, secondView, true, !secondSelected, thirdView, false, false);
            }
        });
        bindToggleCore((EntryItemView) thirdView.findViewById(R.id.day_data),
                (TextView) thirdView.findViewById(R.id.label_text), R.color.entry_color_5, R.drawable.ic_entry_23, R.drawable.ic_entry_22, R.drawable.ic_entry_13,
                R.drawable.ic_entry_13, thirdSelected, true,
                activity.getString(R.string.entry_text_12) + " " + activity.getString(R.string.entry_module_title_3), animThird,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePillGroup8(false, false, !thirdSelected);
                bindTripleToggle(firstView, false, false, secondView, false, false, thirdView, true, !thirdSelected);
            }
        });
    }

    private View buildCardType8(boolean first, boolean second, boolean third) {
        try {
            View cardView = LayoutInflater.from(activity).inflate(R.layout.entry_card_2, null);
            cardView.setLayoutParams(buildCardLayoutParams());
            TextView moduleTitle = (TextView) cardView.findViewById(R.id.module_title);
            ImageView moduleIcon = (ImageView) cardView.findViewById(R.id.module_icon);
            moduleIcon.setVisibility(selectedType == 8 ? View.VISIBLE : View.GONE);
            moduleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCycleTypeDialog();
                }
            });
            ViewGroup iconContainer = (LinearLayout) cardView.findViewById(R.id.icon_container);
            moduleTitle.setText(activity.getString(R.string.entry_module_title_3));
            iconContainer.removeAllViews();
            View cellOne = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            cellOne.setLayoutParams(buildItemLayoutParams());
            View cellTwo = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            cellTwo.setLayoutParams(buildItemLayoutParams());
            View cellThree = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            cellThree.setLayoutParams(buildItemLayoutParams());
            iconContainer.addView(cellOne);
            iconContainer.addView(cellTwo);
            iconContainer.addView(cellThree);
            bindTripleToggle(cellOne, false, first, cellTwo, false, second, cellThree, false, third);
            return cardView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private View bindIconRow(View view, int background, int icon, boolean selected, String text,
            View.OnClickListener listener) {
        try {
            View cardLayout = (RelativeLayout) view.findViewById(R.id.card_layout);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view_2);
            TextView textView = (TextView) view.findViewById(R.id.text_view);
            cardLayout.setBackgroundResource(background);
            imageView.setImageResource(icon);
            if (selected) {
                textView.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                textView.setTextColor(activity.getResources().getColor(R.color.text_view_color));
            } else {
                textView.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
                textView.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            }
            textView.setText(text);
            textView.setLayoutParams(buildHalfLayoutParams(textView));
            imageView.setOnClickListener(listener);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void bindMeasurementsCard(ContainerViewHolder holder) {
        try {
            View cardView = LayoutInflater.from(activity).inflate(R.layout.entry_card, null);
            cardView.setLayoutParams(buildCardLayoutParams());
            TextView moduleTitle = (TextView) cardView.findViewById(R.id.module_title);
            ViewGroup iconContainer = (LinearLayout) cardView.findViewById(R.id.icon_container);
            moduleTitle.setText(activity.getString(R.string.entry_module_title_7));
            iconContainer.removeAllViews();
            View weightView = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_weight_2 : R.layout.entry_weight, null);
            weightView.setLayoutParams(buildItemLayoutParams());
            View tempView = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_weight_2 : R.layout.entry_weight, null);
            tempView.setLayoutParams(buildItemLayoutParams());
            View sleepView = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_weight_2 : R.layout.entry_weight, null);
            sleepView.setLayoutParams(buildItemLayoutParams());
            View waterView = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_weight_2 : R.layout.entry_weight, null);
            waterView.setLayoutParams(buildItemLayoutParams());
            iconContainer.addView(weightView);
            iconContainer.addView(tempView);
            iconContainer.addView(sleepView);
            iconContainer.addView(waterView);
            bindMeasurements(weightView, tempView, sleepView, waterView);
            holder.container.removeAllViews();
            holder.container.addView(cardView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindMeasurements(final View weightView, final View tempView, final View sleepView,
            final View waterView) {
        double weight = dayData.getNote().getWeight();
        boolean hasWater = true;
        if (weight != 0.0) {
            int weightUnit = AppSettings.getWeightUnit(activity);
            int weightFormat = AppSettings.getWeightFormat(activity);
            bindIconRow(weightView, R.drawable.ic_weight_4, R.drawable.ic_weight, true,
                    new StringBuilder()
                            .append(String.format(Locale.ENGLISH,
                                    weightFormat == 1 ? StringDecoder.decode("", "")
                                            : StringDecoder.decode("", ""),
                                    Double.valueOf(UnitConverter.convertPoundsToKilograms(weight, weightUnit,
                                            weightFormat))))
                            .append(" ")
                            .append(activity.getString(weightUnit == 1 ? R.string.entry_text_9 : R.string.entry_text_10)).toString(),
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.launching) {
                        return;
                    }
                    activity.markLaunching();
                    Intent intent = new Intent(activity, NoteWeightActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), dayData);
                    activity.startActivityForResult(intent, 7);
                }
            });
        } else {
            bindIconRow(weightView, R.drawable.ic_weight_3, R.drawable.ic_weight, false, activity.getString(R.string.entry_weight_view),
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.launching) {
                        return;
                    }
                    activity.markLaunching();
                    Intent intent = new Intent(activity, NoteWeightActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), dayData);
                    activity.startActivityForResult(intent, 7);
                }
            });
        }
        double temperature = dayData.getNote().getTemperature();
        if (temperature != 0.0) {
            int tempUnit = AppSettings.getTempUnit(activity);
            int tempFormat = AppSettings.getTempFormat(activity);
            bindIconRow(tempView, R.drawable.ic_weight_4, R.drawable.ic_temp, true,
                    new StringBuilder()
                            .append(String.format(Locale.ENGLISH,
                                    tempFormat == 1 ? StringDecoder.decode("", "")
                                            : StringDecoder.decode("", ""),
                                    Double.valueOf(UnitConverter.convertCelsiusToFahrenheit(temperature, tempUnit,
                                            tempFormat))))
                            .append(" ")
                            .append(activity.getString(tempUnit == 0 ? R.string.entry_text : R.string.entry_text_2)).toString(),
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.launching) {
                        return;
                    }
                    activity.markLaunching();
                    Intent intent = new Intent(activity, NoteTempActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), dayData);
                    activity.startActivityForResult(intent, 8);
                }
            });
        } else {
            bindIconRow(tempView, R.drawable.ic_weight_3, R.drawable.ic_temp, false, activity.getString(R.string.entry_temp_view),
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.launching) {
                        return;
                    }
                    activity.markLaunching();
                    Intent intent = new Intent(activity, NoteTempActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), dayData);
                    activity.startActivityForResult(intent, 8);
                }
            });
        }
        int totalSleepMinutes = dayData.getNote().getTotalSleepMinutes();
        bindIconRow(sleepView, totalSleepMinutes != 0 ? R.drawable.ic_weight_4 : R.drawable.ic_weight_3, R.drawable.ic_sleep, totalSleepMinutes != 0,
                totalSleepMinutes != 0 ? LocaleStrings.formatDuration(activity, totalSleepMinutes)
                        : activity.getString(R.string.entry_text_13),
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.launching) {
                    return;
                }
                activity.markLaunching();
                AppSettings.setSleepListMode(activity, 0);
                Intent intent = new Intent(activity, NoteSleepListActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), dayData);
                intent.putExtra(StringDecoder.decode("", ""), 0);
                activity.startActivityForResult(intent, 14);
            }
        });
        int totalWater = dayData.getNote().getTotalWater(activity);
        bindIconRow(waterView, totalWater != 0 ? R.drawable.ic_weight_4 : R.drawable.ic_weight_3, R.drawable.ic_water_2,
                totalWater == 0 ? false : hasWater,
                totalWater != 0
                        ? AppSettings.getWaterUnit(activity) == 0 ? LocaleStrings.formatCountWithUnit(activity, totalWater)
                                : LocaleStrings.formatCountWithSuffix(activity, totalWater)
                        : activity.getString(R.string.entry_item),
                new View.OnClickListener() {
            private void onWaterSaved(View weight, View temp, View sleep, View water, Note note) {
                dayData.setNote(note);
                if (note.getTotalWater(activity) != 0) {
                    boolean contains = AppSettings.getLoggedItems(activity).contains(String.valueOf(-9));
                    boolean showTip = !contains;
                    if (!contains) {
                        SettingsStore.saveAnalyticsCount(activity, 9);
                    }
                    saveAndRefresh(showTip);
                } else {
                    saveAndRefresh(false);
                }
                bindMeasurements(weight, temp, sleep, water);
            }

            @Override
            public void onClick(View view) {
                new WaterDialog(activity, dayData.getNote(),
                        note -> onWaterSaved(weightView, tempView, sleepView, waterView, note)).show();
            }
        });
    }

    private void bindLochiaSection(final DetailViewHolder holder, boolean animFirst, boolean animSecond,
            boolean animThird, boolean animFourth) {
        try {
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(activity.getString(R.string.entry_title_text_3));
            final int lochia = dayData.getNote().getLochia();
            applyLochiaCell(holder.cellOne, holder.textOne, R.color.entry_color_3, R.drawable.ic_entry_18, R.drawable.ic_upcoming_tips_2, R.drawable.ic_current_5,
                    lochia == 3, lochia == -1 || lochia == 3, activity.getString(R.string.upcoming_tips_reminder_4), animFirst,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyLochiaChoice(lochia == 3 ? -1 : 3, holder, true, false, false, false);
                }
            });
            applyLochiaCell(holder.cellTwo, holder.textTwo, R.color.entry_color_2, R.drawable.ic_entry_20, R.drawable.ic_upcoming_tips_3, R.drawable.ic_current_6,
                    lochia == 2, lochia == -1 || lochia == 2, activity.getString(R.string.upcoming_tips_reminder_5), animSecond,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyLochiaChoice(lochia == 2 ? -1 : 2, holder, false, true, false, false);
                }
            });
            applyLochiaCell(holder.cellThree, holder.textThree, R.color.entry_color_4, R.drawable.ic_entry_21, R.drawable.ic_upcoming_tips_4, R.drawable.ic_current_7,
                    lochia == 1, lochia == -1 || lochia == 1, activity.getString(R.string.upcoming_tips_reminder_6), animThird,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyLochiaChoice(lochia == 1 ? -1 : 1, holder, false, false, true, false);
                }
            });
            applyLochiaCell(holder.cellFour, holder.textFour, R.color.text_hint_color, R.drawable.ic_entry_23, R.drawable.ic_entry_19, R.drawable.ic_entry_3,
                    lochia == 0, lochia == -1 || lochia == 0, activity.getString(R.string.entry_text_11), animFourth,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyLochiaChoice(lochia == 0 ? -1 : 0, holder, false, false, false, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindMoodOption(NoteMoods moodData, EntryItemView itemView, TextView textView,
            HashMap<Integer, HashMap<String, Integer>> moodMap, int moodId, boolean animate,
            View.OnClickListener listener) {
        boolean selected = moodData.moods.contains(moodId);
        int icon = moodMap.get(moodId).get(StringDecoder.decode("", "")).intValue();
        bindToggleCore(itemView, textView, R.color.entry_color_6, R.drawable.ic_entry_25, R.drawable.ic_entry_24, icon, icon, selected, true,
                activity.getString(
                        moodMap.get(Integer.valueOf(moodId)).get(StringDecoder.decode("", "")).intValue()),
                animate, listener);
    }

    private void bindSymptomGroupA(final DetailViewHolder holder) {
        try {
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(activity.getString(R.string.entry_title_text_4));
            final ArrayList<Integer> typeList = new ArrayList<>();
            typeList.add(Integer.valueOf(43));
            typeList.add(Integer.valueOf(35));
            typeList.add(Integer.valueOf(2));
            typeList.add(Integer.valueOf(30));
            final LinkedHashMap<Integer, HashMap<String, Integer>> typeMap = DayRangeIconMaps.buildDayRangeIcons();
            NoteMoods moodData = new NoteMoods(dayData.getNote());
            bindMoodOption(moodData, holder.cellOne, holder.textOne, typeMap, typeList.get(0), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMood(typeList.get(0), holder.cellOne, holder.textOne, typeMap, this);
                }
            });
            bindMoodOption(moodData, holder.cellTwo, holder.textTwo, typeMap, typeList.get(1), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMood(typeList.get(1), holder.cellTwo, holder.textTwo, typeMap, this);
                }
            });
            bindMoodOption(moodData, holder.cellThree, holder.textThree, typeMap, typeList.get(2), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMood(typeList.get(2), holder.cellThree, holder.textThree, typeMap, this);
                }
            });
            bindMoodOption(moodData, holder.cellFour, holder.textFour, typeMap, typeList.get(3), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMood(typeList.get(3), holder.cellFour, holder.textFour, typeMap, this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveAndRefresh(boolean showTip) {
        AppSettings.dateMath.saveNote(activity, AppSettings.noteRepository, dayData.getNote(), showTip);
        dayData = AppSettings.dateMath.loadDayRecord(activity, AppSettings.noteRepository, dayData.getNote().getDate());
        EntryCallback currentCallback = callback;
        if (currentCallback != null) {
            currentCallback.onDataChanged();
        }
    }

    private void bindSymptomGroupB(final DetailViewHolder holder) {
        try {
            final ArrayList<Integer> typeList = new ArrayList<>();
            typeList.add(Integer.valueOf(18));
            typeList.add(Integer.valueOf(24));
            typeList.add(Integer.valueOf(10));
            typeList.add(Integer.valueOf(15));
            final LinkedHashMap<Integer, HashMap<String, Integer>> typeMap = DayRangeIconMaps.buildDayRangeIcons();
            NoteMoods moodData = new NoteMoods(dayData.getNote());
            bindMoodOption(moodData, holder.cellOne, holder.textOne, typeMap, typeList.get(0), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMood(typeList.get(0), holder.cellOne, holder.textOne, typeMap, this);
                }
            });
            bindMoodOption(moodData, holder.cellTwo, holder.textTwo, typeMap, typeList.get(1), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMood(typeList.get(1), holder.cellTwo, holder.textTwo, typeMap, this);
                }
            });
            bindMoodOption(moodData, holder.cellThree, holder.textThree, typeMap, typeList.get(2), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMood(typeList.get(2), holder.cellThree, holder.textThree, typeMap, this);
                }
            });
            bindMoodOption(moodData, holder.cellFour, holder.textFour, typeMap, typeList.get(3), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMood(typeList.get(3), holder.cellFour, holder.textFour, typeMap, this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindOvulationTestItems(final View cardView, boolean animPositive, boolean animNegative) {
        View positiveLayout = cardView.findViewById(R.id.positive_layout_2);
        EntryItemView positiveIcon = (EntryItemView) cardView.findViewById(R.id.positive_icon_2);
        TextView positiveText = (TextView) cardView.findViewById(R.id.positive_text_2);
        View negativeLayout = cardView.findViewById(R.id.negative_layout_2);
        EntryItemView negativeIcon = (EntryItemView) cardView.findViewById(R.id.negative_icon_2);
        TextView negativeText = (TextView) cardView.findViewById(R.id.negative_text_2);
        int ovulationTest = dayData.getNote().getOvulation_test();
        if (ovulationTest == -1) {
            positiveText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            positiveText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            negativeText.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
            negativeText.setTextColor(activity.getResources().getColor(R.color.positive_text_color));
        } else if (ovulationTest == 1) {
            positiveText.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
            positiveText.setTextColor(activity.getResources().getColor(R.color.positive_text_color));
            negativeText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            negativeText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
        } else {
            positiveText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            positiveText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            negativeText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            negativeText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
        }
        positiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = dayData.getNote().getOvulation_test() == 1 ? 0 : 1;
                dayData.getNote().setOvulation_test(value);
                saveAndRefresh(false);
                bindOvulationTestItems(cardView, true, false);
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
        });
        positiveIcon.applyStyle(activity.getResources().getColor(R.color.positive_text_color), R.drawable.ic_positive_5, R.drawable.ic_positive_4, R.drawable.ic_positive_2,
                R.drawable.ic_positive_2, R.drawable.ic_entry, ovulationTest == 1, true, animPositive);
        negativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = dayData.getNote().getOvulation_test() == -1 ? 0 : -1;
                dayData.getNote().setOvulation_test(value);
                saveAndRefresh(false);
                bindOvulationTestItems(cardView, false, true);
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
        });
        negativeIcon.applyStyle(activity.getResources().getColor(R.color.positive_text_color), R.drawable.ic_positive_5, R.drawable.ic_positive_4, R.drawable.ic_negative_2,
                R.drawable.ic_negative_2, R.drawable.ic_entry, ovulationTest == -1, true, animNegative);
    }

    private void bindSymptomGroupC(final DetailViewHolder holder) {
        try {
            holder.iconImage.setVisibility(View.GONE);
            holder.cellTwo.setVisibility(View.INVISIBLE);
            holder.textTwo.setVisibility(View.INVISIBLE);
            holder.cellThree.setVisibility(View.INVISIBLE);
            holder.textThree.setVisibility(View.INVISIBLE);
            holder.cellFour.setVisibility(View.INVISIBLE);
            holder.textFour.setVisibility(View.INVISIBLE);
            final ArrayList<Integer> typeList = new ArrayList<>();
            typeList.add(Integer.valueOf(3));
            final LinkedHashMap<Integer, HashMap<String, Integer>> typeMap = DayRangeIconMaps.buildDayRangeIcons();
            bindMoodOption(new NoteMoods(dayData.getNote()), holder.cellOne, holder.textOne, typeMap, typeList.get(0),
                    false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMood(typeList.get(0), holder.cellOne, holder.textOne, typeMap, this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindSexCard(final View firstView, boolean animFirst, final boolean firstSelected,
            final View secondView, boolean animSecond, final boolean secondSelected, final View thirdView,
            boolean animThird, final boolean thirdSelected, final View fourthView, boolean animFourth,
            final boolean fourthSelected) {
        bindToggleCore((EntryItemView) firstView.findViewById(R.id.day_data),
                (TextView) firstView.findViewById(R.id.label_text), R.color.entry_color_5, R.drawable.ic_entry_23, R.drawable.ic_entry_22, R.drawable.ic_entry_12,
                R.drawable.ic_entry_12, firstSelected, true,
                activity.getString(R.string.entry_module_title_4) + StringDecoder.decode("", ""), animFirst,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePillGroup7(!firstSelected, false, false, false);
                bindSexCard(firstView, true, !firstSelected, secondView, false, false, thirdView, false, false,
                        fourthView, false, false);
            }
        });
        bindToggleCore((EntryItemView) secondView.findViewById(R.id.day_data),
                (TextView) secondView.findViewById(R.id.label_text), R.color.entry_color_5, R.drawable.ic_entry_23, R.drawable.ic_entry_22, R.drawable.ic_entry_12,
                R.drawable.ic_entry_12, secondSelected, true,
                activity.getString(R.string.entry_module_title_4) + StringDecoder.decode("", ""), animSecond,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePillGroup7(false, !secondSelected, false, false);
                bindSexCard(firstView, false, false, secondView, true, !secondSelected, thirdView, false, false,
                        fourthView, false, false);
            }
        });
        bindToggleCore((EntryItemView) thirdView.findViewById(R.id.day_data),
                (TextView) thirdView.findViewById(R.id.label_text), R.color.entry_color_5, R.drawable.ic_entry_23, R.drawable.ic_entry_22, R.drawable.ic_entry_12,
                R.drawable.ic_entry_12, thirdSelected, true,
                activity.getString(R.string.entry_module_title_4) + StringDecoder.decode("", ""), animThird,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePillGroup7(false, false, !thirdSelected, false);
                bindSexCard(firstView, false, false, secondView, false, false, thirdView, true, !thirdSelected,
                        fourthView, false, false);
            }
        });
        bindToggleCore((EntryItemView) fourthView.findViewById(R.id.day_data),
                (TextView) fourthView.findViewById(R.id.label_text), R.color.entry_color_5, R.drawable.ic_entry_23, R.drawable.ic_entry_22, R.drawable.ic_entry_13,
                R.drawable.ic_entry_13, fourthSelected, true,
                activity.getString(R.string.entry_text_12) + " " + activity.getString(R.string.entry_module_title_4), animFourth,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePillGroup7(false, false, false, !fourthSelected);
                bindSexCard(firstView, false, false, secondView, false, false, thirdView, false, false,
                        fourthView, true, !fourthSelected);
            }
        });
    }

    private void bindNoteCard(ContainerViewHolder holder) {
        try {
            final View cardView = LayoutInflater.from(activity).inflate(R.layout.entry_card_5, null);
            ((TextView) cardView.findViewById(R.id.module_title)).setTextColor(ThemeUtils.getTextColorPrimary(activity));
            cardView.setLayoutParams(buildCardLayoutParams());
            ImageView contentIcon = (ImageView) cardView.findViewById(R.id.content_icon);
            TextView contentText = (TextView) cardView.findViewById(R.id.content_text);
            String noteContent = dayData.getNote().getNote();
            if (noteContent.equals("")) {
                contentIcon.setVisibility(View.VISIBLE);
                contentText.setText(activity.getString(R.string.entry_content_text));
            } else {
                contentText.setText(noteContent);
                contentIcon.setVisibility(View.GONE);
            }
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CircularRevealHelper.newBuilder(activity, cardView).setColor(R.color.entry_color_7)
                            .show(new CircularRevealHelper.RevealCallback() {
                        @Override
                        public void onRevealEnd() {
                            if (activity.launching) {
                                return;
                            }
                            activity.markLaunching();
                            Intent intent = new Intent(activity, NoteAddNoteActivity.class);
                            intent.putExtra(StringDecoder.decode("", ""), dayData);
                            activity.startActivityForResult(intent, 3);
                        }
                    });
                }
            });
            holder.container.removeAllViews();
            holder.container.addView(cardView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindSexDesireCard(final View firstView, boolean animFirst, final boolean firstSelected,
            final View secondView, boolean animSecond, final boolean secondSelected) {
        bindToggleCore((EntryItemView) firstView.findViewById(R.id.day_data),
                (TextView) firstView.findViewById(R.id.label_text), R.color.entry_color_5, R.drawable.ic_entry_23, R.drawable.ic_entry_22, R.drawable.ic_entry_2,
                R.drawable.ic_entry_2, firstSelected, true, activity.getString(R.string.entry_text_15), animFirst,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePillGroup3(!firstSelected, secondSelected);
                bindSexDesireCard(firstView, true, !firstSelected, secondView, false, secondSelected);
            }
        });
        bindToggleCore((EntryItemView) secondView.findViewById(R.id.day_data),
                (TextView) secondView.findViewById(R.id.label_text), R.color.entry_color_5, R.drawable.ic_entry_23, R.drawable.ic_entry_22, R.drawable.ic_entry_2,
                R.drawable.ic_entry_2, secondSelected, true, activity.getString(R.string.entry_text_16), animSecond,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePillGroup3(firstSelected, !secondSelected);
                bindSexDesireCard(firstView, false, firstSelected, secondView, true, !secondSelected);
            }
        });
    }

    private void bindCustomOrderCard(ContainerViewHolder holder) {
        try {
            View layoutView = LayoutInflater.from(activity).inflate(R.layout.entry_layout, null);
            layoutView.setLayoutParams(buildCardLayoutParams());
            layoutView.findViewById(R.id.entry_view_7).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.launching) {
                        return;
                    }
                    activity.markLaunching();
                    Intent intent = new Intent(activity, CustomOrdertActivity.class);
                    activity.startActivityForResult(intent, 13);
                }
            });
            holder.container.removeAllViews();
            holder.container.addView(layoutView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindPregnancyTestCard(final View cardView, boolean animPositive, boolean animNegative,
            boolean animError) {
        int pregnancyTest = dayData.getNote().getPregnancy_test();
        View positiveLayout = cardView.findViewById(R.id.positive_layout_3);
        EntryItemView positiveIcon = (EntryItemView) cardView.findViewById(R.id.positive_icon_3);
        TextView positiveText = (TextView) cardView.findViewById(R.id.positive_text_3);
        View faintLayout = cardView.findViewById(R.id.faint_layout);
        EntryItemView faintIcon = (EntryItemView) cardView.findViewById(R.id.faint_icon);
        TextView faintText = (TextView) cardView.findViewById(R.id.faint_text);
        View negativeLayout = cardView.findViewById(R.id.negative_layout_3);
        EntryItemView negativeIcon = (EntryItemView) cardView.findViewById(R.id.negative_icon_3);
        TextView negativeText = (TextView) cardView.findViewById(R.id.negative_text_3);
        if (pregnancyTest == -1) {
            positiveText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            positiveText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            faintText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            faintText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            negativeText.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
            negativeText.setTextColor(activity.getResources().getColor(R.color.positive_text_color));
        } else if (pregnancyTest == 1) {
            positiveText.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
            positiveText.setTextColor(activity.getResources().getColor(R.color.positive_text_color));
            faintText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            faintText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            negativeText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            negativeText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
        } else if (pregnancyTest == 2) {
            positiveText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            positiveText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            faintText.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
            faintText.setTextColor(activity.getResources().getColor(R.color.positive_text_color));
            negativeText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            negativeText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
        } else {
            positiveText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            positiveText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            faintText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            faintText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            negativeText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            negativeText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
        }
        positiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int current = dayData.getNote().getPregnancy_test();
                if (current != 1) {
                    showPregnancyConfirm();
                }
                int value = current == 1 ? 0 : 1;
                dayData.getNote().setPregnancy_test(value);
                saveAndRefresh(false);
                bindPregnancyTestCard(cardView, true, false, false);
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
        });
        positiveIcon.applyStyle(activity.getResources().getColor(R.color.positive_text_color), R.drawable.ic_positive_5, R.drawable.ic_positive_4, R.drawable.ic_positive_3,
                R.drawable.ic_positive_3, R.drawable.ic_entry, pregnancyTest == 1, true, animPositive);
        faintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = dayData.getNote().getPregnancy_test() == 2 ? 0 : 2;
                dayData.getNote().setPregnancy_test(value);
                saveAndRefresh(false);
                bindPregnancyTestCard(cardView, false, true, false);
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
        });
        faintIcon.applyStyle(activity.getResources().getColor(R.color.positive_text_color), R.drawable.ic_positive_5, R.drawable.ic_positive_4, R.drawable.ic_faint,
                R.drawable.ic_faint, R.drawable.ic_entry, pregnancyTest == 2, true, animNegative);
        negativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = dayData.getNote().getPregnancy_test() == -1 ? 0 : -1;
                dayData.getNote().setPregnancy_test(value);
                saveAndRefresh(false);
                bindPregnancyTestCard(cardView, false, false, true);
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
        });
        negativeIcon.applyStyle(activity.getResources().getColor(R.color.positive_text_color), R.drawable.ic_positive_5, R.drawable.ic_positive_4, R.drawable.ic_negative_3,
                R.drawable.ic_negative_3, R.drawable.ic_entry, pregnancyTest == -1, true, animError);
    }

    private void bindOvulationRecord(OvulationRecordViewHolder holder, int position) {
        int recordIndex = items.get(position).get(StringDecoder.decode("", "")).intValue();
        ArrayList<Reminder> records = ovulationRecords;
        if (records != null && !records.isEmpty() && recordIndex < ovulationRecords.size()) {
            final Reminder record = ovulationRecords.get(recordIndex);
            int day = Math.abs(dayData.getMood());
            if (AppSettings.isRightToLeft(activity)) {
                holder.labelText.setGravity(Gravity.END);
            } else {
                holder.labelText.setGravity(Gravity.START);
            }
            holder.labelText.setText(IntentHelper.formatNumber(day));
            holder.valueText.setText(IntentHelper.formatTime(record.getHour(), record.getMinute()));
            CacheImageKt.bindThumbnail(holder.statusImage, record);
            holder.statusText.setText(IntentHelper.describeReminder(activity, record.getRepeatType(),
                    record.getSoundId()));
            if (IntentHelper.isActive(record.getRepeatType(), record.getSoundId())) {
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.status_text_color_3));
                holder.statusText.setBackgroundResource(R.color.status_text_color);
            } else {
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.text_primary_color));
                holder.statusText.setBackgroundResource(R.color.status_text_color_2);
            }
            if (!ovulationRecords.isEmpty() && recordIndex == ovulationRecords.size() - 1) {
                holder.dotImage.setVisibility(View.GONE);
            } else {
                holder.dotImage.setVisibility(View.VISIBLE);
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.launching) {
                        return;
                    }
                    activity.markLaunching();
                    OvulationTestEditActivity.Companion.start(activity, record);
                }
            });
        }
    }

    private void bindIntercourseHeader(View view, int iconRes, String label) {
        View background = view.findViewById(R.id.background_2);
        ImageView icon = (ImageView) view.findViewById(R.id.icon_2);
        ImageView badge = (ImageView) view.findViewById(R.id.badge);
        View countText = (TextView) view.findViewById(R.id.count_text_3);
        TextView labelText = (TextView) view.findViewById(R.id.label_text);
        labelText.setLayoutParams(buildHalfLayoutParams(labelText));
        background.setBackgroundResource(R.drawable.ic_background);
        icon.setImageResource(iconRes);
        countText.setVisibility(View.GONE);
        badge.setVisibility(View.GONE);
        labelText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
        labelText.setText(label);
        labelText.setTextColor(ThemeUtils.getTextColorSecondary(activity));
    }

    private void bindOvulationTestCard(ContainerViewHolder holder, int position) {
        int itemType = items.get(position).get(StringDecoder.decode("", "")).intValue();
        View cardLayout = LayoutInflater.from(activity).inflate(R.layout.entry_card_layout, null);
        View headerLayout = cardLayout.findViewById(R.id.header_layout_2);
        OvulationTestTypeResultView resultView =
                (OvulationTestTypeResultView) cardLayout.findViewById(R.id.entry_view_13);
        View resultActionLayout = cardLayout.findViewById(R.id.result_action_layout);
        if (itemType == 151) {
            if (activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
            headerLayout.setVisibility(View.VISIBLE);
            resultView.setVisibility(View.GONE);
            resultActionLayout.setVisibility(View.GONE);
        } else if (itemType == 152) {
            headerLayout.setVisibility(View.GONE);
            resultView.setVisibility(View.GONE);
            resultActionLayout.setVisibility(View.VISIBLE);
        } else {
            if (activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
            resultView.selectResult(AppSettings.getOvulationTestType(activity));
            headerLayout.setVisibility(View.VISIBLE);
            resultView.setVisibility(View.VISIBLE);
            resultActionLayout.setVisibility(View.VISIBLE);
        }
        cardLayout.findViewById(R.id.entry_view_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, OvulationTestTypeActivity.class);
                intent.putExtra(StringDecoder.decode("", ""),
                        AppSettings.getOvulationTestType(activity));
                activity.startActivity(intent);
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
        });
        cardLayout.findViewById(R.id.entry_view_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OvulationTestGuideActivity.Companion.launch(activity);
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
        });
        cardLayout.findViewById(R.id.entry_view_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                if (SettingsStore.isBackgroundEnabled(activity)) {
                    OvulationTestTypeActivity.Companion.start(activity, dayData, false, TestResult.FROM_ENTRY);
                } else {
                    OvulationTestAddActivity.start(activity, dayData, TestResult.FROM_ENTRY);
                }
            }
        });
        cardLayout.findViewById(R.id.entry_view_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent(activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                if (SettingsStore.isBackgroundEnabled(activity)) {
                    OvulationTestTypeActivity.Companion.start(activity, dayData, true, TestResult.FROM_ENTRY);
                } else {
                    OvulationTestScanActivity.LAUNCHER.start(activity, dayData.getNote().getDate());
                }
            }
        });
        resultView.setCell(dayData);
        cardLayout.setLayoutParams(buildCardLayoutParams());
        holder.container.removeAllViews();
        holder.container.addView(cardLayout);
    }

    private void bindSymptomOption(NoteSymptoms symptomData, EntryItemView itemView, TextView textView,
            HashMap<Integer, HashMap<String, Integer>> symptomMap, int symptomId, boolean animate,
            View.OnClickListener listener) {
        int icon = symptomMap.get(symptomId).get(StringDecoder.decode("", "")).intValue();
        String label = activity.getString(
                symptomMap.get(Integer.valueOf(symptomId)).get(StringDecoder.decode("", "")).intValue());
        bindToggleCore(itemView, textView, R.color.entry_color_9, R.drawable.ic_entry_26, R.drawable.ic_upcoming_tips_5, icon, icon,
                symptomData.symptoms.containsKey(symptomId), true, label, animate, listener);
    }

    private void bindOvulationCard(ContainerViewHolder holder) {
        View view = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.layout_entry_10 : R.layout.layout_entry_9, null);
        view.setLayoutParams(buildCardLayoutParams());
        ((TextView) view.findViewById(R.id.module_title)).setText(activity.getString(R.string.entry_module_title_6));
        bindOvulationTestItems(view, false, false);
        bindFertilityTest(view, false, false, false);
        holder.container.removeAllViews();
        holder.container.addView(view);
        if (activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            EventLogger.logEvent(activity,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
        }
    }

    private void bindDualCervix(View view, int color, int background, int progress, int icon, int selectedIcon,
            boolean selected, String label, String subLabel, View.OnClickListener listener, int widthMode) {
        try {
            view.setVisibility(View.VISIBLE);
            EntryItemView itemView = (EntryItemView) view.findViewById(R.id.day_data);
            itemView.applyStyle(activity.getResources().getColor(color), background, progress, icon, selectedIcon,
                    R.drawable.ic_entry, selected, true, false);
            TextView labelText = (TextView) view.findViewById(R.id.label_text);
            labelText.setText(label);
            TextView subLabelText = (TextView) view.findViewById(R.id.sub_label_text);
            subLabelText.setText(subLabel);
            if (widthMode == 2) {
                labelText.setLayoutParams(buildThirdLayoutParams(labelText));
                subLabelText.setLayoutParams(buildThirdLayoutParams(labelText));
            } else if (widthMode == 3) {
                labelText.setLayoutParams(buildNarrowLayoutParams(labelText));
                subLabelText.setLayoutParams(buildNarrowLayoutParams(labelText));
            } else {
                labelText.setLayoutParams(buildHalfLayoutParams(labelText));
                subLabelText.setLayoutParams(buildHalfLayoutParams(labelText));
            }
            if (selected) {
                labelText.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                labelText.setTextColor(activity.getResources().getColor(color));
                subLabelText.setTypeface(SingletonHolder.getInstance().getBoldTypeface());
                subLabelText.setTextColor(activity.getResources().getColor(color));
            } else {
                labelText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
                labelText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
                subLabelText.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
                subLabelText.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            }
            itemView.setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View buildSectionCard7(boolean first, boolean second, boolean third, boolean fourth) {
        try {
            View cardView = LayoutInflater.from(activity).inflate(R.layout.entry_card_2, null);
            cardView.setLayoutParams(buildCardLayoutParams());
            TextView moduleTitle = (TextView) cardView.findViewById(R.id.module_title);
            ImageView moduleIcon = (ImageView) cardView.findViewById(R.id.module_icon);
            moduleIcon.setVisibility(selectedType == 7 ? View.VISIBLE : View.GONE);
            moduleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCycleTypeDialog();
                }
            });
            ViewGroup iconContainer = (LinearLayout) cardView.findViewById(R.id.icon_container);
            moduleTitle.setText(activity.getString(R.string.entry_module_title_4));
            iconContainer.removeAllViews();
            View cellOne = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            cellOne.setLayoutParams(buildItemLayoutParams());
            View cellTwo = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            cellTwo.setLayoutParams(buildItemLayoutParams());
            View cellThree = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            cellThree.setLayoutParams(buildItemLayoutParams());
            View cellFour = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            cellFour.setLayoutParams(buildItemLayoutParams());
            iconContainer.addView(cellOne);
            iconContainer.addView(cellTwo);
            iconContainer.addView(cellThree);
            iconContainer.addView(cellFour);
            bindSexCard(cellOne, false, first, cellTwo, false, second, cellThree, false, third, cellFour, false,
                    fourth);
            return cardView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void bindGroup6Toggle(final View firstView, boolean animFirst, final boolean firstSelected,
            final View secondView, boolean animSecond, final boolean secondSelected) {
        bindToggleCore((EntryItemView) firstView.findViewById(R.id.day_data),
                (TextView) firstView.findViewById(R.id.label_text), R.color.entry_color_5, R.drawable.ic_entry_23, R.drawable.ic_entry_22, R.drawable.ic_entry_14,
                R.drawable.ic_entry_14, firstSelected, true, activity.getString(R.string.entry_text_8) + " " + activity.getString(R.string.entry_module_title_5),
                animFirst, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePillGroup6(!firstSelected, false);
                bindGroup6Toggle(firstView, true, !firstSelected, secondView, false, false);
            }
        });
        bindToggleCore((EntryItemView) secondView.findViewById(R.id.day_data),
                (TextView) secondView.findViewById(R.id.label_text), R.color.entry_color_5, R.drawable.ic_entry_23, R.drawable.ic_entry_22, R.drawable.ic_entry_13,
                R.drawable.ic_entry_13, secondSelected, true,
                activity.getString(R.string.entry_text_12) + " " + activity.getString(R.string.entry_module_title_5), animSecond,
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePillGroup6(false, !secondSelected);
                bindGroup6Toggle(firstView, false, false, secondView, true, !secondSelected);
            }
        });
    }

    private void bindAddCard(ContainerViewHolder holder) {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_entry_8, null);
            view.setLayoutParams(buildCardLayoutParams());
            ((TextView) view.findViewById(R.id.module_title))
                    .setTextColor(ThemeUtils.isDarkMode(activity)
                            ? Color.parseColor(StringDecoder.decode("", ""))
                            : activity.getResources().getColor(R.color.text_hint_color));
            View addButton = view.findViewById(R.id.add_button_2);
            addButton.setBackgroundResource(R.drawable.ic_add_button);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppSettings.shouldShowDateDialog(activity)) {
                        ResetDialogHelper dialogHelper = new ResetDialogHelper();
                        dialogHelper.setCallback(new ResetDialogHelper.OnChangedListener() {
                            @Override
                            public void onChanged() {
                                if (activity.launching) {
                                    return;
                                }
                                activity.markLaunching();
                                Intent intent = new Intent(activity, PeriodStartCalendarActivity.class);
                                intent.putExtra(StringDecoder.decode("", ""), 2);
                                intent.putExtra(StringDecoder.decode("", ""),
                                        dayData.getNote().getDate());
                                activity.startActivityForResult(intent, 12);
                            }
                        });
                        dialogHelper.showResetDialog(activity, 0);
                    } else {
                        if (activity.launching) {
                            return;
                        }
                        activity.markLaunching();
                        Intent intent = new Intent(activity, PeriodStartCalendarActivity.class);
                        intent.putExtra(StringDecoder.decode("", ""), 2);
                        intent.putExtra(StringDecoder.decode("", ""), dayData.getNote().getDate());
                        activity.startActivityForResult(intent, 12);
                    }
                }
            });
            holder.container.removeAllViews();
            holder.container.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyLochiaCell(EntryItemView itemView, TextView textView, int color, int background, int progress,
            int icon, boolean selected, boolean enabled, String label, boolean animate,
            View.OnClickListener listener) {
        bindToggleCore(itemView, textView, color, background, progress, icon, icon, selected, enabled, label, animate,
                listener);
    }

    private View buildCardType3(boolean first, boolean second) {
        try {
            View cardView = LayoutInflater.from(activity).inflate(R.layout.entry_card_2, null);
            cardView.setLayoutParams(buildCardLayoutParams());
            TextView moduleTitle = (TextView) cardView.findViewById(R.id.module_title);
            ImageView moduleIcon = (ImageView) cardView.findViewById(R.id.module_icon);
            moduleIcon.setVisibility(selectedType == 3 ? View.VISIBLE : View.GONE);
            moduleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCycleTypeDialog();
                }
            });
            ViewGroup iconContainer = (LinearLayout) cardView.findViewById(R.id.icon_container);
            moduleTitle.setText(activity.getString(R.string.reminder_notifier_module_title));
            iconContainer.removeAllViews();
            View cellOne = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            cellOne.setLayoutParams(buildItemLayoutParams());
            View cellTwo = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            cellTwo.setLayoutParams(buildItemLayoutParams());
            iconContainer.addView(cellOne);
            iconContainer.addView(cellTwo);
            bindSexDesireCard(cellOne, false, first, cellTwo, false, second);
            return cardView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void bindPregnancyCard(ContainerViewHolder holder) {
        View view = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.layout_entry_13 : R.layout.layout_entry_12, null);
        view.setLayoutParams(buildCardLayoutParams());
        ((TextView) view.findViewById(R.id.module_title)).setText(activity.getString(R.string.entry_module_title_8));
        bindPregnancyTestCard(view, false, false, false);
        holder.container.removeAllViews();
        holder.container.addView(view);
        if (activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            EventLogger.logEvent(activity,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
        }
    }

    private void addIntercourseFooter(LinearLayout layout) {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_entry_7, null);
            view.setLayoutParams(buildCardLayoutParams());
            layout.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addIntercourseItem(LinearLayout layout, final int index) {
        try {
            IntercourseRecord record = dayData.getNote().getIntercourseFPCItems().get(index);
            View view = LayoutInflater.from(activity)
                    .inflate(AppUtils.isSmallScreen(activity) ? R.layout.layout_entry_6 : R.layout.layout_entry_5, null);
            view.setLayoutParams(buildCardLayoutParams());
            TextView titleText = (TextView) view.findViewById(R.id.title_text_5);
            TextView noteText = (TextView) view.findViewById(R.id.note_text);
            ImageView iconOne = (ImageView) view.findViewById(R.id.image_one);
            ImageView iconTwo = (ImageView) view.findViewById(R.id.icon_two);
            ImageView iconThree = (ImageView) view.findViewById(R.id.image_three);
            ImageView iconFour = (ImageView) view.findViewById(R.id.image_four);
            ImageView iconFive = (ImageView) view.findViewById(R.id.icon_five);
            iconOne.setVisibility(View.GONE);
            iconTwo.setVisibility(View.GONE);
            iconThree.setVisibility(View.GONE);
            iconFour.setVisibility(View.GONE);
            iconFive.setVisibility(View.GONE);
            ArrayList<Integer> icons = new ArrayList<>();
            int protection = record.getCondomUse();
            if (protection == 0) {
                icons.add(Integer.valueOf(R.drawable.ic_entry_7));
            } else if (protection == 1) {
                icons.add(Integer.valueOf(R.drawable.ic_cell_one));
            }
            if (record.isPillAfter()) {
                icons.add(Integer.valueOf(R.drawable.ic_cell_two));
            }
            if (record.isMasturbation()) {
                icons.add(Integer.valueOf(R.drawable.ic_entry_5));
            }
            int position = record.getOrgasms();
            if (position == 1) {
                icons.add(Integer.valueOf(R.drawable.ic_entry_6));
            } else if (position == 2) {
                icons.add(Integer.valueOf(R.drawable.ic_cell_three));
            }
            if (record.isHighDrive()) {
                icons.add(Integer.valueOf(R.drawable.ic_entry_4));
            }
            if (icons.size() == 0) {
                icons.add(Integer.valueOf(R.drawable.ic_cell_one_2));
            }
            for (int i = 0; i < icons.size(); i++) {
                if (i == 0) {
                    iconOne.setVisibility(View.VISIBLE);
                    iconOne.setImageResource(icons.get(i));
                } else if (i == 1) {
                    iconTwo.setVisibility(View.VISIBLE);
                    iconTwo.setImageResource(icons.get(i));
                } else if (i == 2) {
                    iconThree.setVisibility(View.VISIBLE);
                    iconThree.setImageResource(icons.get(i));
                } else if (i == 3) {
                    iconFour.setVisibility(View.VISIBLE);
                    iconFour.setImageResource(icons.get(i));
                } else if (i == 4) {
                    iconFive.setVisibility(View.VISIBLE);
                    iconFive.setImageResource(icons.get(i));
                }
            }
            titleText.setText(Note.getIntercourseItemText(activity, record.isMasturbation(), record.getCondomUse(),
                    record.isPillAfter(), record.getOrgasms(), record.isHighDrive()));
            if (TextUtils.isEmpty(record.getNote())) {
                noteText.setVisibility(View.GONE);
            } else {
                noteText.setText(record.getNote());
                noteText.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.launching) {
                        return;
                    }
                    activity.markLaunching();
                    NoteSexActivity.launch(activity, dayData.getNote(), index, noteKey, 17);
                }
            });
            layout.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindSexSection(ContainerViewHolder holder) {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_entry_4, null);
            view.setLayoutParams(buildCardLayoutParams());
            View emptyHint = view.findViewById(R.id.empty_hint);
            TextView titleText = (TextView) view.findViewById(R.id.module_title);
            titleText.setTextColor(ThemeUtils.getTextColorPrimary(activity));
            LinearLayout iconRow = (LinearLayout) view.findViewById(R.id.icon_container);
            LinearLayout recordList = (LinearLayout) view.findViewById(R.id.record_list);
            titleText.setText(activity.getString(R.string.entry_title_text_6));
            iconRow.removeAllViews();
            View cellOne = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_cell_one_2 : R.layout.entry_cell_one, null);
            cellOne.setLayoutParams(buildItemLayoutParams());
            View cellTwo = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_cell_one_2 : R.layout.entry_cell_one, null);
            cellTwo.setLayoutParams(buildItemLayoutParams());
            View cellThree = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_cell_one_2 : R.layout.entry_cell_one, null);
            cellThree.setLayoutParams(buildItemLayoutParams());
            View countCell = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_count_cell_2 : R.layout.entry_count_cell, null);
            countCell.setLayoutParams(buildItemLayoutParams());
            View summary = view.findViewById(R.id.constraint_first);
            TextView summaryText = (TextView) view.findViewById(R.id.count_text_3);
            iconRow.addView(cellOne);
            iconRow.addView(cellTwo);
            iconRow.addView(cellThree);
            iconRow.addView(countCell);
            if (AppSettings.isSexDetailEnabled(activity)) {
                bindIntercourseHeader(cellOne, R.drawable.ic_cell_one, activity.getString(R.string.entry_cell_one));
                bindIntercourseHeader(cellTwo, R.drawable.ic_cell_two, activity.getString(R.string.entry_cell_two));
                bindIntercourseHeader(cellThree, R.drawable.ic_cell_three, activity.getString(R.string.entry_cell_three));
            } else {
                bindIntercourseHeader(cellOne, R.drawable.ic_cell_one_2, activity.getString(R.string.entry_title_text_6));
                bindIntercourseHeader(cellTwo, R.drawable.ic_cell_three, activity.getString(R.string.entry_cell_three));
                cellThree.setVisibility(View.GONE);
            }
            TextView countText = (TextView) countCell.findViewById(R.id.count_text);
            TextView countLabel = (TextView) countCell.findViewById(R.id.label_text);
            countText.setText(String.valueOf(0));
            countText.setTextColor(activity.getResources().getColor(R.color.count_text_color));
            countLabel.setLayoutParams(buildHalfLayoutParams(countLabel));
            countLabel.setText(activity.getString(R.string.entry_count_label));
            countLabel.setTypeface(SingletonHolder.getInstance().getRegularTypeface());
            countLabel.setTextColor(activity.getResources().getColor(R.color.negative_text_color));
            int size = dayData.getNote().getIntercourseFPCItems().size();
            if (size == 0) {
                emptyHint.setVisibility(View.VISIBLE);
                iconRow.setVisibility(View.VISIBLE);
                summary.setVisibility(View.GONE);
                recordList.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity.launching) {
                            return;
                        }
                        activity.markLaunching();
                        NoteSexActivity.launch(activity, dayData.getNote(), -1, noteKey, 17);
                    }
                });
            } else {
                emptyHint.setVisibility(View.GONE);
                iconRow.setVisibility(View.GONE);
                summary.setVisibility(View.VISIBLE);
                summaryText.setText(size + " " + LocaleStrings.getTimesLabel(activity, size).toLowerCase());
                ((LinearLayout) view.findViewById(R.id.entry_view_5)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity.launching) {
                            return;
                        }
                        activity.markLaunching();
                        NoteSexActivity.launch(activity, dayData.getNote(), -1, noteKey, 17);
                    }
                });
                recordList.setVisibility(View.VISIBLE);
                recordList.removeAllViews();
                // newest record first
                for (int i = 0; i < size; i++) {
                    addIntercourseItem(recordList, size - 1 - i);
                }
                addIntercourseFooter(recordList);
            }
            holder.container.removeAllViews();
            holder.container.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View buildTitleCard() {
        try {
            View cardView = LayoutInflater.from(activity).inflate(R.layout.entry_card_3, null);
            cardView.setLayoutParams(buildCardLayoutParams());
            ((TextView) cardView.findViewById(R.id.entry_view_12))
                    .setText(activity.getString(R.string.reminder_notifier_module_title) + StringDecoder.decode("", "")
                            + activity.getString(R.string.entry_module_title_5) + StringDecoder.decode("", "")
                            + activity.getString(R.string.entry_module_title_4) + StringDecoder.decode("", "")
                            + activity.getString(R.string.entry_module_title_2) + StringDecoder.decode("", "")
                            + activity.getString(R.string.entry_module_title_3) + StringDecoder.decode("", "")
                            + activity.getString(R.string.entry_module_title));
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCycleTypeDialog();
                }
            });
            return cardView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void bindSymptomGroupD(final DetailViewHolder holder) {
        try {
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(activity.getString(R.string.entry_title_text_5));
            final ArrayList<Integer> typeList = new ArrayList<>();
            typeList.add(Integer.valueOf(62));
            typeList.add(Integer.valueOf(1));
            typeList.add(Integer.valueOf(10));
            typeList.add(Integer.valueOf(61));
            final LinkedHashMap<Integer, HashMap<String, Integer>> typeMap = PeriodPredictor.getTypeResources();
            NoteSymptoms symptomData = new NoteSymptoms(dayData.getNote());
            bindSymptomOption(symptomData, holder.cellOne, holder.textOne, typeMap, typeList.get(0), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSymptom(typeList.get(0), holder.cellOne, holder.textOne, typeMap, this);
                }
            });
            bindSymptomOption(symptomData, holder.cellTwo, holder.textTwo, typeMap, typeList.get(1), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSymptom(typeList.get(1), holder.cellTwo, holder.textTwo, typeMap, this);
                }
            });
            bindSymptomOption(symptomData, holder.cellThree, holder.textThree, typeMap, typeList.get(2), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSymptom(typeList.get(2), holder.cellThree, holder.textThree, typeMap, this);
                }
            });
            bindSymptomOption(symptomData, holder.cellFour, holder.textFour, typeMap, typeList.get(3), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSymptom(typeList.get(3), holder.cellFour, holder.textFour, typeMap, this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindSymptomGroupE(final DetailViewHolder holder) {
        try {
            final ArrayList<Integer> typeList = new ArrayList<>();
            typeList.add(Integer.valueOf(7));
            typeList.add(Integer.valueOf(26));
            typeList.add(Integer.valueOf(2));
            typeList.add(Integer.valueOf(39));
            final LinkedHashMap<Integer, HashMap<String, Integer>> typeMap = PeriodPredictor.getTypeResources();
            NoteSymptoms symptomData = new NoteSymptoms(dayData.getNote());
            bindSymptomOption(symptomData, holder.cellOne, holder.textOne, typeMap, typeList.get(0), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSymptom(typeList.get(0), holder.cellOne, holder.textOne, typeMap, this);
                }
            });
            bindSymptomOption(symptomData, holder.cellTwo, holder.textTwo, typeMap, typeList.get(1), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSymptom(typeList.get(1), holder.cellTwo, holder.textTwo, typeMap, this);
                }
            });
            bindSymptomOption(symptomData, holder.cellThree, holder.textThree, typeMap, typeList.get(2), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSymptom(typeList.get(2), holder.cellThree, holder.textThree, typeMap, this);
                }
            });
            bindSymptomOption(symptomData, holder.cellFour, holder.textFour, typeMap, typeList.get(3), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSymptom(typeList.get(3), holder.cellFour, holder.textFour, typeMap, this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindSymptomGroupF(final DetailViewHolder holder) {
        try {
            final ArrayList<Integer> typeList = new ArrayList<>();
            typeList.add(Integer.valueOf(23));
            typeList.add(Integer.valueOf(30));
            typeList.add(Integer.valueOf(5));
            typeList.add(Integer.valueOf(20));
            final LinkedHashMap<Integer, HashMap<String, Integer>> typeMap = PeriodPredictor.getTypeResources();
            NoteSymptoms symptomData = new NoteSymptoms(dayData.getNote());
            bindSymptomOption(symptomData, holder.cellOne, holder.textOne, typeMap, typeList.get(0), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSymptom(typeList.get(0), holder.cellOne, holder.textOne, typeMap, this);
                }
            });
            bindSymptomOption(symptomData, holder.cellTwo, holder.textTwo, typeMap, typeList.get(1), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSymptom(typeList.get(1), holder.cellTwo, holder.textTwo, typeMap, this);
                }
            });
            bindSymptomOption(symptomData, holder.cellThree, holder.textThree, typeMap, typeList.get(2), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSymptom(typeList.get(2), holder.cellThree, holder.textThree, typeMap, this);
                }
            });
            bindSymptomOption(symptomData, holder.cellFour, holder.textFour, typeMap, typeList.get(3), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSymptom(typeList.get(3), holder.cellFour, holder.textFour, typeMap, this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindSymptomGroupG(final DetailViewHolder holder) {
        try {
            holder.cellThree.setVisibility(View.INVISIBLE);
            holder.textThree.setVisibility(View.INVISIBLE);
            holder.cellFour.setVisibility(View.INVISIBLE);
            holder.textFour.setVisibility(View.INVISIBLE);
            final ArrayList<Integer> typeList = new ArrayList<>();
            typeList.add(Integer.valueOf(25));
            typeList.add(Integer.valueOf(42));
            final LinkedHashMap<Integer, HashMap<String, Integer>> typeMap = PeriodPredictor.getTypeResources();
            NoteSymptoms symptomData = new NoteSymptoms(dayData.getNote());
            bindSymptomOption(symptomData, holder.cellOne, holder.textOne, typeMap, typeList.get(0), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSymptom(typeList.get(0), holder.cellOne, holder.textOne, typeMap, this);
                }
            });
            bindSymptomOption(symptomData, holder.cellTwo, holder.textTwo, typeMap, typeList.get(1), false,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSymptom(typeList.get(1), holder.cellTwo, holder.textTwo, typeMap, this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View buildSectionCard6(boolean first, boolean second) {
        try {
            View cardView = LayoutInflater.from(activity).inflate(R.layout.entry_card_2, null);
            cardView.setLayoutParams(buildCardLayoutParams());
            TextView moduleTitle = (TextView) cardView.findViewById(R.id.module_title);
            ImageView moduleIcon = (ImageView) cardView.findViewById(R.id.module_icon);
            moduleIcon.setVisibility(selectedType == 6 ? View.VISIBLE : View.GONE);
            moduleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCycleTypeDialog();
                }
            });
            ViewGroup iconContainer = (LinearLayout) cardView.findViewById(R.id.icon_container);
            moduleTitle.setText(activity.getString(R.string.entry_module_title_5));
            iconContainer.removeAllViews();
            View cellOne = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            cellOne.setLayoutParams(buildItemLayoutParams());
            View cellTwo = LayoutInflater.from(activity).inflate(isDarkTheme ? R.layout.entry_egg_2 : R.layout.entry_egg, null);
            cellTwo.setLayoutParams(buildItemLayoutParams());
            iconContainer.addView(cellOne);
            iconContainer.addView(cellTwo);
            bindGroup6Toggle(cellOne, false, first, cellTwo, false, second);
            return cardView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void toggleBreast(int breastId, int clickedIndex, EntryItemView cellOne, TextView textOne,
            EntryItemView cellTwo, TextView textTwo, EntryItemView cellThree, TextView textThree,
            EntryItemView cellFour, TextView textFour, EntryItemView cellFive, TextView textFive,
            EntryItemView cellSix, TextView textSix, EntryItemView cellSeven, TextView textSeven,
            EntryItemView cellEight, TextView textEight, LinkedHashMap<Integer, HashMap<String, Integer>> breastMap) {
        ArrayList<Integer> breastList = dayData.getNote().getBreastList();
        boolean contains = breastList.contains(breastId);
        Integer none = 0;
        boolean added;
        if (contains) {
            breastList.remove(Integer.valueOf(breastId));
            added = false;
        } else {
            if (breastId == 0) {
                breastList.clear();
            } else if (breastList.contains(none)) {
                breastList.remove(none);
            }
            breastList.add(Integer.valueOf(breastId));
            added = true;
        }
        dayData.getNote().setBreast(breastList);
        if (added) {
            boolean logged = AppSettings.getLoggedItems(activity).contains(String.valueOf(-13));
            boolean showTip = !logged;
            if (!logged) {
                SettingsStore.saveAnalyticsCount(activity, 13);
            }
            saveAndRefresh(showTip);
        } else {
            saveAndRefresh(false);
        }
        ArrayList<Integer> typeList = new ArrayList<>();
        typeList.add(none);
        typeList.add(Integer.valueOf(1));
        typeList.add(Integer.valueOf(2));
        typeList.add(Integer.valueOf(3));
        typeList.add(Integer.valueOf(4));
        typeList.add(Integer.valueOf(5));
        typeList.add(Integer.valueOf(6));
        typeList.add(Integer.valueOf(7));
        bindBreastOption(dayData.getNote(), cellOne, textOne, breastMap, typeList.get(0), clickedIndex == 0, null);
        bindBreastOption(dayData.getNote(), cellTwo, textTwo, breastMap, typeList.get(1), clickedIndex == 1, null);
        bindBreastOption(dayData.getNote(), cellThree, textThree, breastMap, typeList.get(2), clickedIndex == 2, null);
        bindBreastOption(dayData.getNote(), cellFour, textFour, breastMap, typeList.get(3), clickedIndex == 3, null);
        bindBreastOption(dayData.getNote(), cellFive, textFive, breastMap, typeList.get(4), clickedIndex == 4, null);
        bindBreastOption(dayData.getNote(), cellSix, textSix, breastMap, typeList.get(5), clickedIndex == 5, null);
        bindBreastOption(dayData.getNote(), cellSeven, textSeven, breastMap, typeList.get(6), clickedIndex == 6, null);
        bindBreastOption(dayData.getNote(), cellEight, textEight, breastMap, typeList.get(7), clickedIndex == 7, null);
    }

    private void applyDailyChoice(int choiceId, EntryItemView itemView, TextView textView, int icon, String label,
            View.OnClickListener listener) {
        boolean selected;
        switch (choiceId) {
            case 51:
                if (dayData.getNote().getDry() == 0) {
                    dayData.getNote().setDry(2);
                    dayData.getNote().setLastCMSympInput(StringDecoder.decode("", ""));
                    dayData.getNote().setLastCMInput(StringDecoder.decode("", ""));
                    selected = true;
                    break;
                }
                dayData.getNote().setDry(0);
                dayData.getNote().resetLastCMSympInput(StringDecoder.decode("", ""));
                selected = false;
                break;
            case 52:
                if (dayData.getNote().getSticky() == 0) {
                    dayData.getNote().setSticky(2);
                    dayData.getNote().setLastCMSympInput(StringDecoder.decode("", ""));
                    dayData.getNote().setLastCMInput(StringDecoder.decode("", ""));
                    selected = true;
                    break;
                }
                dayData.getNote().setSticky(0);
                dayData.getNote().resetLastCMSympInput(StringDecoder.decode("", ""));
                selected = false;
                break;
            case 53:
                if (dayData.getNote().getCreamy() == 0) {
                    dayData.getNote().setCreamy(2);
                    dayData.getNote().setLastCMSympInput(StringDecoder.decode("", ""));
                    dayData.getNote().setLastCMInput(StringDecoder.decode("", ""));
                    selected = true;
                    break;
                }
                dayData.getNote().setCreamy(0);
                dayData.getNote().resetLastCMSympInput(StringDecoder.decode("", ""));
                selected = false;
                break;
            case 54:
                if (dayData.getNote().getWatery() == 0) {
                    dayData.getNote().setWatery(2);
                    dayData.getNote().setLastCMSympInput(StringDecoder.decode("", ""));
                    dayData.getNote().setLastCMInput(StringDecoder.decode("", ""));
                    selected = true;
                    break;
                }
                dayData.getNote().setWatery(0);
                dayData.getNote().resetLastCMSympInput(StringDecoder.decode("", ""));
                selected = false;
                break;
            case 55:
                if (dayData.getNote().getEgg() == 0) {
                    dayData.getNote().setEgg(2);
                    dayData.getNote().setLastCMSympInput(StringDecoder.decode("", ""));
                    dayData.getNote().setLastCMInput(StringDecoder.decode("", ""));
                    selected = true;
                    break;
                }
                dayData.getNote().setEgg(0);
                dayData.getNote().resetLastCMSympInput(StringDecoder.decode("", ""));
                selected = false;
                break;
            default:
                selected = true;
                break;
        }
        AppSettings.markCmChanged(activity, true);
        if (selected) {
            boolean contains = AppSettings.getLoggedItems(activity).contains(String.valueOf(-2));
            boolean showTip = !contains;
            if (!contains) {
                SettingsStore.saveAnalyticsCount(activity, 2);
            }
            AppSettings.addLoggedItem(activity, choiceId);
            saveAndRefresh(showTip);
        } else {
            saveAndRefresh(false);
        }
        bindToggleItem(selected, itemView, textView, icon, label, true, listener);
    }

    private void applyCmFpcToggle(int cmFpcId, EntryItemView itemView, TextView textView, int icon, int labelRes,
            View.OnClickListener listener) {
        String cmFpc = dayData.getNote().getCmFpc();
        HashMap<Integer, Integer> cmFpcLevels = new HashMap<>();
        StringTokenizer tokenizer = new StringTokenizer(cmFpc, StringDecoder.decode("", ""));
        while (tokenizer.hasMoreElements()) {
            String token = tokenizer.nextElement().toString();
            if (token.contains(StringDecoder.decode("", ""))) {
                Integer id = Integer.valueOf(token.substring(0, token.lastIndexOf(StringDecoder.decode("", ""))));
                Integer level = Integer.valueOf(
                        token.substring(token.lastIndexOf(StringDecoder.decode("", "")) + 1));
                cmFpcLevels.put(id, level);
            }
        }
        boolean added;
        if (cmFpcLevels.containsKey(cmFpcId)) {
            cmFpcLevels.remove(Integer.valueOf(cmFpcId));
            added = false;
        } else {
            cmFpcLevels.put(cmFpcId, 2);
            added = true;
        }
        String result = "";
        for (Integer id : cmFpcLevels.keySet()) {
            result = result + id.intValue() + StringDecoder.decode("", "") + cmFpcLevels.get(id)
                    + StringDecoder.decode("", "");
        }
        dayData.getNote().setCmFpc(result);
        AppSettings.markCmChanged(activity, true);
        if (added) {
            boolean contains = AppSettings.getLoggedItems(activity).contains(String.valueOf(-2));
            boolean showTip = !contains;
            if (!contains) {
                SettingsStore.saveAnalyticsCount(activity, 2);
            }
            saveAndRefresh(showTip);
        } else {
            saveAndRefresh(false);
        }
        bindCmFpcOption(cmFpcId, itemView, textView, icon, labelRes, true, listener);
    }

    private void applyFlowChoice(int flow, DetailViewHolder holder, boolean animFirst, boolean animSecond,
            boolean animThird, boolean animFourth) {
        dayData.getNote().setFlow(flow);
        AppSettings.markFlowChanged(activity, true);
        if (flow != 0) {
            boolean contains = AppSettings.getLoggedItems(activity).contains(String.valueOf(-2));
            boolean showTip = !contains;
            if (!contains) {
                SettingsStore.saveAnalyticsCount(activity, 2);
            }
            AppSettings.addLoggedItem(activity, flow + 1001);
            saveAndRefresh(showTip);
        } else {
            saveAndRefresh(false);
        }
        bindFlowSection(holder, animFirst, animSecond, animThird, animFourth);
    }

    private void savePillGroup9(boolean first, boolean second) {
        try {
            JSONObject pill;
            if (!dayData.getNote().getPill().equals("")) {
                pill = new JSONObject(dayData.getNote().getPill());
            } else {
                pill = new JSONObject();
            }
            JSONObject group = new JSONObject();
            group.put(StringDecoder.decode("", ""), first);
            group.put(StringDecoder.decode("", ""), second);
            pill.put(String.valueOf(9), group.toString());
            dayData.getNote().setPill(pill.toString());
            saveAndRefresh(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateDayData(DayRecord dayData) {
        this.dayData = dayData;
        ovulationRecords = dayData.getNote().getOvulationTestRecords();
        notifyDataSetChanged();
    }

    public void setCallback(EntryCallback callback) {
        this.callback = callback;
    }

    public void setReminders(ArrayList<PillRecord> reminders) {
        this.reminders = reminders;
        notifyDataSetChanged();
    }

    public DayRecord getDayData() {
        return dayData;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).get(StringDecoder.decode("", "")).intValue();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                bindAddCard((ContainerViewHolder) holder);
                break;
            case 2:
                bindNoteCard((ContainerViewHolder) holder);
                break;
            case 9: {
                LinearLayout container = ((ContainerViewHolder) holder).getContainer();
                container.removeAllViews();
                boolean group3Taken = dayData.getNote().getPillStatus().get(0)
                        || dayData.getNote().getPillStatus().get(1);
                Boolean group5Status = dayData.getNote().getPillStatus().get(2);
                boolean group5Taken = group5Status;
                boolean group6Taken = dayData.getNote().getPillStatus().get(3)
                        || dayData.getNote().getPillStatus().get(4);
                boolean group7Taken = dayData.getNote().getPillStatus().get(5)
                        || dayData.getNote().getPillStatus().get(6)
                        || dayData.getNote().getPillStatus().get(7)
                        || dayData.getNote().getPillStatus().get(8);
                boolean group8Taken = dayData.getNote().getPillStatus().get(9)
                        || dayData.getNote().getPillStatus().get(10)
                        || dayData.getNote().getPillStatus().get(11);
                boolean group9Taken = dayData.getNote().getPillStatus().get(12)
                        || dayData.getNote().getPillStatus().get(13);
                if (selectedType == -1 && (!showHints || group3Taken || group5Taken || group6Taken || group7Taken
                        || group8Taken || group9Taken)) {
                    if (reminders.size() != 0) {
                        selectedType = reminders.get(0).getSelectedType();
                    } else {
                        selectedType = 3;
                    }
                }
                ArrayList<HashMap<String, Object>> typeList = new ArrayList<>();
                HashMap<String, Object> typeMap1 = new HashMap<>();
                typeMap1.put(StringDecoder.decode("", ""), 3);
                typeMap1.put(StringDecoder.decode("", ""), group3Taken);
                typeList.add(typeMap1);
                HashMap<String, Object> typeMap2 = new HashMap<>();
                typeMap2.put(StringDecoder.decode("", ""), 5);
                typeMap2.put(StringDecoder.decode("", ""), group5Status);
                typeList.add(typeMap2);
                HashMap<String, Object> typeMap3 = new HashMap<>();
                typeMap3.put(StringDecoder.decode("", ""), 6);
                typeMap3.put(StringDecoder.decode("", ""), group6Taken);
                typeList.add(typeMap3);
                HashMap<String, Object> typeMap4 = new HashMap<>();
                typeMap4.put(StringDecoder.decode("", ""), 7);
                typeMap4.put(StringDecoder.decode("", ""), group7Taken);
                typeList.add(typeMap4);
                HashMap<String, Object> typeMap5 = new HashMap<>();
                typeMap5.put(StringDecoder.decode("", ""), 8);
                typeMap5.put(StringDecoder.decode("", ""), group8Taken);
                typeList.add(typeMap5);
                HashMap<String, Object> typeMap6 = new HashMap<>();
                typeMap6.put(StringDecoder.decode("", ""), 9);
                typeMap6.put(StringDecoder.decode("", ""), group9Taken);
                typeList.add(typeMap6);
                // other groups with taken pills come first, the selected group last
                for (int i = 0; i < typeList.size(); i++) {
                    HashMap<String, Object> typeData = typeList.get(i);
                    int type = (Integer) typeData.get(StringDecoder.decode("", ""));
                    boolean shouldShow = (Boolean) typeData.get(StringDecoder.decode("", ""));
                    if (type != selectedType && shouldShow) {
                        addPillRow(container, type);
                    }
                }
                addPillRow(container, selectedType);
                if (showHints && selectedType == -1 && !group3Taken && !group5Taken && !group6Taken && !group7Taken
                        && !group8Taken && !group9Taken) {
                    View titleCard = buildTitleCard();
                    if (titleCard != null) {
                        container.addView(titleCard);
                    }
                }
                break;
            }
            case 82:
                bindCervixSection((ContainerViewHolder) holder);
                break;
            case 150:
                bindOvulationRecord((OvulationRecordViewHolder) holder, position);
                break;
            case 5:
                bindMeasurementsCard((ContainerViewHolder) holder);
                break;
            case 6:
                if (!dayData.isLocked() && !dayData.isSkipped() && !AppSettings.shouldShowDateDialog(activity)) {
                    bindOvulationCard((ContainerViewHolder) holder);
                }
                break;
            case 7:
                bindSexSection((ContainerViewHolder) holder);
                break;
            case 14:
                if (!dayData.isLocked() && !dayData.isSkipped() && !AppSettings.shouldShowDateDialog(activity)) {
                    bindPregnancyCard((ContainerViewHolder) holder);
                }
                break;
            case 15:
                if (!dayData.isLocked() && !dayData.isSkipped() && !AppSettings.shouldShowDateDialog(activity)) {
                    bindOvulationTestCard((ContainerViewHolder) holder, position);
                }
                break;
            case 98: {
                DetailViewHolder detailHolder = (DetailViewHolder) holder;
                detailHolder.container.setVisibility(View.VISIBLE);
                detailHolder.iconImage.setVisibility(View.GONE);
                detailHolder.titleText.setVisibility(View.GONE);
                int itemType = items.get(position).get(StringDecoder.decode("", "")).intValue();
                switch (itemType) {
                    case 1:
                        if (dayData.getNote().getFlow() == 0 && (!dayData.isLocked() || dayData.isFlagged())) {
                            detailHolder.container.setVisibility(View.GONE);
                            break;
                        }
                        bindFlowSection(detailHolder, false, false, false, false);
                        break;
                    case 12:
                        bindLochiaSection(detailHolder, false, false, false, false);
                        break;
                    case 81:
                        bindDischargeSection(detailHolder);
                        break;
                    case 31:
                        bindSymptomGroupD(detailHolder);
                        break;
                    case 32:
                        bindSymptomGroupE(detailHolder);
                        break;
                    case 33:
                        bindSymptomGroupF(detailHolder);
                        break;
                    case 34:
                        bindSymptomGroupG(detailHolder);
                        break;
                    case 41:
                        bindSymptomGroupA(detailHolder);
                        break;
                    case 42:
                        bindSymptomGroupB(detailHolder);
                        break;
                    case 43:
                        bindSymptomGroupC(detailHolder);
                        break;
                    default:
                        break;
                }
                break;
            }
            case 99:
                bindCustomOrderCard((ContainerViewHolder) holder);
                break;
            case 100: {
                GridViewHolder gridHolder = (GridViewHolder) holder;
                gridHolder.container.setVisibility(View.VISIBLE);
                gridHolder.iconImage.setVisibility(View.GONE);
                gridHolder.titleText.setVisibility(View.GONE);
                gridHolder.divider.setVisibility(View.GONE);
                if (items.get(position).get(StringDecoder.decode("", "")).intValue() != 13) {
                    break;
                }
                bindSelfCheckCard(gridHolder);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 98:
                return new DetailViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.layout_entry_2, null));
            case 100:
                return new GridViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.layout_entry_3, null));
            case 150:
                return new OvulationRecordViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.layout_entry_11, null));
            default:
                return new ContainerViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_entry_14, null));
        }
    }

    public interface EntryCallback {
        void onDataChanged();

        void onStateChanged();
    }

    private static class DetailViewHolder extends RecyclerView.ViewHolder {
        View container;
        TextView titleText;
        ImageView iconView;
        TextView badgeText;
        ImageView iconImage;
        EntryItemView cellOne;
        TextView textOne;
        EntryItemView cellTwo;
        TextView textTwo;
        EntryItemView cellThree;
        TextView textThree;
        EntryItemView cellFour;
        TextView textFour;

        DetailViewHolder(Context context, View view) {
            super(view);
            view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(context), -2));
            container = view.findViewById(R.id.container_4);
            titleText = (TextView) view.findViewById(R.id.module_title);
            titleText.setTextColor(ThemeUtils.getTextColorPrimary(context));
            iconView = (ImageView) view.findViewById(R.id.icon_view);
            badgeText = (TextView) view.findViewById(R.id.badge_text);
            iconImage = (ImageView) view.findViewById(R.id.icon_image);
            cellOne = (EntryItemView) view.findViewById(R.id.cell_one);
            textOne = (TextView) view.findViewById(R.id.text_one);
            cellTwo = (EntryItemView) view.findViewById(R.id.cell_two);
            textTwo = (TextView) view.findViewById(R.id.text_two);
            cellThree = (EntryItemView) view.findViewById(R.id.cell_three);
            textThree = (TextView) view.findViewById(R.id.text_three);
            cellFour = (EntryItemView) view.findViewById(R.id.cell_four);
            textFour = (TextView) view.findViewById(R.id.text_four);
            if (isDarkTheme) {
                textOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                textTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                textThree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                textFour.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            } else {
                textOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                textTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                textThree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                textFour.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
            }
        }
    }

    private static class GridViewHolder extends RecyclerView.ViewHolder {
        View container;
        TextView titleText;
        View divider;
        ImageView headerIcon;
        TextView headerText;
        ImageView iconImage;
        EntryItemView cellOne;
        TextView textOne;
        EntryItemView cellTwo;
        TextView textTwo;
        EntryItemView cellThree;
        TextView textThree;
        EntryItemView cellFour;
        TextView textFour;
        EntryItemView cellFive;
        TextView textFive;
        EntryItemView cellSix;
        TextView textSix;
        EntryItemView cellSeven;
        TextView textSeven;
        EntryItemView cellEight;
        TextView textEight;

        GridViewHolder(Context context, View view) {
            super(view);
            view.setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, -2));
            container = view.findViewById(R.id.container_4);
            titleText = (TextView) view.findViewById(R.id.module_title);
            divider = view.findViewById(R.id.divider_5);
            headerIcon = (ImageView) view.findViewById(R.id.icon_view);
            headerText = (TextView) view.findViewById(R.id.badge_text);
            iconImage = (ImageView) view.findViewById(R.id.icon_image);
            cellOne = (EntryItemView) view.findViewById(R.id.cell_one);
            textOne = (TextView) view.findViewById(R.id.text_one);
            cellTwo = (EntryItemView) view.findViewById(R.id.cell_two);
            textTwo = (TextView) view.findViewById(R.id.text_two);
            cellThree = (EntryItemView) view.findViewById(R.id.cell_three);
            textThree = (TextView) view.findViewById(R.id.text_three);
            cellFour = (EntryItemView) view.findViewById(R.id.cell_four);
            textFour = (TextView) view.findViewById(R.id.text_four);
            cellFive = (EntryItemView) view.findViewById(R.id.cell_five);
            textFive = (TextView) view.findViewById(R.id.text_five);
            cellSix = (EntryItemView) view.findViewById(R.id.cell_six);
            textSix = (TextView) view.findViewById(R.id.text_six);
            cellSeven = (EntryItemView) view.findViewById(R.id.cell_seven);
            textSeven = (TextView) view.findViewById(R.id.text_seven);
            cellEight = (EntryItemView) view.findViewById(R.id.cell_eight);
            textEight = (TextView) view.findViewById(R.id.text_eight);
            if (isDarkTheme) {
                textOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                textTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                textThree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                textFour.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                textFive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                textSix.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                textSeven.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                textEight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            } else {
                textOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                textTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                textThree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                textFour.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                textFive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                textSix.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                textSeven.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                textEight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
            }
        }
    }

    private static class OvulationRecordViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView dotImage;
        TextView valueText;
        TextView labelText;
        ImageView statusImage;
        TextView statusText;

        public OvulationRecordViewHolder(Context context, View view) {
            super(view);
            view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(context), -2));
            container = view.findViewById(R.id.container_2);
            dotImage = (ImageView) view.findViewById(R.id.dot_image);
            valueText = (TextView) view.findViewById(R.id.value_text_2);
            labelText = (TextView) view.findViewById(R.id.label_text_2);
            statusImage = (ImageView) view.findViewById(R.id.status_image);
            statusText = (TextView) view.findViewById(R.id.status_text_2);
        }
    }

    private static class ContainerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        ContainerViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.container_4);
        }

        public LinearLayout getContainer() {
            return container;
        }
    }
    // getContext, getEntry, setNoteChanged, updateNoteViews for NoteAddClickListener and NoteAddSavedListener
    static EntryActivity getContext(EntryAdapter adapter) {
        return adapter.activity;
    }

    static DayRecord getEntry(EntryAdapter adapter) {
        return adapter.dayData;
    }

    static void setNoteChanged(EntryAdapter adapter, boolean showTip) {
        adapter.saveAndRefresh(showTip);
    }

    static void updateNoteViews(EntryAdapter adapter, View eggView, View cmFpcView, View positionView, View textureView) {
        adapter.bindCervixItems(eggView, cmFpcView, positionView, textureView);
    }
}
