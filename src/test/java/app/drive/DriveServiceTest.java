package app.drive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Revision;

import driveserver.LocalDriveServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.GoogleAccountStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriveServiceTest {
    private LocalDriveServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new LocalDriveServer(0);
        server.start();
        System.setProperty(DriveService.ROOT_URL_PROPERTY, server.rootUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty(DriveService.ROOT_URL_PROPERTY);
        GoogleAccountStandIn.signOut(context);
        server.stop();
    }

    private String upload(Drive drive, String fileId, String description, String content) throws Exception {
        File meta = new File().setName("backup").setDescription(description);
        ByteArrayContent media = new ByteArrayContent("application/octet-stream", content.getBytes(StandardCharsets.UTF_8));
        if (fileId == null) {
            Drive.Files.Create create = drive.files().create(meta, media);
            create.getMediaHttpUploader().setDirectUploadEnabled(true);
            return create.execute().getId();
        }
        Drive.Files.Update update = drive.files().update(fileId, new File(), media);
        update.getMediaHttpUploader().setDirectUploadEnabled(true);
        return update.execute().getId();
    }

    @Test
    public void signedInAccountListsBackupsAndDownloadsEachRevision() throws Exception {
        GoogleAccountStandIn.signIn(context, "user@example.com");
        Drive drive = DriveService.of(context);
        String id = upload(drive, null, "period backup", "first");
        upload(drive, id, null, "second");

        FileList list = DriveService.listFiles(context, null);
        assertEquals(1, list.getFiles().size());
        assertEquals("period backup", list.getFiles().get(0).getDescription());

        List<Revision> revisions = drive.revisions().list(id).setFields("revisions(id,modifiedTime,size)").execute().getRevisions();
        assertEquals(2, revisions.size());
        assertEquals(Long.valueOf(5), revisions.get(0).getSize());
        byte[] first = DriveService.getInstance(context).getFileApi()
                .download(id, revisions.get(0).getId()).toByteArray();
        assertArrayEquals("first".getBytes(StandardCharsets.UTF_8), first);
    }

    @Test
    public void missingRevisionIsAnApiError() throws Exception {
        GoogleAccountStandIn.signIn(context, "user@example.com");
        try {
            DriveService.getInstance(context).getFileApi().download("nope", "nope");
            fail("a missing file must fail");
        } catch (DriveApiException e) {
            assertNotNull(e.getMessage());
        }
    }
}
