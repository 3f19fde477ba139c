package cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.googledrive.FindDataActivity;
import com.seltavio.dalnolor.googledrive.GoogleDriveFileActivity;
import com.seltavio.dalnolor.googledrive.ShowFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import app.drive.DriveService;
import driveserver.LocalDriveServer;
import standin.GoogleAccountStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DriveBackupScreenTest {
    private LocalDriveServer server;

    @Before
    public void startDrive() throws Exception {
        server = new LocalDriveServer(0);
        server.start();
        System.setProperty(DriveService.ROOT_URL_PROPERTY, server.rootUrl());
    }

    @After
    public void stopDrive() {
        System.clearProperty(DriveService.ROOT_URL_PROPERTY);
        GoogleAccountStandIn.signOut(RuntimeEnvironment.getApplication());
        server.stop();
    }

    /** A backup on the account's Drive lists in the Drive restore screen, and picking it hands a choice back. */
    @Test
    public void driveBackupListsAndIsPicked() throws Exception {
        GoogleAccountStandIn.signIn(RuntimeEnvironment.getApplication(), "user@example.com");
        for (String device : new String[]{"Pixel 8 backup", "Tablet backup"}) {
            Drive.Files.Create create = DriveService.of(RuntimeEnvironment.getApplication()).files().create(
                    new File().setName("backup").setDescription(device),
                    new ByteArrayContent("application/octet-stream", "data".getBytes(StandardCharsets.UTF_8)));
            create.getMediaHttpUploader().setDirectUploadEnabled(true);
            create.execute();
        }

        FindDataActivity find = Robolectric.buildActivity(FindDataActivity.class).setup().get();
        find.findViewById(R.id.googledrive_restore_button).performClick();
        // The screen's Google sign-in comes back with the stand-in's account.
        Intent signIn = shadowOf(find).getNextStartedActivity();
        shadowOf(find).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        Intent list = null;
        for (int i = 0; i < 100 && list == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list = shadowOf(find).getNextStartedActivity();
        }
        assertNotNull("the Drive file list opens", list);
        assertEquals(GoogleDriveFileActivity.class.getName(), list.getComponent().getClassName());

        GoogleDriveFileActivity files = Robolectric.buildActivity(GoogleDriveFileActivity.class, list).setup().get();
        ListView rows = files.findViewById(R.id.lv_cards);
        assertEquals(2, rows.getAdapter().getCount());
        java.util.Set<String> devices = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) devices.add(((ShowFile) rows.getAdapter().getItem(i)).getDeviceDescription());
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Pixel 8 backup", "Tablet backup")), devices);

        shadowOf(rows).performItemClick(0);  // the file's revisions
        shadowOf(rows).performItemClick(0);  // its newest
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());
        shadowOf(find).receiveResult(list, Activity.RESULT_OK, shadowOf(files).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
    }
}
