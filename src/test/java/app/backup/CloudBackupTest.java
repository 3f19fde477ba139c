package app.backup;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import app.cloud.AskConceiveLauncher;
import app.support.HttpHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud backup on the Storage replacement. The app's own export can't run here (it opens the
 * database under a hidden name), so the backup file is put where the backup code uploads it.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        System.setProperty(FirebaseStorage.ROOT_PROPERTY, folder.getRoot().getPath());
        FirebaseAuth.getInstance().signIn("google.com", "user@example.com", "User", null);
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        System.clearProperty(FirebaseStorage.ROOT_PROPERTY);
    }

    private static <T> T await(AtomicReference<T> outcome) throws InterruptedException {
        for (int i = 0; i < 200 && outcome.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome.get();
    }

    /** A backup uploaded to the account's place comes back, with its version, through the cloud client. */
    @Test
    public void uploadedBackupDownloadsBack() throws Exception {
        File backup = folder.newFile("backup.fpc");
        Files.write(backup.toPath(), "periods and notes".getBytes(StandardCharsets.UTF_8));
        AtomicReference<String> uploaded = new AtomicReference<>();
        BackupManager.getStorageReference(BackupManager.getInstance()).putFile(Uri.fromFile(backup))
                .addOnSuccessListener(snapshot -> uploaded.set(snapshot.d().w()));
        String version = await(uploaded);

        AtomicReference<String> reported = new AtomicReference<>();
        AskConceiveLauncher.getInstance().queryStatus(context, new AskConceiveLauncher.StatusCallback() {
            @Override public void onSuccess(String v) { reported.set(v); }
            @Override public void onFailure(String msg) { reported.set("failed " + msg); }
        });
        assertEquals(version, await(reported));

        File copy = new File(folder.getRoot(), "restored.fpc");
        AtomicReference<String> downloaded = new AtomicReference<>();
        AskConceiveLauncher.getInstance().downloadFile(context, copy.getPath(), new HttpHelper.HttpCallback() {
            @Override public void onSuccess(String path) { downloaded.set(path); }
            @Override public void onError(String error) { downloaded.set("error " + error); }
        });
        assertEquals(copy.getPath(), await(downloaded));
        assertEquals("periods and notes", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    /** Without a signed-in account there is no cloud backup to restore. */
    @Test
    public void restoreNeedsAnAccount() {
        FirebaseAuth.getInstance().signOut();
        assertFalse(AskConceiveLauncher.getInstance().isLoggedIn(context));
        AtomicReference<String> error = new AtomicReference<>();
        RestoreManager.getInstance().restore(context, false, true, new BackupCallback() {
            @Override public void onSuccess() { error.set("restored"); }
            @Override public void onError(String e) { error.set("error"); }
        });
        assertEquals("error", error.get());
    }
}
