package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.ads.banner.MainPageBannerAd;
import com.seltavio.dalnolor.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;

import adcore.AdInfo;
import adcore.AdRequest;
import adcore.InterstitialAd;
import app.device.HomeCardAdapter;
import app.period.CycleTracker;

/** Screens that ask for ads open with their slots empty: the ad stand-in never fills. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // wider than 480 px, or BaseActivity asks for no banner
public class AdSlotsTest {

    @Test
    public void settingsScreenOpensWithItsListAndAnEmptyBanner() {
        // BaseActivity.onResume requests the banner into R.id.adsView; the screen adds its native ad module.
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(screen.isFinishing());
        ListView list = screen.findViewById(R.id.list);
        assertTrue(list.getAdapter().getCount() > 0);
        LinearLayout banner = screen.findViewById(R.id.adsView);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void homeTabAdCardStaysEmptyWhenTheMainPageBannerFindsNone() {
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MainPageBannerAd banner = MainPageBannerAd.getInstance();
        // As TodayFragment.onResume asks; the request ends unfilled, so a new one may start.
        banner.load(host, false);
        ShadowLooper.idleMainLooper();
        assertFalse(banner.isValid(host));

        // Card type 2 is the home tab's ad card (TodayFragment.updateList puts it last).
        LinkedHashMap<Integer, Integer> cards = new LinkedHashMap<>();
        cards.put(0, 2);
        RecyclerView recycler = new RecyclerView(host);
        HomeCardAdapter adapter = new HomeCardAdapter(host, cards, new CycleTracker(host, null), recycler,
                new RelativeLayout(host), new MutableLiveData<>());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(recycler, 2);
        adapter.onBindViewHolder(holder, 0);

        assertEquals(0, ((FrameLayout) holder.itemView).getChildCount());
        assertFalse(banner.getDisplayed());
    }

    @Test
    public void aShownMainPageBannerStaysWhenTheHomeTabAsksAgain() {
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MainPageBannerAd banner = MainPageBannerAd.getInstance();
        new MainPageBannerAd.Listener(banner).onAdLoaded(host, new View(host), new AdInfo("network", "banner", "unit", ""));
        assertTrue(banner.show(new FrameLayout(host)));
        banner.load(host, false); // as TodayFragment.onResume asks: the valid banner is kept, no new request
        assertTrue(banner.getDisplayed());
        banner.reset(host);
    }

    @Test
    @Config(shadows = AdSlotsTest.LoaderFailingOnce.class)
    public void aMainPageBannerLoadsAfterTheAdLoaderThrewStartingARequest() {
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MainPageBannerAd banner = MainPageBannerAd.getInstance();
        LoaderFailingOnce.failNext = true;
        banner.load(host, false); // the ad loader throws as it starts the request
        banner.load(host, false); // as TodayFragment.onResume asks again: this time the network fills
        assertTrue(banner.isValid(host));
        banner.reset(host);
    }

    /** The ad loader: throws on the request after failNext is set, fills the others with a banner. */
    @Implements(InterstitialAd.class)
    public static class LoaderFailingOnce {
        static boolean failNext = false;

        @Implementation
        protected void load(Activity activity, AdRequest request) {
            if (failNext) {
                failNext = false;
                throw new IllegalStateException("ad network not ready");
            }
            request.getListener().onAdLoaded(activity, new View(activity), new AdInfo("network", "banner", "unit", ""));
        }
    }
}
