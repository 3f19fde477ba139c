package settings;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.setting.BabyDetailActivity;

import app.common.AppSettings;
import app.period.PeriodEntry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The pregnancy week pager: its first four weeks carry the week icons 1 to 4 in order. */
@RunWith(RobolectricTestRunner.class)
public class BabyDetailTest {

    @Test
    public void firstFourWeeksShowWeekIconsInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        long start = AppSettings.dateMath.addDays(System.currentTimeMillis(), -40);
        AppSettings.dao.insertPeriod(context, new PeriodEntry(start, 5, 280, 0, true, 0,
                System.currentTimeMillis(), String.valueOf(AppSettings.currentUserId(context))), true);

        BabyDetailActivity screen = Robolectric.buildActivity(BabyDetailActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.container);
        int[] icons = {R.drawable.week1, R.drawable.week2, R.drawable.week3, R.drawable.week4};
        for (int week = 0; week < 4; week++) {
            View cell = (View) pager.getAdapter().instantiateItem(new FrameLayout(screen), week);
            ImageView tag = cell.findViewById(R.id.calendar_weektag);
            assertEquals(icons[week], shadowOf(tag.getDrawable()).getCreatedFromResId());
        }
    }
}
