package report;

import android.content.Intent;
import android.os.Looper;

import com.lowagie.text.pdf.PdfReader;
import com.seltavio.dalnolor.MoreActivity;
import com.seltavio.dalnolor.setting.PDFPrevieActivity;
import com.seltavio.dalnolor.view.pdf.PDFPeriod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import app.common.AppSettings;
import app.model.ReminderSettings;
import app.period.PeriodEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PdfEngineShadow.class)
public class PeriodPdfTest {

    private static void logPeriods(int count) {
        long today = AppSettings.dateMath.getTodayMillis();
        for (int cycle = 1; cycle <= count; cycle++) {
            AppSettings.dateMath.addPeriod(RuntimeEnvironment.getApplication(), AppSettings.noteRepository,
                    new PeriodEntry(AppSettings.dateMath.addDays(today, -28 * cycle), 5, 28, 0, false, 0, 0, ""), true, false);
        }
    }

    @Test
    public void exportWritesAPdfOfThePeriods() throws Exception {
        logPeriods(3);
        // the main screen's "more" page: its PDF export entry opens the preview, which writes the file
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        List<ReminderSettings> entries = ReflectionHelpers.getField(more, "items");
        int pdfEntry = 0;
        while (entries.get(pdfEntry).getDuration() != 2131952146) pdfEntry++;
        more.onItemClick(null, null, pdfEntry + 1, 0);
        Intent next = shadowOf(more).getNextStartedActivity();
        PDFPrevieActivity screen = Robolectric.buildActivity(PDFPrevieActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        File pdf = new File((String) ReflectionHelpers.getField(screen, "filePath"));
        assertTrue(pdf.length() > 0);
        PdfReader reader = new PdfReader(pdf.getPath());
        // one page, the period chart at half its 1684 x 1191 design size
        assertEquals(1, reader.getNumberOfPages());
        assertEquals(842, reader.getPageSize(1).getWidth(), 1);
        assertEquals(595, reader.getPageSize(1).getHeight(), 1);
    }

    @Test
    public void pageListsTheTwelveNewestPeriods() {
        logPeriods(14);
        PDFPrevieActivity screen = Robolectric.buildActivity(PDFPrevieActivity.class).create().get();

        List<PeriodEntry> rows = ReflectionHelpers.getField(new PDFPeriod(screen, 0.5f), "periods");
        assertEquals(12, rows.size());
        assertTrue(rows.get(0).getMenses_start() > rows.get(11).getMenses_start());
    }
}
