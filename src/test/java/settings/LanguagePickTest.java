package settings;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.setting.SettingActivity;

import java.util.Locale;

import app.common.AppSettings;
import dalnolor.pregnancy.ovulationtracker.TabActivity;
import lang.InstallerChecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A language picked from the settings list is stored, the main screen is restarted, and the
 * screens opened after it run in that language. (The list's names are hidden strings, so the
 * entries are picked by place.)
 */
@RunWith(RobolectricTestRunner.class)
public class LanguagePickTest {

    @Test
    public void pickedLanguageAppliesToNextScreens() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Locale before = settings.getResources().getConfiguration().locale;
        assertEquals(Locale.getDefault().getLanguage(), before.getLanguage()); // none picked: the system's
        ListView list = settings.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0); // Language
        ViewGroup entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_items);
        entries.getChildAt(3).performClick();

        Locale picked = InstallerChecker.localeAt(settings, 3);
        assertEquals(3, AppSettings.getLocaleIndex(settings));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), restart.getComponent().getClassName());

        SettingActivity next = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertNotEquals(before.getLanguage(), picked.getLanguage());
        assertEquals(picked.getLanguage(), next.getResources().getConfiguration().locale.getLanguage());
    }
}
