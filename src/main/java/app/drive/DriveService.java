package app.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The Google Drive client of the signed-in Google account. The system property "drive.root.url"
 * points it at another Drive server (e.g. one on this machine); unset, Google's is used.
 */
public class DriveService {
    public static final String ROOT_URL_PROPERTY = "drive.root.url";

    private static DriveService instance;

    private final Drive drive;
    private final String accountName;
    private final String rootUrl;

    private DriveService(Drive drive, String accountName, String rootUrl) {
        this.drive = drive;
        this.accountName = accountName;
        this.rootUrl = rootUrl;
    }

    public static synchronized DriveService getInstance(Context context) throws DriveAuthException {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null || account.getEmail() == null) {
            instance = null;
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail().build();
            throw new DriveAuthException("not signed in to Google",
                    GoogleSignIn.getClient(context, options).getSignInIntent());
        }
        String rootUrl = System.getProperty(ROOT_URL_PROPERTY, Drive.DEFAULT_ROOT_URL);
        if (instance == null || !instance.accountName.equals(account.getEmail()) || !instance.rootUrl.equals(rootUrl)) {
            Drive drive = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                    .setApplicationName(context.getPackageName())
                    .setRootUrl(rootUrl)
                    .build();
            instance = new DriveService(drive, account.getEmail(), rootUrl);
        }
        return instance;
    }

    public static Drive of(Context context) throws DriveAuthException {
        return getInstance(context).drive;
    }

    public static Drive getDriveService(Context context) throws DriveAuthException {
        return of(context);
    }

    public static Drive getService(Context context) throws DriveAuthException {
        return of(context);
    }

    /** One page of the account's files (pageToken null for the first). */
    public static FileList listFiles(Context context, String pageToken) throws DriveApiException, DriveAuthException {
        try {
            return of(context).files().list()
                    .setFields("nextPageToken, files(id, name, description, modifiedTime)")
                    .setPageToken(pageToken)
                    .execute();
        } catch (DriveAuthException e) {
            throw e;
        } catch (IOException e) {
            throw new DriveApiException(e);
        }
    }

    public FileApi getFileApi() {
        return new FileApi();
    }

    /** Reads stored file contents. */
    public class FileApi {
        /** The content of one revision of a file. */
        public ByteArrayOutputStream download(String fileId, String revisionId) throws DriveApiException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                drive.revisions().get(fileId, revisionId).executeMediaAndDownloadTo(out);
            } catch (IOException e) {
                throw new DriveApiException(e);
            }
            return out;
        }
    }
}
