package reminder;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.AppSettings;
import app.common.SettingsStore;
import app.log.CrashReporter;
import app.text.StringDecoder;

public class ReminderStore {
    private static ReminderStore instance;

    public static synchronized ReminderStore getInstance() {
        if (instance == null) instance = new ReminderStore();
        return instance;
    }

    public class Reminder {
        public int reminderId = -1;
        public boolean triggered;
        public long triggerTime;
        public int delaySeconds;
        public int extra = -1;

        public int getHours() {
            return delaySeconds / 3600;
        }

        public int getMinutes() {
            return (delaySeconds % 3600) / 60;
        }

        public int getDelayMillis() {
            return delaySeconds * 1000;
        }

        public JSONObject toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put(StringDecoder.decode("",    ""), reminderId);
                obj.put(StringDecoder.decode("",  ""), delaySeconds);
                obj.put(StringDecoder.decode("",         ""), triggered);
                obj.put(StringDecoder.decode("",""), triggerTime);
                obj.put(StringDecoder.decode("",""), extra);
            } catch (JSONException e) { e.printStackTrace(); }
            return obj;
        }

        public Reminder(JSONObject obj) {
            reminderId  = obj.optInt(StringDecoder.decode("",    ""),          -1);
            delaySeconds = obj.optInt(StringDecoder.decode("",  ""),      0);
            triggered   = obj.optBoolean(StringDecoder.decode("",         ""),    false);
            triggerTime = obj.optLong(StringDecoder.decode("",""), 0);
            if (reminderId <= 64) extra = obj.optInt(StringDecoder.decode("",""), -1);
        }

        public Reminder() {}
    }

    public Reminder createReminder() {
        return new Reminder();
    }

    public ArrayList<Reminder> loadReminders(Context ctx, String json) {
        ArrayList<Reminder> result = new ArrayList<>();
        String todayDate = AppSettings.cycleCalculator.formatDate(AppSettings.cycleCalculator.getTodayMillis());
        String storedDate = readStoredKey(ctx, json);
        if (!todayDate.equals(storedDate)) {
            clearStored(ctx);
            json = "";
        }
        if (json == null || json.equals("")) return result;
        try {
            JSONObject root = new JSONObject(json);
            JSONArray arr = root.getJSONArray(StringDecoder.decode("",  ""));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject scope = arr.getJSONObject(i);
                Reminder r = new Reminder(scope);
                result.add(r);
            }
        } catch (Exception e) { e.printStackTrace(); }
        return result;
    }

    public String readStoredKey(Context ctx, String json) {
        String result = "";
        if (json == null || json.equals("")) return result;
        try {
            JSONObject root = new JSONObject(json);
            result = root.getString(StringDecoder.decode("", ""));
        } catch (Exception e) { e.printStackTrace(); }
        return result;
    }

    public boolean isReminderActive(Context ctx, int id) {
        ArrayList<Reminder> selection = loadReminders(ctx, SettingsStore.getSavedSecret(ctx));
        for (Reminder r : selection) {
            if (r.reminderId == id && r.triggered) {
                if (System.currentTimeMillis() - r.triggerTime < 300000) return true;
            }
        }
        return false;
    }

    public void removeReminder(Context ctx, int reminderId) {
        ArrayList<Reminder> selection = loadReminders(ctx, SettingsStore.getSavedSecret(ctx));
        Iterator<Reminder> iterator = selection.iterator();
        Reminder target = null;
        while (iterator.hasNext()) {
            Reminder r = iterator.next();
            if (r.reminderId == reminderId) { target = r; break; }
        }
        AlarmScheduler.getInstance().cancelAlarm(ctx, reminderId);
        if (target != null) selection.remove(target);
        saveReminders(ctx, selection);
    }

    public void clearStored(Context ctx) {
        SettingsStore.saveSavedTitle(ctx, "");
    }

    public void saveReminders(Context ctx, ArrayList<Reminder> selection) {
        JSONObject root = new JSONObject();
        try {
            root.put(StringDecoder.decode("", ""),
                     AppSettings.cycleCalculator.formatDate(
                     AppSettings.cycleCalculator.getTodayMillis()));
            JSONArray arr = new JSONArray();
            for (Reminder r : selection) arr.put(r.toJson());
            root.put(StringDecoder.decode("",  ""), arr);
        } catch (JSONException e) { e.printStackTrace(); }
        SettingsStore.saveSavedTitle(ctx, root.toString());
        CrashReporter.getInstance().saveLog(ctx, root.toString());
    }

    public void markTriggered(Context ctx, int reminderId) {
        ArrayList<Reminder> selection = loadReminders(ctx, SettingsStore.getSavedSecret(ctx));
        for (Reminder r : selection) {
            if (r.reminderId == reminderId) {
                r.triggered = true;
                r.triggerTime = System.currentTimeMillis();
                break;
            }
        }
        saveReminders(ctx, selection);
    }

    public void updateReminder(Context ctx, Reminder incoming, long startTime, boolean forceCreate) {
        ArrayList<Reminder> selection = loadReminders(ctx, SettingsStore.getSavedSecret(ctx));
        Iterator<Reminder> iterator = selection.iterator();
        Reminder existing = null;
        while (iterator.hasNext()) {
            Reminder r = iterator.next();
            if (r.reminderId != incoming.reminderId) continue;
            if (r.triggered && !forceCreate && r.triggerTime >= startTime) {
                incoming.triggered = true;
                incoming.triggerTime = r.triggerTime;
            }
            existing = r;
            break;
        }
        if (existing != null) {
            selection.remove(existing);
            CrashReporter.getInstance().saveLog(ctx, StringDecoder.decode("","") + incoming.reminderId);
        } else {
            CrashReporter.getInstance().saveLog(ctx, StringDecoder.decode("","") + incoming.reminderId);
        }
        JobHelper.getInstance().scheduleReminder(ctx, incoming);
        selection.add(incoming);
        saveReminders(ctx, selection);
    }
}
