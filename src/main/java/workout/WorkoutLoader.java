package workout;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.avo.ActionFrame;
import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.DayVo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import converter.DayListConverter;
import converter.DayListConverters;
import converter.DefaultDayListConverter;
import workoutdata.ActionRepository;

public class WorkoutLoader {


    /**
     * True when called on the thread that runs the main looper.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isAssetPath(String path) {
        if (TextUtils.isEmpty(path)) return false;
        // Matches the prefix anywhere in the string, not only at the start; empty or null paths
        // are not asset paths.
        return path.indexOf("file:///android_asset/") >= 0 ? true : false;//file:///android_asset/workout/2593/
    }

    //"file:///android_asset/workout/123/1/man/"
    public static String toAssetPath(String input) {
        // Strips everything up to and including the prefix, leaving the relative form the asset
        // manager lists, for example "workout/123/1/man/".
        return input.substring(input.indexOf("file:///android_asset/") + "file:///android_asset/".length());
    }

    public static Map<Integer, ActionFrames> buildFrames(Context context, boolean currentIsMan, String manDir, String womanDir, Map<Integer, ExerciseInfo> exerciseInfoMap, boolean fixGender) {
        // Same as buildActionFrames with fromDownload set to false.
        return buildActionFrames(context, currentIsMan, manDir, womanDir, exerciseInfoMap, fixGender, false);
    }

    public static Map<Integer, ActionFrames> buildActionFrames(Context context, boolean currentIsMan, String manDir, String womanDir, Map<Integer, ExerciseInfo> exerciseInfoMap, boolean fixGender, boolean fromDownload) {
        Map<Integer, ActionFrames> frames = new HashMap<Integer, ActionFrames>();
        // A null map gives an empty map rather than null.
        if (exerciseInfoMap == null) return frames;

        if (fixGender) {
            currentIsMan = chooseAvailableGender(context, currentIsMan, manDir, womanDir, exerciseInfoMap);
        }
        String root = currentIsMan ? manDir : womanDir;
        boolean currentSpeedIsMan = currentIsMan;

        for (Integer id : exerciseInfoMap.keySet()) {
            ExerciseInfo exerciseInfo = exerciseInfoMap.get(id);
            if (exerciseInfo == null) continue;

            // Uses the current gender's speeds and falls back to the other gender's when those are
            // null or empty. If both are empty, it keeps the current list; only a null result
            // skips the exercise.
            List<SpeedOption> speedList = currentSpeedIsMan ? exerciseInfo.manSpeeds : exerciseInfo.womanSpeeds;
            if (speedList == null || speedList.size() <= 0) {
                speedList = !currentSpeedIsMan ? exerciseInfo.manSpeeds : exerciseInfo.womanSpeeds;
                if (speedList == null || speedList.size() <= 0) {
                    speedList = currentSpeedIsMan ? exerciseInfo.manSpeeds : exerciseInfo.womanSpeeds;
                }
            }
            if (speedList == null) continue;

            ArrayList<ActionFrame> frameList = new ArrayList<>();
            for (SpeedOption speedOption : speedList) {
                if (speedOption == null) continue;
                // Paths always sit in the chosen gender's folder, even when the speeds came from
                // the other gender. For example, manDir ".../man/" with id 12 and speed name
                // "fast" gives ".../man/12/fast".
                frameList.add(new ActionFrame(root + id + File.separator + speedOption.name, speedOption.speed));
            }

            ActionFrames actionFrames = new ActionFrames(frameList);
            actionFrames.setMan(currentSpeedIsMan);
            actionFrames.setManPath(manDir);
            actionFrames.setWomanPath(womanDir);
            actionFrames.setActionId(id);
            actionFrames.setFromDownload(fromDownload);
            frames.put(id, actionFrames);
        }
        return frames;
    }

    private static String[] listFiles(Context context, String rootPath) throws IOException {
        if (context != null && isAssetPath(rootPath)) {
            // Asset folders are listed through the asset manager; a null context falls through to
            // the plain file listing.
            return context.getAssets().list(toAssetPath(rootPath));
        } else {
            File file = new File(rootPath);
            // File.list returns null for a missing folder, which containsAllActions treats as not
            // present.
            return file.list();
        }
    }

    /**
     * 把 json 转换成 Workout day
     */
    public static ArrayList<DayVo> parseDays(String jsonString, final boolean isTrial) throws JSONException {
        ArrayList<DayVo> dayList = new ArrayList<DayVo>();
        // Expects an array of days, each with a name and an exercise array. Each exercise needs
        // actionId and time and may have unit and rest; a missing required key throws
        // JSONException.
        JSONArray JArray = new JSONArray(jsonString);
        boolean isEven = ActionRepository.getInstance().isEvenTime();
        for (int i = 0; i < JArray.length(); i++) {
            JSONObject jsonObject = JArray.getJSONObject(i);
            DayVo dayVo = new DayVo();
            dayVo.name = jsonObject.getString("name");
            JSONArray exerciseArray = jsonObject.getJSONArray("exercise");
            // Trial data always uses the default converter; otherwise the converter is chosen from
            // the day's own JSON.
            DayListConverter converter = isTrial ? new DefaultDayListConverter() : DayListConverters.fromJson(jsonObject);
            ArrayList<ActionListVo> actionListVos = new ArrayList<ActionListVo>();
            for (int j = 0; j < exerciseArray.length(); j++) {
                ActionListVo actionListVo = new ActionListVo();
                JSONObject object = exerciseArray.getJSONObject(j);
                actionListVo.actionId = object.getInt("actionId");
                // The id read from JSON is kept in srcActionId before the converter runs on the
                // list.
                actionListVo.srcActionId = actionListVo.actionId;
                actionListVo.time = object.getInt("time");
                if (object.has("unit")) {
                    actionListVo.unit = object.getString("unit");
                }
                if (object.has("rest")) {
                    actionListVo.rest = object.getInt("rest");
                }
                // In even-time mode odd durations are rounded up, so 15 becomes 16. A negative odd
                // value gives a remainder of -1 and is left alone.
                if (isEven && (actionListVo.time % 2) == 1) {
                    actionListVo.time++;
                }

                actionListVos.add(actionListVo);
            }
            dayVo.dayList = converter.convert(actionListVos);
            dayList.add(dayVo);
        }
        return dayList;
    }

    private static boolean chooseAvailableGender(Context context, boolean currentIsMan, String manDir, String womanDir, Map<Integer, ExerciseInfo> exerciseInfoMap) {
        String root = currentIsMan ? manDir : womanDir;

        boolean exist = false;
        try {
            // Exceptions from listing are printed and treated as the folder being absent.
            String[] files = listFiles(context, root);
            exist = containsAllActions(files, exerciseInfoMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (exist) return currentIsMan;

        root = currentIsMan ? womanDir : manDir;
        exist = false;
        try {
            String[] files = listFiles(context, root);
            exist = containsAllActions(files, exerciseInfoMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (exist) return !currentIsMan;

        // If neither folder holds every exercise, the requested gender is kept.
        return currentIsMan;
    }


    private static boolean containsAllActions(String[] files, Map<Integer, ExerciseInfo> exerciseInfoMap) {
        if (files == null || exerciseInfoMap == null) return false;
        Set<String> set = new HashSet<String>();
        for (String s : files) {
            set.add(s);
        }
        for (Integer id : exerciseInfoMap.keySet()) {
            // Entries are compared with the id's decimal text, so id 12 needs an entry named "12";
            // an empty map counts as complete.
            if (set.contains("" + id)) continue;
            return false;
        }
        return true;
    }
}
