package app.chart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.setting.ReminderActivity;

import app.backup2.ContraceptivePicker;
import app.backup2.DisplayUtil;
import app.assetcache.ThemeUtils;
import app.common.AppSettings;
import app.common.RemoteConfig;
import app.model.ReminderSettings;
import app.period.PeriodData;
import app.text.StringDecoder;
import reminder.AlarmScheduler;
import reminder.CyclePredictor;
import reminder.model.PillRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.seltavio.dalnolor.R;

public class ReminderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = StringDecoder.decode("", "");

    public interface ActionListener {
        void onUnhandledClick();

        void onItemToggled(int id, boolean enabled);
    }

    private ReminderActivity activity;
    private ArrayList<Integer> viewTypes;
    private PeriodData reminderData;
    private boolean enabled;
    private ActionListener listener;

    private static class ContainerHolder extends RecyclerView.ViewHolder {

        private final LinearLayout container;

        ContainerHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.container_4);
        }

        public LinearLayout getContainer() {
            return container;
        }

    }

    public ReminderAdapter(ReminderActivity activity, ArrayList<Integer> viewTypes, PeriodData reminderData) {
        this.activity = activity;
        this.viewTypes = viewTypes;
        this.reminderData = reminderData;
        this.enabled = RemoteConfig.isTimerEnabled(activity);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    private View createTopSection() {

        try {

            View view = LayoutInflater.from(activity).inflate(R.layout.layout_reminder_2, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView whereText = (TextView) view.findViewById(R.id.where_text);
            whereText.setText(activity.getString(R.string.reminder_where_text_2));

            LinearLayout listContainer = (LinearLayout) view.findViewById(R.id.list_container);
            listContainer.removeAllViews();
            for (ReminderSettings item : reminderData.getMenstrualDays()) {
                listContainer.addView(createItemView(item));
            }

            return view;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private View createMiddleSection() {

        try {

            View view = LayoutInflater.from(activity).inflate(R.layout.layout_reminder_2, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView whereText = (TextView) view.findViewById(R.id.where_text);
            whereText.setText(activity.getString(R.string.entry_module_title_7));

            LinearLayout listContainer = (LinearLayout) view.findViewById(R.id.list_container);
            listContainer.removeAllViews();
            for (int i = 0; i < reminderData.getOvulationDays().size(); i++) {
                ReminderSettings item = reminderData.getOvulationDays().get(i);
                listContainer.addView(createItemView(item));
            }

            return view;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private View createBottomSection() {

        try {

            View view = LayoutInflater.from(activity).inflate(R.layout.layout_reminder_2, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView whereText = (TextView) view.findViewById(R.id.where_text);
            whereText.setText(activity.getString(R.string.reminder_where_text));

            LinearLayout listContainer = (LinearLayout) view.findViewById(R.id.list_container);
            listContainer.removeAllViews();
            for (int i = 0; i < reminderData.getPredictedDays().size(); i++) {
                ReminderSettings item = reminderData.getPredictedDays().get(i);
                listContainer.addView(createItemView(item));
            }

            return view;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private View createAddSection() {

        try {

            View view = LayoutInflater.from(activity).inflate(R.layout.layout_reminder_2, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView whereText = (TextView) view.findViewById(R.id.where_text);
            whereText.setText(activity.getString(R.string.reminder_where_text_3));

            LinearLayout listContainer = (LinearLayout) view.findViewById(R.id.list_container);
            listContainer.removeAllViews();

            if (reminderData.getFertileDays().size() == 0) {
                ReminderSettings item = new ReminderSettings();

                item.setDuration(R.string.reminder_text);
                item.setUrl(activity.getString(R.string.reminder_text));
                item.setRepeatCount(R.drawable.ic_reminder_4);
                item.setVibrate(false);
                item.setSound(false);
                item.setTitle(activity.getString(R.string.reminder_notifier_module_title) + StringDecoder.decode("", "")
                        + activity.getString(R.string.entry_module_title_5) + StringDecoder.decode("", "")
                        + activity.getString(R.string.entry_module_title_4) + StringDecoder.decode("", "")
                        + activity.getString(R.string.entry_module_title_2) + StringDecoder.decode("", "")
                        + activity.getString(R.string.entry_module_title_3) + StringDecoder.decode("", "")
                        + activity.getString(R.string.entry_module_title));

                View itemView = createItemView(item);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ContraceptivePicker().showSetDialog(activity, activity.tag + StringDecoder.decode("", ""), enabled, null);
                    }
                });
                listContainer.addView(itemView);
            }

            for (int i = 0; i < reminderData.getFertileDays().size(); i++) {
                ReminderSettings item = reminderData.getFertileDays().get(i);
                listContainer.addView(createItemView(item));
            }

            return view;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private View createItemView(ReminderSettings item) {

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_reminder_4, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView urlText = (TextView) view.findViewById(R.id.url_text);
        urlText.setTextColor(ThemeUtils.getPrimaryTextColor(activity));

        TextView titleText = (TextView) view.findViewById(R.id.title_text_2);
        titleText.setTextColor(ThemeUtils.getSecondaryTextColor(activity));

        TextView subtitleText = (TextView) view.findViewById(R.id.subtitle_text);
        subtitleText.setTextColor(ThemeUtils.getSecondaryTextColor(activity));

        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);

        urlText.setText(item.getUrl());

        String tittle_name = item.getTitle();
        if (!tittle_name.equals("")) {
            titleText.setText(tittle_name);
        } else {
            titleText.setVisibility(View.GONE);
        }

        String subtittle_name = item.getSubtitle() + "";
        if (!subtittle_name.equals("")) {
            subtitleText.setText(subtittle_name);
        } else {
            subtitleText.setVisibility(View.GONE);
        }

        if (!item.isSound()) {
            urlText.setTextColor(ThemeUtils.getDisabledPrimaryTextColor(activity));
            titleText.setTextColor(ThemeUtils.getDisabledSecondaryTextColor(activity));
            subtitleText.setTextColor(ThemeUtils.getDisabledSecondaryTextColor(activity));
        }

        if (item.isVibrate()) {
            imageView.setImageResource(ThemeUtils.getSwitchOnIcon(activity));
        } else {
            imageView.setImageResource(ThemeUtils.getSwitchOffIcon(activity));
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isVibrate()) {
                    applyItemClick(item, imageView, !enabled);
                } else {
                    updateItem(item, true);
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyItemClick(item, imageView, false);
            }
        });

        return view;
    }

    private void applyItemClick(ReminderSettings item, ImageView imageView, boolean restoreState) {

        int alarm_id = item.getDuration();

        if (alarm_id == R.string.symptom_item) {
            if (!AppSettings.hasPeriodData(activity)) {
                activity.showHelpDialog(0);
            } else {
                activity.openReminderSetting(1, restoreState);
            }

        } else if (alarm_id == R.string.reminder_item) {
            if (!AppSettings.hasPeriodData(activity)) {
                activity.showHelpDialog(0);
            } else if (!AppSettings.hasCycleData(activity)) {
                activity.showHelpDialog(1);
            } else {
                activity.openReminderSetting(2, restoreState);
            }

        } else if (alarm_id == R.string.reminder_item_2) {
            if (!AppSettings.hasPeriodData(activity)) {
                activity.showHelpDialog(0);
            } else if (!AppSettings.hasCycleData(activity)) {
                activity.showHelpDialog(1);
            } else {
                activity.openReminderSetting(4, restoreState);
            }

        } else if (alarm_id == R.string.reminder_notifier_channel_name_6) {
            if (!AppSettings.hasPeriodData(activity)) {
                activity.showHelpDialog(0);
            } else {
                activity.openReminderSetting(64, restoreState);
            }

        } else if (alarm_id == R.string.entry_item) {
            activity.openReminderSetting(11, restoreState);
        } else if (alarm_id == R.string.reminder_notifier_channel_name) {
            activity.openReminderSetting(12, restoreState);
        } else if (reminderData.getSymptomRecords().size() > 0 && alarm_id <= reminderData.getSymptomRecords().size() - 1) {
            // small ids are positions in the pill record list
            if (null != listener) listener.onItemToggled(alarm_id, restoreState);
        } else {
            if (alarm_id == R.string.sport_notification_set_title_3) {
                activity.openReminderSetting(13, restoreState);

            } else if (alarm_id == R.string.sport_notification_set_title) {
                activity.openReminderSetting(14, restoreState);

            } else if (alarm_id == R.string.sport_notification_set_title_2) {
                activity.openReminderSetting(15, restoreState);

            } else if (alarm_id == R.string.sport_notification_set_title_6) {
                activity.openReminderSetting(16, restoreState);
            } else {
                if (null != listener) listener.onUnhandledClick();
                imageView.setImageResource(ThemeUtils.getSwitchOffIcon(activity));
            }
        }
    }

    private View createDividerView() {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_reminder_3, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT));

            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public synchronized void updateItem(ReminderSettings item, boolean hideEditIcon) {

        int alarm_id = item.getDuration();

        if (alarm_id == R.string.symptom_item) {
            int value = AppSettings.getReminderFlags(activity);
            value = value & ~1;
            AppSettings.setReminderFlags(activity, value);
            CyclePredictor.getInstance().recalculate(activity, true);

        } else if (alarm_id == R.string.reminder_item) {
            int value = AppSettings.getReminderFlags(activity);
            value = value & ~2;
            AppSettings.setReminderFlags(activity, value);
            CyclePredictor.getInstance().recalculate(activity, true);

        } else if (alarm_id == R.string.reminder_item_2) {
            int value = AppSettings.getReminderFlags(activity);
            value = value & ~4;
            AppSettings.setReminderFlags(activity, value);
            CyclePredictor.getInstance().recalculate(activity, true);

        } else if (alarm_id == R.string.reminder_notifier_channel_name_6) {
            int value = AppSettings.getReminderFlags(activity);
            value = value & ~64;
            AppSettings.setReminderFlags(activity, value);
            CyclePredictor.getInstance().recalculate(activity, true);

        } else if (alarm_id == R.string.entry_item) {
            AppSettings.setType11ReminderEnabled(activity, false);
            AlarmScheduler.getInstance().saveToday(activity, true);

        } else if (alarm_id == R.string.reminder_notifier_channel_name) {

            String json = AppSettings.getBreastReminderJson(activity);
            if (!json.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.put(StringDecoder.decode("", ""), 0);
                    json = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    json = "";
                }
            }
            AppSettings.setBreastReminderJson(activity, json);
            CyclePredictor.getInstance().recalculate(activity, true);
        } else if (reminderData.getSymptomRecords().size() > 0 && alarm_id <= reminderData.getSymptomRecords().size() - 1) {

            PillRecord pillRecord = reminderData.getSymptomRecords().get(alarm_id);
            pillRecord.setReminderState(0);
            AppSettings.pillStore.update(activity, pillRecord);
        } else {
            if (alarm_id == R.string.sport_notification_set_title_3) {
                AppSettings.setType13ReminderEnabled(activity, false);
            } else if (alarm_id == R.string.sport_notification_set_title) {
                AppSettings.setType14ReminderEnabled(activity, false);
            } else if (alarm_id == R.string.sport_notification_set_title_2) {
                AppSettings.setType15ReminderEnabled(activity, false);
            } else if (alarm_id == R.string.sport_notification_set_title_6) {
                AppSettings.setType16ReminderEnabled(activity, false);
            }
        }

        item.setVibrate(false);
        item.setTitle("");
        item.setSound(false);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return viewTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_entry_14, null);
        return new ContainerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout container = ((ContainerHolder) holder).getContainer();
        if (null != container) {
            container.removeAllViews();
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 1: {
                    View view = createAddSection();
                    if (null != view) {
                        container.addView(view);
                    }
                    break;
                }
                case 2: {
                    View view = createBottomSection();
                    if (null != view) {
                        container.addView(view);
                    }
                    break;
                }
                case 3: {
                    View view = createDividerView();
                    if (null != view) {
                        container.addView(view);
                    }
                    break;
                }
                case 4: {
                    View view = createMiddleSection();
                    if (null != view) {
                        container.addView(view);
                    }
                    break;
                }
                case 5: {
                    View view = createTopSection();
                    if (null != view) {
                        container.addView(view);
                    }
                    break;
                }

            }
        }
    }
}
