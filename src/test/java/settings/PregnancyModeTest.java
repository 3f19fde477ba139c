package settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.seltavio.dalnolor.EntryActivity;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.setting.pregnancy.PregnancyActivity;

import app.common.AppSettings;
import app.period.PeriodEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pregnancy mode as the daily log turns it on: a positive pregnancy test, confirmed, makes the
 * latest period a pregnancy and turns the mode on; the pregnancy screen then shows its due date.
 * (The pregnancy setup screen, PregnancySettingActivity, parses a hidden colour on opening.)
 */
@RunWith(RobolectricTestRunner.class)
public class PregnancyModeTest {

    @Test
    public void confirmedPositiveTestShowsPregnancyView() {
        Context context = RuntimeEnvironment.getApplication();
        long start = AppSettings.dateMath.addDays(System.currentTimeMillis(), -40);
        AppSettings.dao.insertPeriod(context, new PeriodEntry(start, 5, 28, 0, false, 0,
                System.currentTimeMillis(), String.valueOf(AppSettings.currentUserId(context))), true);

        EntryActivity log = Robolectric.buildActivity(EntryActivity.class).setup().get();
        RecyclerView cards = log.findViewById(R.id.dataList);
        RecyclerView.Adapter adapter = cards.getAdapter();
        int position = 0;
        while (adapter.getItemViewType(position) != 14) { // the pregnancy test card
            position++;
        }
        RecyclerView.ViewHolder card = adapter.createViewHolder(cards, 14);
        adapter.bindViewHolder(card, position);
        card.itemView.findViewById(2131363616).performClick(); // positive
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.isPregnancyMode(context));

        PregnancyActivity pregnancy = Robolectric.buildActivity(PregnancyActivity.class).setup().get();
        TextView due = pregnancy.findViewById(R.id.textView_duration);
        assertEquals(AppSettings.dateMath.formatDate(pregnancy, AppSettings.dateMath.addDays(start, 279), pregnancy.locale),
                due.getText().toString());
    }
}
