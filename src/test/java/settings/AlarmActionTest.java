package settings;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PersistableBundle;

import com.seltavio.dalnolor.AlertBroadcastReceiver;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.service.CheckJobService;
import com.seltavio.dalnolor.service.ReminderJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import log.LogFile;
import reminder.CyclePredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reminder alarms as they fire: the intents are built as the schedulers build them (the alarm
 * service itself is asked for under a hidden name) and broadcast to the receiver, which hands
 * them to AlarmBroadcastProcessor.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmActionTest {

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    private static int shown(File log) {
        try {
            return log.exists() ? Files.readString(log.toPath()).split("Notification: New Alarm Show", -1).length - 1 : 0;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void eachSchedulersAlarmReachesItsBranchOfTheProcessor() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        File crashLog = new File(LogFile.getDirectory(c), "crash.log");
        // ReminderScheduler's cycle reminders and ReminderScheduler2's pill reminders: the notification
        for (int action : new int[] {R.string.reminder_scheduler_text, R.string.action_pill_reminder}) {
            c.sendBroadcast(new Intent(c, AlertBroadcastReceiver.class).setAction(c.getString(action)));
        }
        assertTrue(waitFor(() -> shown(crashLog) == 2));
        assertEquals("", CyclePredictor.getInstance().loadCachedState(c));
        // DailyAlarmScheduler's daily trigger: the cycle state the reminders read is worked out afresh
        Intent daily = new Intent(c.getString(R.string.action_daily_trigger));
        daily.setPackage(c.getPackageName());
        daily.setClass(c, AlertBroadcastReceiver.class);
        c.sendBroadcast(daily);
        assertTrue(waitFor(() -> !CyclePredictor.getInstance().loadCachedState(c).isEmpty()));
    }

    @Test
    public void aCheckJobRunsUntilItsThreadFinishesIt() throws Exception {
        CheckJobService service = Robolectric.setupService(CheckJobService.class);
        JobParameters params = new JobParameters(null, null, 1, null, null, null, 0, false, false, false, null, null, null);
        assertTrue(service.onStartJob(params)); // the work goes on in its thread
        assertTrue(waitFor(() -> shadowOf(service).getIsJobFinished()));
    }

    @Test
    public void aReminderJobRunsUntilItsThreadFinishesIt() throws Exception {
        ReminderJobService service = Robolectric.setupService(ReminderJobService.class);
        JobParameters params = new JobParameters(null, null, 1, new PersistableBundle(), null, null, 0, false, false, false, null, null, null);
        assertTrue(service.onStartJob(params)); // the notification work goes on in its thread
        assertTrue(waitFor(() -> shadowOf(service).getIsJobFinished()));
    }
}
