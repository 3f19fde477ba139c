package settings;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.seltavio.dalnolor.EntryActivity;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.theme.ThemeActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.assetcache.ThemeUtils;
import billing.BillingManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A skin picked on the theme screen (opened as the More screen opens it) becomes the current one
 * and the daily log paints its background from it. The second skin is premium: the test hands the
 * billing stand-in a purchase (as billing/RemoveAdsTest does), which the theme screen honours.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemePickTest {

    @After
    public void tearDown() {
        BillingClient.testPurchases.clear();
    }

    @Test
    public void pickedSkinPaintsTheDailyLog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BillingClient.testPurchases.put(BillingClient.ProductType.INAPP, Collections.singletonList(
                new Purchase("{\"productId\":\"\",\"purchaseToken\":\"t1\",\"purchaseState\":0}", "")));
        CountDownLatch paid = new CountDownLatch(1);
        BillingManager.checkIapStatus(context, purchases -> {
            paid.countDown();
            return kotlin.Unit.INSTANCE;
        });
        for (int i = 0; i < 100 && paid.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            paid.await(50, TimeUnit.MILLISECONDS);
        }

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
