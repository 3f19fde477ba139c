package search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylalor.explore.vo.SearchItemConfigVo;
import com.cylalor.explore.vo.WorkoutData;
import com.cylalor.explore.vo.WorkoutListData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import explore.ExploreAnalytics;
import exploremodel.ConfigGroup;

/**
 * What the search screen (DisSearchActivity) searches and does on a click. The screen builds the
 * subclass named in its "intent_config" extra through a public constructor taking the activity;
 * the subclass names the tag groups and opens the workout or list that is clicked. The workouts
 * and lists handed over by ExploreDataLoader are kept here, and typed text is matched against
 * their names.
 */
public abstract class SearchConfig {

    /** One search result: its name with the match coloured, and the WorkoutData or WorkoutListData. */
    public static class Item {
        public CharSequence title;
        public Object data;

        public Item(CharSequence title, Object data) {
            this.title = title;
            this.data = data;
        }
    }

    private volatile Map<Long, WorkoutData> workouts;
    private volatile Map<Long, WorkoutListData> workoutLists;

    /** The tag groups shown before anything is typed. */
    public abstract List<ConfigGroup> getConfigGroupList(Context context);

    public abstract void onWorkoutClick(Context context, WorkoutData workoutData);

    public abstract void onWorkoutListClick(Context context, WorkoutListData workoutListData);

    /** Keeps the screen's workouts for searching and hands them on; null gives no sections. */
    public Map<Long, WorkoutData> getWorkoutDataMap(Context context, Map<Long, WorkoutData> workouts) {
        this.workouts = workouts;
        return workouts;
    }

    public Map<Long, WorkoutListData> getWorkoutListDataMap(Context context, Map<Long, WorkoutListData> workoutLists) {
        this.workoutLists = workoutLists;
        return workoutLists;
    }

    /**
     * Lists, then workouts, whose name holds the text, ignoring case; the matched part of each
     * name is drawn in highlightColor.
     */
    public List<Item> search(int highlightColor, String text) {
        List<Item> items = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return items;
        }
        Map<Long, WorkoutListData> lists = workoutLists;
        if (lists != null) {
            for (WorkoutListData list : lists.values()) {
                CharSequence title = highlight(list.name, text, highlightColor);
                if (title != null) {
                    items.add(new Item(title, list));
                }
            }
        }
        Map<Long, WorkoutData> workoutMap = workouts;
        if (workoutMap != null) {
            for (WorkoutData workout : workoutMap.values()) {
                CharSequence title = highlight(workout.getName(), text, highlightColor);
                if (title != null) {
                    items.add(new Item(title, workout));
                }
            }
        }
        return items;
    }

    private static CharSequence highlight(String name, String text, int color) {
        if (name == null) {
            return null;
        }
        int start = name.toLowerCase(Locale.ROOT).indexOf(text.toLowerCase(Locale.ROOT));
        if (start < 0) {
            return null;
        }
        SpannableString title = new SpannableString(name);
        title.setSpan(new ForegroundColorSpan(color), start, Math.min(name.length(), start + text.length()),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return title;
    }

    /** A tag for one item of a group: its name, bold where the item asks, opening it on a click. */
    public View createItemView(final Context context, ViewGroup parent, final SearchItemConfigVo item) {
        TextView view = new TextView(context);
        final String name = item.isWorkout() ? item.getWorkoutData().getName() : item.getWorkoutListData().name;
        view.setText(name);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        if (item.isBoldView()) {
            view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExploreAnalytics.logSearchTagClick(context, name);
                if (item.isWorkout()) {
                    onWorkoutClick(context, item.getWorkoutData());
                } else {
                    onWorkoutListClick(context, item.getWorkoutListData());
                }
            }
        });
        return view;
    }

    /** Leaving the search screen: it closes. */
    public void onClose(Activity activity) {
        activity.finish();
    }
}
