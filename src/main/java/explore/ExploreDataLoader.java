/*
 * Assembles search sections on a background thread. It asks the SearchConfig for workout data,
 * workout-list data and config groups, and keeps each group's items that have matching data. It
 * then posts the list to the handler's thread for the callback.
 */
package explore;

import android.content.Context;
import android.os.Handler;

import com.cylalor.explore.vo.SearchItemConfigVo;
import com.cylalor.explore.vo.WorkoutData;
import com.cylalor.explore.vo.WorkoutListData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import exploremodel.ConfigGroup;
import model.SearchSection;
import search.SearchConfig;

public class ExploreDataLoader {

    /**
     * Handler() binds to the Looper of the thread that creates this loader, so the loader must be
     * built on a thread that has one; the callback runs on that thread.
     */
    private Handler mainHandler = new Handler();

    public interface ExploreDataCallback {
        void onLoaded(List<SearchSection> configGroupList);
    }

    public void loadConfigs(Context context, final SearchConfig adapter, Map<Long, WorkoutData> workoutHashMap, Map<Long, WorkoutListData> workoutListHashMap, final ExploreDataCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<Long, WorkoutData> workoutDataHashMap = adapter.getWorkoutDataMap(context, workoutHashMap);
                Map<Long, WorkoutListData> workoutListDataHashMap = adapter.getWorkoutListDataMap(context, workoutListHashMap);
                List<ConfigGroup> configGroupList = adapter.getConfigGroupList(context);

                final List<SearchSection> sectionList = new ArrayList<>();

                // If any of the three lookups returns null, the callback still receives an empty
                // list.
                if (workoutDataHashMap != null && workoutListDataHashMap != null && configGroupList != null) {
                    for (ConfigGroup configGroup: configGroupList) {
                        List<SearchItemConfigVo> itemList = new ArrayList<>();
                        for (SearchItemConfigVo configItem: configGroup.getItems()) {
                            // Items are kept in config order, and only when their id is in the map
                            // for their kind; other items are skipped.
                            if (configItem.isWorkoutList() && workoutListDataHashMap.containsKey(configItem.getId())) {
                                itemList.add(configItem.setWorkoutListData(workoutListDataHashMap.get(configItem.getId())));
                            }

                            if (configItem.isWorkout() && workoutDataHashMap.containsKey(configItem.getId())) {
                                itemList.add(configItem.setWorkoutData(workoutDataHashMap.get(configItem.getId())));
                            }
                        }

                        // A section is added even when none of its items matched, titled with the
                        // group's string resource.
                        sectionList.add(new SearchSection(context.getString(configGroup.getTitleResId()), itemList));
                    }
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed and simply discards the result.
                        if (callback != null) {
                            callback.onLoaded(sectionList);
                        }
                    }
                });
            }
        }).start();
    }
}
