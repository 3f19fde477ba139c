/*
 * Shows the sign-in screen, with one button per configured identity provider, a local-storage
 * button and an optional import button, and also runs local backup and restore. Provider buttons
 * start sign-in through activity-scoped view models, whose results go to responseHandler. The
 * local path works in steps: check the storage permission, show the backup/restore dialog, then
 * run a worker thread that calls BackupHelper or BackupPathUtils and posts a Message to handler.
 * The handler runs on the main thread, dismisses the shared progressDialog and shows toasts or
 * error dialogs, or opens FileSelectActivity. Results from file selection or import end this
 * activity with RESULT_FIRST_USER, and all other activity results are forwarded to the sign-in
 * view models.
 */
package com.firebase.ui.auth.ui.idp;

import android.Manifest;
import android.app.ProgressDialog;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.RestrictTo;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.model.UserCancellationException;
import com.firebase.ui.auth.data.remote.EmailSignInHandler;
import com.firebase.ui.auth.data.remote.FacebookSignInHandler;
import com.firebase.ui.auth.data.remote.GoogleSignInHandler;
import com.firebase.ui.auth.ui.AppCompatBase;
import com.firebase.ui.auth.viewmodel.idp.ProviderSignInBase;
import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;
import com.seltavio.dalnolor.cycle.PeriodSettings;
import com.seltavio.dalnolor.common.DialogUtils;
import com.seltavio.dalnolor.common.EventLogger;
import com.seltavio.dalnolor.dialog.FeedbackDialog;
import com.seltavio.dalnolor.dialog.DialogFactory;
import com.seltavio.dalnolor.common.PermissionUtils;
import com.seltavio.dalnolor.common.LayoutUtils;
import com.seltavio.dalnolor.common.BackupHelper;
import com.seltavio.dalnolor.common.FeedbackUtils;
import com.seltavio.dalnolor.common.BackupPathUtils;
import com.seltavio.dalnolor.common.StorageInfo;
import com.seltavio.dalnolor.common.NetworkUtils;
import com.seltavio.dalnolor.setting.profile.FileSelectActivity;
import com.seltavio.dalnolor.setting.profile.FolderSelectActivity;
import com.seltavio.dalnolor.setting.profile.ImportActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import dalnolor.pregnancy.ovulationtracker.R;

/**
 * The class is restricted to the library group by the support annotation. createIntent builds its
 * launch Intent from a FlowParameters.
 */
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class AuthMethodPickerActivity23
        extends AppCompatBase {

    // Request codes for startActivityForResult. onActivityResult handles 9 (file picked for
    // restore), 10 (folder picked for backup) and 11 (import) itself, and forwards every other
    // code to the sign-in view models.
    private final int fileSelectRequestCode = 9;
    private final int folderSelectRequestCode = 10;
    private final int importRequestCode = 11;
    // One progress dialog shared by backup, backup-file scanning and log export. Each start
    // replaces this reference, and dismissProgressDialog, called from the handler, closes
    // whichever dialog is current.
    private ProgressDialog progressDialog;
    // Number of backup files found by the current scan. -1 marks a scan the user cancelled: it
    // blocks a new scan and suppresses the pending result until the worker resets the value to 0.
    // The messageProgressUpdate case adds to it only while it is non-negative.
    private int fileCount;
    // These permission request codes are reused as Message.what values: 2 carries a backup result
    // and 3 carries the backup file list. onRequestPermissionsResult resumes the backup dialog for
    // 2 and the log export for 3.
    private final int storageBackupRequestCode = 2;
    private final int storageFeedbackRequestCode = 3;


    // ViewModelProvider scopes this instance to the activity, so it survives configuration
    // changes. It receives IdpResponses from the provider callbacks and every activity result this
    // class doesn't handle itself.
    private SocialProviderResponseHandler responseHandler;
    // Filled by addProviderButtons and kept so that onActivityResult can forward results to every
    // provider handler.
    private List<ProviderSignInBase<?>> signInProviders;

    /* 自定义授权方式 */
    private View localButton;

    // Builds the launch Intent by passing this class and the flow parameters to the inherited
    // a(...).
    public static Intent createIntent(Context context, FlowParameters flowParams) {
        return a(context, AuthMethodPickerActivity23.class, flowParams);
    }

    @Override
    public void a() {
        // h_3 is the event category that this class passes to EventLogger.log for its local backup
        // events.
        h_3 = "AuthMethodPickerActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the compact layout when LayoutUtils.useSmallLayout reports a small screen. Both
        // layouts must define btn_holder, logo, sign_in_tips and iv_import, because the code below
        // looks them up and uses them without null checks.
        setContentView( LayoutUtils.useSmallLayout(this) ?
                R.layout.fui_auth_method_picker_layout23_s : R.layout.fui_auth_method_picker_layout23);
        FlowParameters params = e_();
        responseHandler =
                new ViewModelProvider(this).get(SocialProviderResponseHandler.class);
        // The response handler gets the flow parameters through b before the provider buttons that
        // feed it responses are created.
        responseHandler.b(params);

        ViewGroup buttonHolder = (ViewGroup) findViewById(R.id.btn_holder);

        // localButton must be inflated before addProviderButtons runs, because that method appends
        // it after the provider buttons and would otherwise add a null child and throw.
        // attachToRoot is false, so only that later addView places it.
        localButton = getLayoutInflater().inflate(R.layout.fui_idp_button_locale, buttonHolder, false);
        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without WRITE_EXTERNAL_STORAGE, a guide is shown whose button requests read and
                // write together with code 2. If that is granted, onRequestPermissionsResult opens
                // the backup/restore dialog. When permission is already held, the dialog opens at
                // once.
                if (ContextCompat.checkSelfPermission(AuthMethodPickerActivity23.this ,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE )
                        != PackageManager.PERMISSION_GRANTED) {

                    PermissionUtils.showStoragePermissionGuide(AuthMethodPickerActivity23.this,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    ActivityCompat.requestPermissions(AuthMethodPickerActivity23.this ,
                                            new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE} ,
                                            storageBackupRequestCode);
                                }
                            });
                }else{
                    EventLogger.log(AuthMethodPickerActivity23.this ,
                            "三方登录" , "登陆方式选择-Local");
                    showBackupRestoreDialog();
                }
            }
        });

        TextView tv_local = (TextView) localButton.findViewById(R.id.tv_local);
        // The label is wrapped in <u> tags and parsed by Html.fromHtml, so it renders underlined.
        tv_local.setText(Html.fromHtml("<u>"+ getString(R.string.local_storage) +"</u>"));

        /*添加其他授权方式*/
        addProviderButtons(params.b, buttonHolder, responseHandler);

        int logoId = params.d;
        if (logoId == -1) {
            // A logo id of -1 means no logo, so the view is set to GONE and takes no space in the
            // layout.
            findViewById(R.id.logo).setVisibility(View.GONE);
        } else {
            ((ImageView) findViewById(R.id.logo)).setImageResource(logoId);
        }

        //小屏 文字免责
        if (getResources().getDisplayMetrics().heightPixels <= 480) {
            // Displays 480 pixels tall or shorter hide the sign-in tips text. The check uses raw
            // pixels, not dp, so a 480 px display hides the text at any density.
            findViewById(R.id.sign_in_tips).setVisibility(View.GONE);
        } else {
            findViewById(R.id.sign_in_tips).setVisibility(View.VISIBLE);
        }

        ImageView importButton = (ImageView) findViewById(R.id.iv_import);
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.log(AuthMethodPickerActivity23.this ,
                        "三方登录" , "登陆方式选择-Import");
                // A RESULT_OK coming back under code 11 makes onActivityResult finish this
                // activity with RESULT_FIRST_USER and the returned data.
                startActivityForResult(new Intent(AuthMethodPickerActivity23.this ,
                        ImportActivity.class)  , importRequestCode);
            }
        });

        // The import icon is shown only when params.e_3 is true.
        importButton.setVisibility(params.e_3 ? View.VISIBLE : View.GONE);

        // Registers an a_2 callback on responseHandler.h() for this activity, with the signing-in
        // progress text. On b it passes responseHandler.e() and the response to the inherited
        // a(...).
        responseHandler.h().a(this, new com.firebase.ui.auth.viewmodel.a_2<IdpResponse>(this , R.string
                .fui_progress_dialog_signing_in) {
            @Override
            protected void b(IdpResponse response) {
                AuthMethodPickerActivity23.this.a(responseHandler.e(), response, null);
            }

            @Override
            protected void a(Exception e) {
                e.printStackTrace();
                // A UserCancellationException is only printed, so backing out of a provider shows
                // no toast; any other failure shows the generic error toast.
                if (!(e instanceof UserCancellationException)) {
                    Toast.makeText(AuthMethodPickerActivity23.this,
                            R.string.fui_error_unknown ,
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        b();

        String title = params.h;
        // Only an empty title is replaced by the default sign-in string; a null title is passed to
        // setTitle unchanged.
        if(title!= null && title.equals("")){
            title = this.getString(R.string.fui_sign_in_default);
        }
        setTitle(title);
    }

    // Offers Backup (index 0), which asks for a target folder, and Restore (index 1), which scans
    // for backup files. Any exception while building or showing the dialog is printed, and no
    // dialog appears.
    private void showBackupRestoreDialog(){
        try {
            DialogFactory.Builder builder = new DialogFactory.Builder(this);
            builder.setItems(new String[]{getString(R.string.backup), getString(R.string.restore)},
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    EventLogger.log(AuthMethodPickerActivity23.this,
                                            h_3,"Local-backup");
                                    showBackupFolderDialog();
                                    break;
                                case 1:
                                    EventLogger.log(AuthMethodPickerActivity23.this,
                                            h_3,"Local-restore");
                                    loadBackupFileList();
                                    break;
                            }
                        }
                    });
            builder.create().show();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    // Shows the default backup folder. The positive button backs up there directly. The negative
    // button opens FolderSelectActivity with code 10, and onActivityResult checks that the chosen
    // folder is writable before backing up into it.
    private void showBackupFolderDialog() {
        DialogFactory.Builder builder = new DialogFactory.Builder(this);
        builder.setTitle(R.string.backup_to);
        builder.setMessage(BackupPathUtils.getDefaultBackupFolder(this));
        builder.setPositiveButton(getString(R.string.backup),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        EventLogger.log( AuthMethodPickerActivity23.this  ,
                                h_3 ,
                                "Local-backup-本地备份_默认文件夹");
                        backupToFolder(BackupPathUtils.getDefaultBackupFolder(AuthMethodPickerActivity23.this));
                    }
                });
        builder.setNegativeButton(getString(R.string.select_folder),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(AuthMethodPickerActivity23.this,
                                FolderSelectActivity.class);
                        startActivityForResult(intent, folderSelectRequestCode);
                    }
                });
        builder.create().show();
    }

    // Shows a progress dialog, runs BackupHelper.backup on a new thread and reports the outcome to
    // handler with what = 2. The dialog is not cancelable, so it stays up until the handler's
    // result dismisses it.
    private void backupToFolder(final String folder) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.backup_to_sdcard));
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(new Runnable() {

            @Override
            public void run() {
                EventLogger.log(AuthMethodPickerActivity23.this ,
                        h_3 , "Local-backup-开始备份");

                BackupHelper BackupF = new BackupHelper();
                // The returned string is compared with the tokens ENOSPC, ENOENT, EROFS and
                // UNKNOWN below. Any other value is treated as the path of a successful backup and
                // sent in message.obj for the success toast.
                String path = BackupF.backup(AuthMethodPickerActivity23.this,
                        PeriodSettings.dataSource,
                        PeriodSettings.dataStore,
                        folder, true);
                Message message = Message.obtain();
                message.what = storageBackupRequestCode;
                // Mapping into arg1: ENOSPC gives 8 (no-space dialog), ENOENT gives 11
                // (file-system dialog) and EROFS gives 9 (read-only handling).
                if (path.equals("ENOSPC")) {
                    message.arg1 = messageNoSpace;
                } else if (path.equals("ENOENT")){
                    message.arg1 = messageCorrupt;
                } else if(path.equals("EROFS")){
                    message.arg1 = messageReadOnly;
                    message.obj = folder;
                } else {
                    if (path.equals("UNKNOWN")){
                        // resultBackupFailed is 2, the same value as resultFailure, so the
                        // handler's resultFailure case shows the unknown-error dialog with code
                        // 1100.
                        message.arg1 = resultBackupFailed;
                    }else {
                        message.arg1 = resultSuccess;
                        message.obj = path;
                    }
                }
                // Results go through handler because dialogs and toasts must be touched on the
                // main thread, not on this worker.
                handler.sendMessage(message);
            }
        }).start();
    }

    private void loadBackupFileList() {
        // A negative fileCount means an earlier scan was cancelled and its worker hasn't finished
        // yet. The method then returns without starting another scan until that worker resets
        // fileCount to 0.
        if (fileCount < 0) {
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // This dialog keeps the default cancelable setting. Cancelling it sets fileCount to -1, so
        // the worker drops its result instead of opening the file picker.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface arg0) {
                fileCount = -1;
            }
        });
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // handler and codeUnmounted (5) are passed in, and 5 equals messageBackupDone,
                    // whose handler case shows the card-unmounted toast. The returned map is sent
                    // as is; the handler reads its keys as group rows and its values as their
                    // children.
                    LinkedHashMap<String, ArrayList<String>> groups =
                            BackupPathUtils.findBackupFiles(handler , codeUnmounted , ".fpc");

                    Message message = Message.obtain();
                    message.what = storageFeedbackRequestCode;
                    message.arg1 = resultSuccess;
                    message.obj = groups;
                    // The result is sent only if the user hasn't cancelled meanwhile. fileCount is
                    // then reset to 0 either way, which clears a cancel mark so the next scan can
                    // start.
                    final Message result = message;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fileCount >= 0) {
                                handler.sendMessage(result);
                            }

                            fileCount = 0;
                        }
                    });

                } catch (StackOverflowError e) {
                    // A StackOverflowError from the scan is reported as resultFailure (2), and for
                    // that value the handler only dismisses the progress dialog.
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = storageFeedbackRequestCode;
                    message.arg1 = resultFailure;
                    handler.sendMessage(message);
                    // As after a finished scan, the count or cancel mark is reset so the next
                    // scan can start.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            fileCount = 0;
                        }
                    });
                }
            }
        }).start();

    }

    // The first four constants are Message.what values; the rest are arg1 results or codes passed
    // on. Equal values such as messageNoSpace and messageCountUpdate (both 8) don't clash, because
    // one is read only from arg1 and the other only from what.
    private final int messageBackupDone = 5;
    private final int messageFileList = 6;
    private final int messageProgressUpdate = 7;
    private final int messageCountUpdate = 8;
    // resultSuccess (1) and resultFailure (2) are the arg1 values for both the backup result and
    // the file-list result.
    private final int resultSuccess = 1;
    private final int resultFailure = 2;
    // Backup failure codes sent in arg1 with what = 2. They must equal the inner switch cases of
    // the handler's backup branch.
    private final int messageNoSpace = 8;
    private final int messageReadOnly = 9;
    private final int messageCorrupt = 11;
    private final int resultBackupFailed = 2;
    private final int resultUnknown = 3;
    private final int timeoutMillis = 1000;
    private final int delayMillis = 100;
    private final int resultCancelled = 2;
    // Passed to findBackupFiles; it equals messageBackupDone (5).
    private final int codeUnmounted= 5;
    private final int codeCancelled= 6;
    private final int codeMaxError = 12;

    // Created with the no-argument constructor, so it uses the Looper of the thread that
    // constructs the activity, the main thread. Branches on what: 5 shows the unmounted toast, 3
    // handles the file list, 2 the backup result, 7 the found-file count, 6 the path being
    // scanned, and 8 the finished log export.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Reached with what = 5, the same value handed to findBackupFiles as
                // codeUnmounted.
                case messageBackupDone:
                    dismissProgressDialog();
                    DialogUtils.showToast(new WeakReference<>( AuthMethodPickerActivity23.this) ,
                            getString(R.string.sd_unmount) , "显示toast/备份恢复页/不能发现记忆卡");
                    break;
                case storageFeedbackRequestCode:
                    dismissProgressDialog();
                    // Flattens the map into parallel lists for FileSelectActivity: each key
                    // becomes a row marked 1, followed by its children marked 0. Example:
                    // {A=[a1,a2], B=[]} gives folder_list [A,a1,a2,B] and mark_list [1,0,0,1], in
                    // the order the LinkedHashMap kept. A picked file comes back through code 9.
                    if (message.arg1 == resultSuccess) {
                        Intent intent = new Intent(AuthMethodPickerActivity23.this ,
                                FileSelectActivity.class);
                        LinkedHashMap<String, ArrayList<String>> groups = (LinkedHashMap<String, ArrayList<String>>) message.obj;
                        Iterator it = groups.keySet().iterator();
                        ArrayList<String> folders = new ArrayList<String>();
                        ArrayList<Integer> marks = new ArrayList<Integer>();
                        while (it.hasNext()) {
                            String groupName = (String) it.next();
                            ArrayList<String> children = groups.get(groupName);

                            folders.add(groupName);
                            marks.add(1);

                            for (String childName : children) {
                                folders.add(childName);
                                marks.add(0);
                            }
                        }
                        // folder_list and mark_list must stay the same length and index-aligned,
                        // because entry i of one describes entry i of the other.
                        intent.putExtra("folder_list", folders);
                        intent.putExtra("mark_list", marks);
                        startActivityForResult(intent, fileSelectRequestCode);
                    }
                    break;
                case storageBackupRequestCode:
                    dismissProgressDialog();
                    // arg1 holds the result code that backupToFolder mapped from the string
                    // BackupHelper returned.
                    switch (message.arg1) {
                        case resultSuccess:
                            EventLogger.log(AuthMethodPickerActivity23.this,
                                    h_3, "Local-backup-成功");

                            String path = (String) message.obj;
                            DialogUtils.showToast(new WeakReference<>( AuthMethodPickerActivity23.this) ,
                                    getString(R.string.backup_google_drive_success) + "\n" + path ,
                                    "显示toast/备份恢复页/备份到本地成功");
                            // onBackupSuccess runs only on this branch, after the success toast
                            // that shows the returned path.
                            PeriodSettings.onBackupSuccess(AuthMethodPickerActivity23.this);
                            break;
                        case resultFailure:
                            EventLogger.log(AuthMethodPickerActivity23.this, h_3,
                                "Local-backup-失败");
                            // The numbers passed to the error dialogs are shown in red in the
                            // message and recorded by EventLogger and ErrorCodeTracker.
                            showUnknownBackupError(1100);
                            break;
                        case messageNoSpace:
                            EventLogger.log(AuthMethodPickerActivity23.this, h_3,
                                "Local-backup-失败-空间不足");
                            showNoSpaceError(1102);
                            break;
                        case messageReadOnly:
                            EventLogger.log( AuthMethodPickerActivity23.this ,
                                    h_3 , "Local-backup-失败-文件只读");
                            // 是否默认路径
                            String path_resource = BackupPathUtils.getDefaultBackupFolder(AuthMethodPickerActivity23.this);
                            // Uses showReadOnlyError when message.obj equals the default backup
                            // folder. Otherwise it uses showBackupFailedError, whose OK button
                            // retries the backup in the default folder. Both show code 1105.
                            if(((String) message.obj).equals(path_resource)){
                                showReadOnlyError(1105);
                            }else {
                                showBackupFailedError(1105);
                            }
                            break;
                        case messageCorrupt:
                            EventLogger.log( AuthMethodPickerActivity23.this ,
                                    h_3, "Local-backup-失败-文件系统损坏");
                            // This last case has no break, but it is the final statement in the
                            // inner switch, so control leaves the switch anyway.
                            showFileSystemCorruptError(1106);
                    }
                    break;
                case messageProgressUpdate:
                    // Adds arg1 to the running count during a scan. Once a scan has been cancelled
                    // (-1), counts are ignored so the cancel mark stays.
                    if (fileCount >= 0) {
                        fileCount += message.arg1;
                    }
                    break;
                case messageFileList:
                    // Updates the scan dialog's text with the current count and path. Skipped if
                    // that dialog was dismissed or cancelled.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        updateProgressMessage(message.obj.toString());
                    }
                    break;
                case messageCountUpdate:
                    // Reached when exportDebugLog finishes. In the feedback dialog, submit sends
                    // the entered text as Backup&Restore feedback through FeedbackUtils and logs
                    // the event, while cancel does nothing.
                    dismissProgressDialog();

                    FeedbackDialog feedbackDialog = new FeedbackDialog(new FeedbackDialog.Callback() {
                        @Override
                        public void onSubmit(String result) {
                            FeedbackUtils.sendFeedback(AuthMethodPickerActivity23.this, "Backup&Restore feedback" , result);
                            EventLogger.log(AuthMethodPickerActivity23.this,
                                    "feedback" ,
                                    "Backup&Restore");
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    feedbackDialog.show(AuthMethodPickerActivity23.this);
                    break;
            }
        }
    };

    // Dismisses the dialog only if it is showing. Any exception, such as dismissing after the
    // activity's window is gone, is printed instead of crashing the handler.
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    // Builds "<count> file(s) found" followed by the path, keeping only its last 20 characters
    // after "...". Example: fileCount 3 and /storage/emulated/0/Backups (27 characters) give "3
    // files found" then "...e/emulated/0/Backups". Counts of 0 and 1 both use "file".
    private void updateProgressMessage(String path) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(fileCount);
        if (fileCount > 1) {
            buffer.append(" files");
        } else {
            buffer.append(" file");
        }
        buffer.append(" found\n");
        if (path.length() > 20) {
            buffer.append("...");
            buffer.append(path.substring(path.length() - 20));
        } else {
            buffer.append(path);
        }
        progressDialog.setMessage(buffer.toString());
    }

    // For each configured provider, picks the button layout and gets that provider's
    // activity-scoped view model by the id from idpConfig.a(). Any id other than google.com,
    // facebook.com or password throws IllegalStateException, so an unsupported provider fails
    // while the activity is being created. Buttons are added in config order, with localButton
    // always last.
    private void addProviderButtons(List<AuthUI.IdpConfig> providerConfigs, ViewGroup parent,
                                    final SocialProviderResponseHandler responseHandler) {
        ViewModelProvider provider = new ViewModelProvider(this);

        signInProviders = new ArrayList<>();
        for (AuthUI.IdpConfig idpConfig : providerConfigs) {
            final ProviderSignInBase<?> signInHandler;
            final int buttonLayout;
            switch (idpConfig.a()) {
                case "google.com":
                    buttonLayout = R.layout.fui_idp_button_google23;
                    GoogleSignInHandler google =
                            provider.get(GoogleSignInHandler.class);
                    // Google's handler is given a GoogleSignInHandler.a_2 built from the config,
                    // Facebook's is given the config itself, and email's is given null.
                    google.b(new GoogleSignInHandler.a_2(
                            idpConfig));
                    signInHandler = google;
                    break;
                case "facebook.com":
                    buttonLayout = R.layout.fui_idp_button_facebook23;
                    FacebookSignInHandler facebook =
                            provider.get(FacebookSignInHandler.class);
                    facebook.b(idpConfig);
                    signInHandler = facebook;
                    break;
                case "password":
                    buttonLayout = R.layout.fui_provider_button_email23;
                    EmailSignInHandler emailHandler =
                            provider.get(EmailSignInHandler.class);
                    emailHandler.b(null);
                    signInHandler = emailHandler;
                    break;

                default:
                    throw new IllegalStateException("Unknown provider: " +
                            idpConfig.a());
            }

            // Stored so that onActivityResult can forward results to it. Each handler's h() gets
            // an a_2 callback with the loading text, and failures are wrapped by IdpResponse.a(e)
            // so both paths reach handleResponse.
            signInProviders.add(signInHandler);
            signInHandler.h().a(this, new com.firebase.ui.auth.viewmodel.a_2<IdpResponse>(
                    this , R.string.fui_progress_dialog_loading) {
                @Override
                protected void b(IdpResponse response) {
                    handleResponse(response);
                }

                @Override
                protected void a(Exception e) {
                    handleResponse(IdpResponse.a(e));
                }

                private void handleResponse(IdpResponse response) {
                    // When response.b() is false, or response.d() is in AuthUI.b, the response
                    // goes to responseHandler.a. Otherwise the activity's a(...) gets the
                    // ternary's value and response.a(). That branch is reached only when b() is
                    // true, so the ternary always yields -1 there.
                    if (!response.b()) {
                        responseHandler.a(response);
                    } else if (AuthUI.b.contains(response.d())) {
                        responseHandler.a(response);
                    } else {
                        AuthMethodPickerActivity23.this.a(response.b() ? -1 : 0, response.a());
                    }

                }
            });

            //增加第三方登录按钮
            View button = getLayoutInflater().inflate(buttonLayout, parent, false);
            button.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // The provider flow starts only when NetworkUtils reports a connection.
                    // Otherwise a toast shows the network error and nothing else happens.
                    if(NetworkUtils.isNetworkAvailable(AuthMethodPickerActivity23.this)){
                        signInHandler.a(AuthMethodPickerActivity23.this);
                    }else {
                        DialogUtils.showToast(new WeakReference<>(AuthMethodPickerActivity23.this) ,
                                AuthMethodPickerActivity23.this.getString(R.string.network_error_backup_tip) , "显示toast/第三方登录/无网络");
                    }

                }
            });
            parent.addView(button);
        }

        // localButton, inflated in onCreate before this method is called, is appended after all
        // provider buttons.
        parent.addView(localButton);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case fileSelectRequestCode:
            case importRequestCode:
                // For codes 9 and 11, only RESULT_OK finishes this activity, passing
                // RESULT_FIRST_USER and the returned Intent. Any other result leaves the picker
                // open.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_FIRST_USER, data);
                    finish();
                }
                break;
            case folderSelectRequestCode:
                if (resultCode == RESULT_OK) {
                    try {
                        // For code 10, the path comes from the folder extra and must pass
                        // File.canWrite; otherwise showReadOnlyTipError offers the default folder.
                        // Any exception, such as a null extra making new File throw, is printed
                        // and no backup runs.
                        String folder = data.getStringExtra("folder");
                        File test = new File(folder); // 测试是否可写
                        if (test.canWrite()) {
                            EventLogger.log(AuthMethodPickerActivity23.this ,
                                    h_3 , "Local-backup-本地备份_自定义文件夹");
                            backupToFolder(folder);
                        } else {
                            showReadOnlyTipError(1112);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                // Every other code goes first to responseHandler and then to each handler in
                // signInProviders, in the order the buttons were added.
                responseHandler.a(requestCode, resultCode, data);

                for (ProviderSignInBase<?> provider : signInProviders) {
                    provider.a(requestCode, resultCode, data);
                }
                break;
        }
    }

    // Read-only dialog used for the default folder; OK only dismisses it. BadTokenException, which
    // Android throws when a dialog is shown for a window that's gone, is printed instead of
    // crashing.
    private void showReadOnlyError(int errorCode) {
        try {
            DialogFactory.Builder builder = new DialogFactory.Builder(this);
            builder.setTitle(getString(R.string.tip));
            // Every error dialog appends the same HTML fragment: a line break, the error-code
            // label and the number in red.
            String errorCodeStr = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + errorCode + "</font>";
            builder.setMessage(Html.fromHtml(getString(R.string.read_only_error)+ errorCodeStr));

            builder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create();
            builder.show();
            EventLogger.log(this, "ErrorCode", String.valueOf(errorCode));
            com.seltavio.dalnolor.analytics.ErrorCodeTracker.getInstance().track(this , ""+errorCode);
        }catch (WindowManager.BadTokenException e){
            e.printStackTrace();
        }
    }

    // Same structure as the other error dialogs, but newlines in the text become <br>, because
    // Html.fromHtml treats plain line breaks as spaces. OK retries the backup in the default
    // folder.
    private void showBackupFailedError(int errorCode){
        try {
            DialogFactory.Builder builder = new DialogFactory.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String errorCodeStr = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + errorCode + "</font>";
            builder.setMessage(Html.fromHtml((getString(R.string.backup_failed_read_only)+ errorCodeStr).replace("\n", "<br>")));
            builder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            EventLogger.log(AuthMethodPickerActivity23.this,
                                    h_3 , "Local-backup-本地备份_默认文件夹");
                            backupToFolder(BackupPathUtils.getDefaultBackupFolder(AuthMethodPickerActivity23.this));
                        }
                    });
            builder.create();
            builder.show();
            EventLogger.log(this, "ErrorCode", String.valueOf(errorCode));
            com.seltavio.dalnolor.analytics.ErrorCodeTracker.getInstance().track(this , ""+errorCode);
        }catch (WindowManager.BadTokenException e){
            e.printStackTrace();
        }
    }

    // Shown when a folder picked for backup fails File.canWrite. OK falls back to a backup in the
    // default folder.
    private void showReadOnlyTipError(int errorCode) {
        try {
            DialogFactory.Builder builder = new DialogFactory.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String errorCodeStr = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + errorCode + "</font>";
            builder.setMessage(Html.fromHtml(getString(R.string.read_onlt_tip)+ errorCodeStr));
            builder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            EventLogger.log(AuthMethodPickerActivity23.this,
                                    h_3 , "Local-backup-本地备份_默认文件夹");
                            backupToFolder(BackupPathUtils.getDefaultBackupFolder(AuthMethodPickerActivity23.this));

                        }
                    });
            builder.create();
            builder.show();
            EventLogger.log(this, "ErrorCode", String.valueOf(errorCode));
            com.seltavio.dalnolor.analytics.ErrorCodeTracker.getInstance().track(this , ""+errorCode);
        }catch (WindowManager.BadTokenException e){
            e.printStackTrace();
        }
    }

    // The send-log button exports the debug log after the same permission check as the local
    // button. It requests with code 3, so a later grant resumes the export. The retry button only
    // closes the dialog.
    private void showUnknownBackupError(int errorCode){
        try {
            DialogFactory.Builder builder = new DialogFactory.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String errorCodeStr = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + errorCode + "</font>";
            builder.setMessage(Html.fromHtml(getString(R.string.unknown_error_backup_tip)+ errorCodeStr));
            builder.setPositiveButton(getString(R.string.send_us_log),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {

                            if (ContextCompat.checkSelfPermission(AuthMethodPickerActivity23.this ,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE )
                                    != PackageManager.PERMISSION_GRANTED) {

                                PermissionUtils.showStoragePermissionGuide(AuthMethodPickerActivity23.this,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                ActivityCompat.requestPermissions(AuthMethodPickerActivity23.this ,
                                                        new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE} ,
                                                        storageFeedbackRequestCode);
                                            }
                                        });
                            }else{
                                exportDebugLog();
                            }

                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(getString(R.string.retry),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create();
            builder.show();
            EventLogger.log(this, "ErrorCode", String.valueOf(errorCode));
            com.seltavio.dalnolor.analytics.ErrorCodeTracker.getInstance().track(this, "" + errorCode);
        }catch (WindowManager.BadTokenException e){
            e.printStackTrace();
        }
    }

    private void showNoSpaceError(int errorCode){
        try {
            DialogFactory.Builder builder = new DialogFactory.Builder(this);
            builder.setTitle(getString(R.string.tip));
            StorageInfo storageUtils = new StorageInfo();
            // Free space is read from external storage when it is mounted, otherwise from the app
            // cache directory. It is formatted into no_space_error together with the fixed string
            // "6".
            Float freeSpace = 0f;
            if (android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                freeSpace = storageUtils.getFreeSpace(
                        android.os.Environment.getExternalStorageDirectory().getPath());
            } else {
                freeSpace = storageUtils.getFreeSpace(
                        AuthMethodPickerActivity23.this.getCacheDir().getAbsolutePath());
            }
            String errorCodeStr = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + errorCode + "</font>";
            builder.setMessage(Html.fromHtml((getString(R.string.no_space_error , String.valueOf(freeSpace) ,"6")+ errorCodeStr).replace("\n" , "<br>")));
            builder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create();
            builder.show();
            EventLogger.log(this, "ErrorCode", String.valueOf(errorCode));
            com.seltavio.dalnolor.analytics.ErrorCodeTracker.getInstance().track(this, "" + errorCode);
        }catch (WindowManager.BadTokenException e){
            e.printStackTrace();
        }
    }

    // Logs the file-system error event before building the dialog. The restart button only
    // dismisses it, and the send-log button runs the same permission check and export as
    // showUnknownBackupError.
    private void showFileSystemCorruptError(int errorCode){
        try {
            EventLogger.log(this, "恢复错误提示" , "文件系统损坏");
            DialogFactory.Builder builder = new DialogFactory.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String errorCodeStr = "<br>" + getString(R.string.error_code) + " : <font color='red'>" + errorCode + "</font>";
            builder.setMessage(Html.fromHtml(getString(R.string.restart_phone_tip)+ errorCodeStr));
            builder.setPositiveButton(getString(R.string.restart_phone),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(getString(R.string.send_us_log),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {

                            if (ContextCompat.checkSelfPermission(AuthMethodPickerActivity23.this ,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE )
                                    != PackageManager.PERMISSION_GRANTED) {

                                PermissionUtils.showStoragePermissionGuide(AuthMethodPickerActivity23.this,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                ActivityCompat.requestPermissions(AuthMethodPickerActivity23.this ,
                                                        new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE} ,
                                                        storageFeedbackRequestCode);
                                            }
                                        });
                            }else{
                                exportDebugLog();
                            }
                            dialog.dismiss();
                        }
                    });
            builder.create();
            builder.show();
            EventLogger.log(this, "ErrorCode", String.valueOf(errorCode));
            com.seltavio.dalnolor.analytics.ErrorCodeTracker.getInstance().track(this, "" + errorCode);
        }catch (WindowManager.BadTokenException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissions and grantResults are parallel arrays. Only the WRITE_EXTERNAL_STORAGE entry
        // decides the outcome, and the READ entry requested with it is ignored. Code 2 resumes the
        // backup/restore dialog and code 3 the log export.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int result = grantResults[i];
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                switch (requestCode) {
                    case storageBackupRequestCode:
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            EventLogger.log( AuthMethodPickerActivity23.this ,
                                    "要读写权限-More页面-本地备份" , "成功");

                            showBackupRestoreDialog();
                        } else {
                            // On denial, a dialog explains why the permission is needed. Its
                            // button shows the guide again, whose button re-requests with the same
                            // code, so each retry comes back to this method.
                            PermissionUtils.showPermissionDeniedDialog(AuthMethodPickerActivity23.this ,
                                    "要读写权限",
                                    getString(R.string.storage_permission_explained_text),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PermissionUtils.showStoragePermissionGuide(AuthMethodPickerActivity23.this ,
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            EventLogger.log( AuthMethodPickerActivity23.this ,
                                                                    "要读写权限-More页面-本地备份" , "retry");
                                                            ActivityCompat.requestPermissions(AuthMethodPickerActivity23.this ,
                                                                    new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE} ,
                                                                    storageBackupRequestCode);
                                                        }
                                                    });
                                        }
                                    } , null);
                        }
                        break;
                    case storageFeedbackRequestCode:
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            EventLogger.log( AuthMethodPickerActivity23.this ,
                                    "要读写权限-More页面-feedback" , "成功");
                            exportDebugLog();
                        } else {
                            PermissionUtils.showPermissionDeniedDialog(AuthMethodPickerActivity23.this ,
                                    "要读写权限",
                                    getString(R.string.storage_permission_explained_text),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PermissionUtils.showStoragePermissionGuide(AuthMethodPickerActivity23.this ,
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            EventLogger.log( AuthMethodPickerActivity23.this ,
                                                                    "要读写权限-More页面-feedback" , "retry");
                                                            ActivityCompat.requestPermissions(AuthMethodPickerActivity23.this ,
                                                                    new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE} ,
                                                                    storageFeedbackRequestCode);
                                                        }
                                                    });
                                        }
                                    } , null);
                        }
                        break;
                }
            }
        }
    }

    // Writes a fresh backup to the default folder with the last flag false, copies that file into
    // debug.log in the log folder, and then sends what = 8. The handler then closes the progress
    // dialog and opens the feedback dialog.
    private void exportDebugLog(){
        progressDialog = ProgressDialog.show(this , null , getString(R.string.loading));
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BackupHelper BackupF = new BackupHelper();
                String logPath = BackupF.backup(AuthMethodPickerActivity23.this,
                        PeriodSettings.dataSource,
                        PeriodSettings.dataStore,
                        BackupPathUtils.getDefaultBackupFolder(AuthMethodPickerActivity23.this),
                        false);
                // createNewFile first makes sure the target exists. FileOutputStream then
                // truncates it, so debug.log holds only this copy.
                File debugLog = new File(BackupPathUtils.getLogFolder(AuthMethodPickerActivity23.this) + "/debug.log");

                FileInputStream in = null;
                FileOutputStream out = null;
                try {

                    if (!debugLog.exists()) {
                        debugLog.createNewFile();
                    }

                    in = new FileInputStream(new File(logPath));
                    out = new FileOutputStream(debugLog);
                    // Copies in 4 KB chunks. read returns -1 at end of file, and each write uses
                    // n, the number of bytes actually read, so a short final chunk is copied
                    // exactly.
                    byte[] buffer = new byte[1024 * 4];
                    int n = 0;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Sent whether or not the copy succeeded, so the feedback dialog always follows an
                // export.
                handler.sendEmptyMessage(messageCountUpdate);
            }
        }).start();
    }
}
