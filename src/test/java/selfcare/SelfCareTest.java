package selfcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import dalnolor.pregnancy.ovulationtracker.R;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.selfcheck.SelfCheckActivity;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.CompleteActivity;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.PoseActivity;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.SportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import app.util2.AppUtils;
import resourceserver.LocalResourceServer;

/** The self-care screens with their packs from the local replacement of the resource server. */
@RunWith(RobolectricTestRunner.class)
public class SelfCareTest {
    private LocalResourceServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalResourceServer(0, LocalResourceServer.defaultContent()).start();
        System.setProperty("resource.server.url", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("resource.server.url");
        server.stop();
    }

    /** Downloads a pack as the self-care cards do and hands back what the callback heard. */
    private static boolean download(PermissionType type) throws InterruptedException {
        final Boolean[] result = {null};
        AppUtils.downloadSelfcareAudio(RuntimeEnvironment.getApplication(), type, success -> result[0] = success);
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return Boolean.TRUE.equals(result[0]);
    }

    private static void click(android.app.Activity activity, int id) {
        try {
            Thread.sleep(550); // past the click debounce (500 ms of System.nanoTime)
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int poseImage(PoseActivity pose) {
        android.widget.ImageView image = pose.findViewById(R.id.pose_img_view);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void workoutRunsItsPosesThroughCountdownToTheCompleteScreen() throws Exception {
        assertTrue(download(PermissionType.SPORT));
        // as SportActivity's start opens the pelvic workout (type 0); its own start click cannot
        // be gone through: it first counts the workout into the day's note, whose empty default
        // is a hidden string (JSONObject("") throws on the main thread)
        Intent poseIntent = new Intent(RuntimeEnvironment.getApplication(), PoseActivity.class).putExtra(SportActivity.EXTRA_TYPE, 0);
        PoseActivity pose = Robolectric.buildActivity(PoseActivity.class, poseIntent).setup().get();
        int[] seen = new int[3];
        for (int round = 0; round < 3; round++) {
            seen[round] = poseImage(pose);
            click(pose, R.id.pose_next); // starts the count-in, then the pose's three-minute countdown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        }
        // poses 1, 2 and 4 of the four (the countdown after pose 2 skips to the last one)
        assertEquals(R.drawable.img_pose_pelvis_1, seen[0]);
        assertEquals(R.drawable.img_pose_pelvis_2, seen[1]);
        assertEquals(R.drawable.img_pose_pelvis_4, seen[2]);
        Intent done = shadowOf(pose).getNextStartedActivity();
        assertEquals(CompleteActivity.class.getName(), done.getComponent().getClassName());
        assertTrue(pose.isFinishing());
        CompleteActivity complete = Robolectric.buildActivity(CompleteActivity.class, done).setup().get();
        assertTrue(complete.findViewById(R.id.btn_home) != null);
    }

    @Test
    public void breastSelfCheckWalksThroughItsSteps() {
        SelfCheckActivity check = Robolectric.buildActivity(SelfCheckActivity.class).setup().get();
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(c.getString(R.string.app_name), text(check, R.id.tv_title));
        click(check, R.id.iv_next);
        assertEquals(c.getString(R.string.give_a_bath), text(check, R.id.tv_title));
        click(check, R.id.iv_next);
        assertEquals(c.getString(R.string.change_diaper_pad), text(check, R.id.tv_title));
        click(check, R.id.iv_previous);
        assertEquals(c.getString(R.string.give_a_bath), text(check, R.id.tv_title));
    }

    @Test
    public void packDownloadExtractsThePackAndAMissingPackFails() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        assertFalse(AppUtils.hasAudioPack(c, PermissionType.PACK_1));
        assertTrue(download(PermissionType.PACK_1));
        assertTrue(AppUtils.hasAudioPack(c, PermissionType.PACK_1));
        assertTrue(new File(c.getFilesDir(), "selfcare/storm.mp3").length() > 0);

        assertFalse(download(PermissionType.PACK_4)); // not on the server
        assertFalse(AppUtils.hasAudioPack(c, PermissionType.PACK_4));
    }
}
