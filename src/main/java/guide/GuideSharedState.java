package guide;

import androidx.lifecycle.MutableLiveData;

/**
 * What the permission guide (com.google.pguide.PermissionGuideActivity) shares with the screen
 * that opened it: the result of its "go to setting" step (1 the permission's screen opened, 2 the
 * system's app settings opened instead, -1 neither), posted from the page's script thread.
 */
public class GuideSharedState {

    private static GuideSharedState instance;

    public final SettingResult settingResult = new SettingResult();

    public static synchronized GuideSharedState getInstance() {
        if (instance == null) {
            instance = new GuideSharedState();
        }
        return instance;
    }

    public static class SettingResult extends MutableLiveData<Integer> {
        public void m(int result) {
            postValue(result);
        }
    }
}
