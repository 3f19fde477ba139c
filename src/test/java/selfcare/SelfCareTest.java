package selfcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.common.AppSettings;
import com.seltavio.dalnolor.model.Note;
import dalnolor.pregnancy.ovulationtracker.R;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.renvevex.PlayService;
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.renvevex.RenvevexActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
        click(activity.findViewById(id));
    }

    private static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    private static void click(View view) {
        try {
            Thread.sleep(550); // past the click debounce (500 ms of System.nanoTime)
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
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
    public void poseCountdownGoesOnAfterTheScreenIsPausedAndResumed() throws Exception {
        assertTrue(download(PermissionType.SPORT));
        Intent poseIntent = new Intent(RuntimeEnvironment.getApplication(), PoseActivity.class).putExtra(SportActivity.EXTRA_TYPE, 0);
        ActivityController<PoseActivity> controller = Robolectric.buildActivity(PoseActivity.class, poseIntent).setup();
        PoseActivity pose = controller.get();
        click(pose, R.id.pose_next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // past the count-in
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(R.drawable.img_pose_pelvis_2, poseImage(pose));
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

    @Test
    public void selfCheckNarrationGoesOnWhenTheScreenComesBack() throws Exception {
        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            created[0] = player;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device does
        });
        ActivityController<SelfCheckActivity> check = Robolectric.buildActivity(SelfCheckActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its own start finds no sound files
        // the step's narration playing when the user leaves the screen
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("step"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        created[0].setDataSource("step");
        created[0].prepare();
        created[0].start();
        check.pause().stop().start().resume();
        assertTrue(created[0].isPlaying());
    }

    /** Opens the sleep timer dialog of the sound screen. */
    private static Dialog timerDialog(RenvevexActivity sounds) {
        click(sounds, R.id.iv_clock);
        return ShadowDialog.getLatestDialog();
    }

    private static int background(Dialog dialog, int id) {
        return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void sleepTimerStopsOnlyAtTheTimeLastChosen() throws Exception {
        assertTrue(download(PermissionType.PACK_1));
        Context c = RuntimeEnvironment.getApplication();
        Note note = AppSettings.dateMath.loadDay(c, AppSettings.noteRepository, AppSettings.dateMath.todayKey()).getNote();
        note.setSportInfo("{}"); // the screen counts its use into today's note
        AppSettings.dateMath.saveDay(c, AppSettings.noteRepository, note, false);
        // no sound service: under the host it cannot show its notification (hidden service name)
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(c, PlayService.class));
        RenvevexActivity sounds = Robolectric.buildActivity(RenvevexActivity.class).setup().get();
        Dialog dialog = timerDialog(sounds);
        click(dialog, R.id.iv_15);
        click(dialog, R.id.tv_done);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        dialog = timerDialog(sounds);
        click(dialog, R.id.iv_30); // changed to 30 minutes
        click(dialog, R.id.tv_done);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        dialog = timerDialog(sounds);
        assertEquals(R.drawable.p_c, background(dialog, R.id.iv_30)); // the replaced 15-minute timer did not fire
        Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                click(toolbar.getChildAt(i)); // closed unchanged
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertEquals(R.drawable.p_clean, background(timerDialog(sounds), R.id.iv_30)); // stopped at 35
    }
}
