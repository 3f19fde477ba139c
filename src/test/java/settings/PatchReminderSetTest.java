package settings;

import android.content.Intent;
import android.widget.TextView;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.pill.ContraceptiveSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reminder.model.PillRecord;

import static org.junit.Assert.assertEquals;

/** The patch reminder screen: its change interval in repeat mode 0 is a count of weeks. */
@RunWith(RobolectricTestRunner.class)
public class PatchReminderSetTest {

    @Test
    public void aPatchChangedEveryWeekShowsItsIntervalInWeeks() {
        PillRecord patch = new PillRecord();
        patch.setType(5); // count 1, repeat mode 0 by default
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContraceptiveSetActivity.class).putExtra("", patch);
        ContraceptiveSetActivity screen = Robolectric.buildActivity(ContraceptiveSetActivity.class, intent).setup().get();
        assertEquals("1 " + screen.getString(R.string.number_suffix_single_weeks),
                ((TextView) screen.findViewById(R.id.set_days)).getText().toString());
    }
}
