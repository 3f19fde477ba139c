package settings;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.seltavio.dalnolor.EntryActivity;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.theme.ThemeActivity;

import app.assetcache.AssetPackManager;
import app.assetcache.ThemeUtils;
import app.common.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A skin picked on the theme screen (opened as the More screen opens it) becomes the current one
 * and the daily log paints its background from it. The second skin is premium: it is unlocked
 * first as the reward path unlocks it (no reward ad loads here, and the app is unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class ThemePickTest {

    @Test
    public void pickedSkinPaintsTheDailyLog() {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings.unlockPack(context, "skin.white.pink");
        AssetPackManager.clearCaches();

        Activity more = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeActivity.startForResult(more, 0, ThemeUtils.getThemeResId(context), 0);
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        RecyclerView packs = themes.findViewById(R.id.rv_theme_pack);
        ((ViewGroup) packs.getChildAt(1).findViewById(R.id.container)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("skin.white.pink", ThemeUtils.getCurrentTheme(context));

        EntryActivity log = Robolectric.buildActivity(EntryActivity.class).setup().get();
        View root = log.findViewById(R.id.linear);
        assertEquals(R.drawable.light_background, shadowOf(root.getBackground()).getCreatedFromResId());
    }
}
