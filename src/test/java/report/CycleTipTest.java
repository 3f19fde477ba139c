package report;

import android.view.ViewGroup;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.report.CycleTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CycleTipTest {

    @Test
    @Config(qualifiers = "w400dp-h700dp-mdpi")
    public void bannerSpansTheContentWidth() {
        CycleTipActivity activity = Robolectric.buildActivity(CycleTipActivity.class).setup().get();
        ViewGroup.LayoutParams params = activity.findViewById(R.id.banner_img).getLayoutParams();
        assertEquals(400, params.width);
        assertEquals(124, params.height);
    }
}
