package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.setting.RemoveAdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.common.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    @After
    public void tearDown() {
        BillingClient.testPurchases.clear();
    }

    @Test
    public void removeAdScreenShowsItsOfferAndAPurchaseAttemptEndsUnpaid() {
        ActivityController<RemoveAdActivity> controller = Robolectric.buildActivity(RemoveAdActivity.class).setup();
        RemoveAdActivity activity = controller.get();
        String price = ((TextView) activity.findViewById(R.id.ad_price)).getText().toString();
        assertEquals(SkuCodes.INSTANCE.labelForCode(11), price);

        activity.findViewById(R.id.btn_buy).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(AppSettings.isAdFree(activity));
    }

    @Test
    public void aPurchaseTheStoreHoldsTakesTheAdsAway() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AppSettings.isAdFree(context));
        BillingClient.testPurchases.put(BillingClient.ProductType.INAPP, Collections.singletonList(
                new Purchase("{\"productId\":\"\",\"purchaseToken\":\"t1\",\"purchaseState\":0}", "")));

        // The purchases are queried on a thread of their own; the check ends in its callback.
        CountDownLatch done = new CountDownLatch(1);
        BillingManager.checkIapStatus(context, purchases -> {
            done.countDown();
            return kotlin.Unit.INSTANCE;
        });
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            done.await(50, TimeUnit.MILLISECONDS);
        }

        assertTrue(AppSettings.isAdFree(context));
    }
}
