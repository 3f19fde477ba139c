/*
 * Sends explore and search events, each a name plus one string parameter, to the tracker returned
 * by AnalyticsTracker.getTracker. Methods that call the tracker directly drop the event when it is
 * null. Those routed through logEvent instead queue it until a tracker is first seen, then send
 * the queue ahead of the new event. The queue and readiness flag are static and shared by all
 * callers.
 */
package explore;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


public class ExploreAnalytics {

    /**
     * Set to true the first time logEvent finds a tracker and never reset, so later events skip
     * the queue.
     */
    private static boolean analyticsReady = false;

    /**
     * Copy-on-write lets logEvent iterate a snapshot while removing entries. A remove that returns
     * true marks the one caller that sends each entry.
     */
    private static List<String> pendingEvents = new CopyOnWriteArrayList<>();

    /**
     * The parameter joins both versions with an underscore, so 12 and 3 give "12_3".
     */
    public static void logUpdateStart(int appVersion, int assetsVersion) {
        if (AnalyticsTracker.getTracker() != null) {
            AnalyticsTracker.getTracker().logEvent("explore_update_start", appVersion + "_" + assetsVersion);
        }
    }

    public static void logUpdateSuccess(int appVersion, int assetsVersion) {
        if (AnalyticsTracker.getTracker() != null) {
            AnalyticsTracker.getTracker().logEvent("explore_update_success", appVersion + "_" + assetsVersion);
        }
    }

    /**
     * The error text follows a double underscore, as in "12_3__timeout".
     */
    public static void logUpdateError(int appVersion, int assetsVersion, String error) {
        if (AnalyticsTracker.getTracker() != null) {
            AnalyticsTracker.getTracker().logEvent("explore_update_error", appVersion + "_" + assetsVersion + "__" + error);
        }
    }

    public static void logServerUpdateStart(int appVersion, int assetsVersion) {
        if (AnalyticsTracker.getTracker() != null) {
            AnalyticsTracker.getTracker().logEvent("explore_server_update_start", appVersion + "_" + assetsVersion);
        }
    }

    public static void logServerUpdateSuccess(int appVersion, int assetsVersion) {
        if (AnalyticsTracker.getTracker() != null) {
            AnalyticsTracker.getTracker().logEvent("explore_server_update_success", appVersion + "_" + assetsVersion);
        }
    }

    public static void logServerUpdateError(int appVersion, int assetsVersion, String error) {
        if (AnalyticsTracker.getTracker() != null) {
            AnalyticsTracker.getTracker().logEvent("explore_server_update_error", appVersion + "_" + assetsVersion + "__" + error);
        }
    }

    /**
     * Module click and scroll events go straight to the tracker and are lost if none is set yet.
     */
    public static void logModuleClick(Context context, int moduleId) {
        if (AnalyticsTracker.getTracker() != null) {
            AnalyticsTracker.getTracker().logEvent("explore_module_click", "" + moduleId);
        }
    }

    public static void logModuleScrollLeft(Context context, int moduleId) {
        if (AnalyticsTracker.getTracker() != null) {
            AnalyticsTracker.getTracker().logEvent("explore_module_scroll_left", "" + moduleId);
        }
    }

    public static void logModuleScrollRight(Context context, int moduleId) {
        if (AnalyticsTracker.getTracker() != null) {
            AnalyticsTracker.getTracker().logEvent("explore_module_scroll_right", "" + moduleId);
        }
    }

    /**
     * Shown events go through the queue, so ones fired before the tracker exists are still sent
     * later.
     */
    public static void logModuleShow(Context context, int moduleId) {
        logEvent("explore_module_show", "" + moduleId);
    }

    public static void logSublistClick(Context context, int moduleId, int index, long id) {
        // Passing -1 as the list id makes the key end in the workout id, for example "4_2_77".
        String key = ExploreAnalytics.buildKey(moduleId, index, id, -1);
        if (AnalyticsTracker.getTracker() != null) {
            AnalyticsTracker.getTracker().logEvent("explore_content_sublist_click", key);
        }
    }

    public static void logCreateError(int appVersion, String name, String msg) {
        if (AnalyticsTracker.getTracker() != null) {
            AnalyticsTracker.getTracker().logEvent("explore_create_error", appVersion + "_" + name + ":::" + msg);
        }
    }

    public static void logDownloadTime(Context context, long timeInMillis) {
        if (AnalyticsTracker.getTracker() != null) {
            // Milliseconds are truncated to whole seconds, so 2500 becomes "2".
            AnalyticsTracker.getTracker().logEvent("explore_download_workout_time", "" + (int)(timeInMillis/1000));
        }
    }

    /**
     * A positive list id wins over the workout id: (4, 2, 77, 9) gives "4_2_list:9", while a list
     * id of 0 or less gives "4_2_77".
     */
    private static String buildKey(int moduleId, int index, long workoutId, long workoutListId) {
        return moduleId + "_" + index + "_" + (workoutListId>0?"list:"+workoutListId:workoutId);
    }

    public static void logContentShow(Context context, int moduleId, int index, long workoutId, long workoutListId) {
        logEvent("explore_content_show", buildKey(moduleId, index, workoutId, workoutListId));
    }

    /**
     * 搜索
     */
    public static void logSearchShow(Context context) {
        logEvent("explore_search_show", "");
    }

    public static void logSearchHintClick(Context context, String tag, String id) {
        logEvent("explore_search_page_hint_click", tag+"_"+id);
    }

    public static void logSearchTagClick(Context context, String tag) {
        logEvent("explore_search_click_tag", "" + tag);
    }

    public static void logSearchWorkoutListClick(Context context, long workoutListId) {
        logEvent("explore_search_result_workout_list_click", "" + workoutListId);
    }

    public static void logSearchWorkoutClick(Context context, long workoutId) {
        logEvent("explore_search_result_workout_click", "" + workoutId);
    }

    public static void logSearchBtnClick(Context context, String keywords) {
        logEvent("explore_search_page_search_btn_click", keywords);
    }

    public static void logSearchQuit(Context context, String keywords) {
        logEvent("explore_search_page_search_quit", keywords);
    }

    /**
     * Until analyticsReady is set, events are queued as "event%param" and not sent. The flag is
     * set and the queue is drained once the tracker is available.
     */
    private static void logEvent(String event, String parm) {
        try {
            if (AnalyticsTracker.getTracker() != null) {
                analyticsReady = true;
                // Queued events are sent in insertion order, before the current one.
                for (String pending : pendingEvents) {
                    if (pendingEvents.remove(pending)) {
                        // Splits at the first '%', so "explore_module_show%5" becomes the name
                        // "explore_module_show" and the parameter "5". A '%' inside the parameter
                        // survives the split.
                        int sep = pending.indexOf('%');
                        AnalyticsTracker.getTracker().logEvent(pending.substring(0, sep), pending.substring(sep + 1));
                    }
                }
            }
            // Once ready, an event that arrives while the tracker is null is dropped rather than
            // queued.
            if (analyticsReady) {
                if (AnalyticsTracker.getTracker() != null) {
                    AnalyticsTracker.getTracker().logEvent(event, parm);
                }
            } else {
                pendingEvents.add((event+"%"+parm));
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failure while logging does not reach the
            // caller.
            e.printStackTrace();
        }
    }
}
