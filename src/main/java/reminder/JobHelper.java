package reminder;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.seltavio.dalnolor.service.CheckJobService;
import com.seltavio.dalnolor.service.NewCheckJobService;
import com.seltavio.dalnolor.service.NewReminderJobService;
import com.seltavio.dalnolor.service.ReminderJobService;

import java.util.List;

import app.common.AppSettings;
import app.common.AppState;
import app.common.CycleCalculator;
import app.common.RemoteConfig;
import app.common.SettingsStore;
import flags.FeatureFlags;
import app.log.CrashReporter;
import app.text.StringDecoder;

public class JobHelper {
    private static JobHelper instance;

    private static int permissionState = -1;
    private static int deviceState = -1;

    private JobHelper() {
    }

    public static synchronized JobHelper getInstance() {
        if (instance == null) {
            instance = new JobHelper();
        }
        return instance;
    }

    public void cancelAllJobs(final Context context) {
        try {
            ((JobScheduler) context.getSystemService(StringDecoder.decode("", ""))).cancelAll();

            CrashReporter.getInstance().saveLog(
                    context,
                    StringDecoder.decode("", "")
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error ex) {
            ex.printStackTrace();
        }
    }

    public void cancelJob(final Context context, final int jobId) {
        try {
            ((JobScheduler) context.getSystemService(StringDecoder.decode("", ""))).cancel(jobId);

            CrashReporter.getInstance().saveLog(
                    context,
                    StringDecoder.decode("", "") + jobId
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error ex) {
            ex.printStackTrace();
        }
    }

    public boolean canSchedule(final Context context) {
        if (permissionState == -1) {
            permissionState = SettingsStore.isDisabled(context) ? 0 : 1;
        }

        if (deviceState == -1) {
            deviceState = RemoteConfig.isNotificationEnabled(context) ? 1 : 0;
        }

        return permissionState == 1 && deviceState == 1;
    }

    public JobInfo.Builder newCheckJobBuilder(final Context context, final int jobId) {
        if (FeatureFlags.INSTANCE.isEnabled(context)) {
            CrashReporter.getInstance().saveLog(
                    context,
                    StringDecoder.decode("", "")
            );
            return new JobInfo.Builder(jobId, new ComponentName(context, NewCheckJobService.class));
        } else {
            CrashReporter.getInstance().saveLog(
                    context,
                    StringDecoder.decode("", "")
            );
            return new JobInfo.Builder(jobId, new ComponentName(context, CheckJobService.class));
        }
    }

    public JobInfo.Builder newReminderJobBuilder(final Context context, final int jobId) {
        if (FeatureFlags.INSTANCE.isEnabled(context)) {
            CrashReporter.getInstance().saveLog(
                    context,
                    StringDecoder.decode("", "")
            );
            return new JobInfo.Builder(jobId, new ComponentName(context, NewReminderJobService.class));
        } else {
            CrashReporter.getInstance().saveLog(
                    context,
                    StringDecoder.decode("", "")
            );
            return new JobInfo.Builder(jobId, new ComponentName(context, ReminderJobService.class));
        }
    }

    public boolean isJobPending(final Context context, final int jobId) {
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(StringDecoder.decode("", ""));
            List<JobInfo> list = jobScheduler.getAllPendingJobs();
            for (JobInfo info : list) {
                if (info.getId() == jobId) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public void resetCache() {
        permissionState = -1;
        deviceState = -1;
    }

    public void scheduleDailyCheck(final Context context) {
        try {
            final JobInfo.Builder builder = newCheckJobBuilder(context, 0);
            builder.setPeriodic(1000 * 60 * 60 * 8);
            ((JobScheduler) context.getSystemService(StringDecoder.decode("", ""))).schedule(builder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error ex) {
            ex.printStackTrace();
        }
    }

    public void scheduleDelayedCheck(final Context context) {
        try {
            if (!isJobPending(context, 1)) {
                final JobInfo.Builder builder = newCheckJobBuilder(context, 1);
                CycleCalculator cc = AppSettings.cycleCalculator;
                long nextStart = cc.addCycles(cc.currentCycleStart(), 1);
                builder.setMinimumLatency(nextStart - System.currentTimeMillis() + 1000);
                ((JobScheduler) context.getSystemService(StringDecoder.decode("", ""))).schedule(builder.build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error ex) {
            ex.printStackTrace();
        }
    }

    public void scheduleReminder(final Context context, final ReminderStore.Reminder reminder) {
        if (!canSchedule(context)) {
            return;
        }

        if (!AppState.getInstance().showIntro) {
            return;
        }

        try {
            if (reminder.triggered) {
                cancelJob(context, reminder.reminderId);
            } else {
                long delay = AppSettings.cycleCalculator.currentCycleStart() + reminder.getDelayMillis() - System.currentTimeMillis();
                if (delay < 0) delay = 0;
                final JobInfo.Builder builder = newReminderJobBuilder(context, reminder.reminderId);
                builder.setMinimumLatency(delay);
                builder.setOverrideDeadline(delay + 1000 * 60 * 30);

                if (reminder.reminderId <= 64) {
                    PersistableBundle pb = new PersistableBundle();
                    pb.putInt(StringDecoder.decode("", ""), reminder.extra);
                    builder.setExtras(pb);
                }

                ((JobScheduler) context.getSystemService(StringDecoder.decode("", ""))).schedule(builder.build());

                CrashReporter.getInstance().saveLog(
                        context,
                        StringDecoder.decode("", "") + reminder.reminderId + " " + reminder.getHours() + StringDecoder.decode("", "") + reminder.getMinutes()
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error ex) {
            ex.printStackTrace();
        }
    }
}
