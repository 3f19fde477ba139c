package app.backup2;

import android.content.Context;

import com.seltavio.dalnolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocaleStringsTest {

    @Test
    public void secondsAreLabelledAsSeconds() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("5 " + context.getString(R.string.number_suffix_plural_seconds), LocaleStrings.getSecondsWord(context, 5));
    }
}
