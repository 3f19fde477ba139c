package selfcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.avo.WorkoutVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import resourceserver.LocalResourceServer;
import workout.WorkoutFiles;
import workout2.WorkoutDownloadTask;
import workout2.WorkoutLoadTask;
import workoutdata.ActionRepository;

/** The workout tasks behind the workout screens: download from the resource server, load of a stored day. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTasksTest {

    @Test
    public void aServerDownloadThatCannotStartEndsWithAnError() throws Exception {
        LocalResourceServer server = new LocalResourceServer(0, LocalResourceServer.defaultContent()).start();
        System.setProperty("resource.server.url", server.url());
        final String[] error = {null};
        try {
            WorkoutDownloadTask task = new WorkoutDownloadTask(RuntimeEnvironment.getApplication(),
                    new WorkoutDownloadTask.DownloadParams(71L, 0, false, false), null);
            task.setListener(new ActionRepository.WorkoutDownloadListener() {
                @Override public void onSuccess() { error[0] = "success"; }
                @Override public void onProgress(int progress) { }
                @Override public void onError(String e) { error[0] = e; }
            });
            task.start();
            for (int i = 0; i < 100 && error[0] == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            System.clearProperty("resource.server.url");
            server.stop();
        }
        assertEquals("server download error", error[0]);
    }

    @Test
    public void aStoredDayKeepsItsOwnUnitWhenAnotherDayTimesTheExercise() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        File dir = new File(WorkoutFiles.getVersionDir(c, 901L, 0));
        new File(dir, "mimages").mkdirs();
        new File(dir, "language").mkdirs();
        Files.write(new File(dir, "language/en").toPath(), ("[{\"id\":1,\"name\":\"Squat\",\"unit\":\"\","
                + "\"alternation\":false,\"speed\":0,\"tips\":[]}]").getBytes(StandardCharsets.UTF_8));
        // day 1 counts the squats, day 2 times them
        Files.write(new File(dir, "workout").toPath(), ("[{\"name\":\"1\",\"exercise\":[{\"actionId\":1,\"time\":10}]},"
                + "{\"name\":\"2\",\"exercise\":[{\"actionId\":1,\"time\":30,\"unit\":\"s\"}]}]").getBytes(StandardCharsets.UTF_8));
        c.getSharedPreferences("workout_versions", Context.MODE_PRIVATE).edit().putInt("901", 0).commit();

        WorkoutVo day1 = new WorkoutLoadTask(c, new WorkoutLoadTask.LoadParams(901L, false, 0, true, "en", null), null).loadWorkout();

        assertEquals("", day1.getExerciseVoMap().get(1).unit);
        assertTrue(day1.getExerciseVoMap().get(1).repeatable);
    }
}
