/*
 * Presents the sign-in choices, Google and email/password, for one entry flow, and also offers
 * local backup, restore and import of .fpc files from the same screen. onCreate picks a layout
 * from flowParams.mode, builds one button per configured provider, and observes both the
 * per-provider handlers and the shared auth view model. finishFlow then decides whether to just
 * finish or to go through the remove-ads or splash screen. Backup, import and file scanning run on
 * worker threads that report back only through uiHandler messages, keyed by what and arg1.
 * progressDialog and fileCount are shared by those threads, the dialogs and the handler, and
 * pendingFacebookCheck links openChangeBackupScreen and restored state to the check that onResume
 * runs.
 */
package com.firebase.ui.auth.ui.idp;

import com.google.firebase.FirebaseNetworkException;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.seltavio.dalnolor.MoreActivity;
import com.seltavio.dalnolor.WebviewActivity;
import com.seltavio.dalnolor.iap.pay.PayActivity;
import com.seltavio.dalnolor.setting.NewUserRemoveAdActivity;
import com.seltavio.dalnolor.setting.profile.FileSelectActivity;
import com.seltavio.dalnolor.setting.profile.FolderSelectActivity;
import com.seltavio.dalnolor.setting.profile.ImportActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import app.analytics.EventLogger;
import auth.GoogleSignInBuilder;
import auth.SignInResponse;
import app.backup.BackupCallback;
import app.backup.BackupException;
import app.backup.PeriodBackupImporter;
import app.backup.RestoreManager;
import app.base2.BaseActivity2;
import base.BaseHelperActivity;
import app.common.AppSettings;
import app.common.AppState;
import app.common.RemoteConfig;
import app.common.SettingsStore;
import app.dialog.FeedbackDialog;
import app.dialog.NoticeDialog2;
import app.dialog.ThemedAlertDialog;
import app.dialog2.ChoiceDialog;
import app.dialog2.RadioOptionDialog;
import app.dialog2.SimpleDialog;
import app.util.PathCache;
import app.cloud.AskConceiveLauncher;
import app.cloud.AskConceiveLauncher.SignInCallback;
import feedback.FeedbackLauncher;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.log.CrashReporter;
import model.Service;
import model.SignInCancelledException;
import app.support.HttpHelper;
import app.period.PeriodEntry;
import signin.EmailProviderHandler;
import signin.GoogleProviderHandler;
import app.assetcache.ThemeUtils;
import app.util2.ToastUtils;
import com.seltavio.dalnolor.googledrive.GoogleSignInHelper;
import app.backup2.BackupManager;
import app.backup2.ContextMessenger;
import app.backup2.CrashLogger;
import app.backup2.DisplayUtil;
import app.backup2.ExportFileHelper;
import app.backup2.FileUtils;
import app.backup2.LocaleStrings;
import app.backup2.PermissionHelper;
import app.backup2.StorageSpace;

import dalnolor.pregnancy.ovulationtracker.SplashActivity;
import dalnolor.pregnancy.ovulationtracker.ui.ChangeBackupActivity;
import dalnolor.pregnancy.ovulationtracker.R;

/**
 * Relies on BaseActivity2 for screenName, animateTransitions, locale, applyToolbarAndBackground
 * and onAuthResult, which this class sets or calls but does not declare.
 */
public class AuthMethodPickerActivity extends BaseActivity2 {
    /**
     * Shared auth view model, taken from this activity's ViewModelStore in onCreate. Its responses
     * go to onAuthResult. Activity results that no case of onActivityResult claims are passed to
     * its y.
     */
    private com.firebase.ui.auth.viewmodel.idp.d_2 authViewModel;
    /**
     * One handler per configured provider, in config order. buildProviderButtons fills it, and
     * onActivityResult, onResume and startGoogleSignInIfOnline walk it, so it has to exist before
     * the first onResume.
     */
    private List<com.firebase.ui.auth.viewmodel.idp.c_2<?>> providerHandlers;
    private View contentPanel;
    private View selectionPanel;
    /**
     * Restore link inflated in onCreate and appended after the provider buttons. Its click checks
     * storage permission before it opens the restore options.
     */
    private View restoreFooter;
    /**
     * A single slot reused by every long operation: scanning, backup, import, cloud sync and the
     * sign-in check. Each start overwrites it, and dismissProgressDialog and the handler close
     * whichever dialog is current at that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * True while the selection panel replaces the sign-in content. The menu sets it and back
     * clears it, and each change is copied into AppState.isHidden.
     */
    private boolean selectionMode = false;
    /**
     * Request codes 9 to 14. onActivityResult switches on the same numbers written as literals, so
     * changing a value here also means changing its case label there.
     */
    private final int requestCodeFileSelect = 9;
    private final int requestCodeFolderSelect = 10;
    private final int requestCodeImport = 11;
    private final int requestCodePickFile = 12;
    private final int requestCodeRemoveAd = 13;
    private final int requestCodePaySign = 14;
    /**
     * Scan state. It is -1 once the user cancels the scan dialog; otherwise it is the number of
     * backup files counted so far from what-7 messages. scanBackupFiles refuses to start while it
     * is negative.
     */
    private int fileCount;
    /**
     * Tracking mode read from AppSettings in onCreate. The value 2 selects the ttc variants of the
     * analytics events and is one condition for the new-user pay screen.
     */
    private int trackingMode;
    /**
     * Launch parameters read in onCreate. mode selects the layout, buttons, menu items and exit
     * path; the other fields supply providers, logo, titles and the import toggle. The modes are
     * MoreActivity's choice numbers: 1 settings, 2 new user (the guide's last step), 3 backup,
     * 4 restore, 5 profile, 6 sync (More's sync, which takes the result back and syncs), 7 guide,
     * 8 Google (More's sign-in after the login tip), 9 launch, 10 welcome (NewWelcomeActivity).
     */
    private Service flowParams;
    /**
     * Extra footer that is inflated only in new-user mode and is null in every other mode, so each
     * use of it sits behind that mode check.
     */
    private View secondaryFooter;

    @Override
    public void initContent() {
        // Screen name picked up by the base activity.
        this.screenName = "AuthMethodPickerActivity";
    }

    /**
     * Puts flowParams into the launch intent through BaseHelperActivity.createBaseIntent, aimed at
     * this activity.
     */
    public static Intent createIntent(Context context, Service flowParams) {
        return BaseHelperActivity.createBaseIntent(context, AuthMethodPickerActivity.class, flowParams);
    }

    /**
     * Closes the current progress dialog only if it is showing. Any exception is printed and
     * swallowed, so the handler branches that call this keep going.
     */
    private void dismissProgressDialog() {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the flow. Only guide, new-user, launch and welcome modes need a landing screen; every
     * other mode just finishes. Those four modes first go to the remove-ads screen when remote
     * config allows it and ads were not removed. That screen's result, request 13, calls
     * finishFlow again. Otherwise they log their homepage events and restart at SplashActivity.
     */
    private void finishFlow() {
        if (this.flowParams.mode != MoreActivity.choiceSeven &&
                this.flowParams.mode != MoreActivity.choiceTwo &&
                this.flowParams.mode != MoreActivity.choiceNine &&
                this.flowParams.mode != MoreActivity.choiceTen) {
            finish();
        } else if (RemoteConfig.shouldShowRemoveAd(this) && !SettingsStore.hasRemovedAds(this)) {
            NewUserRemoveAdActivity.startForResult(this, this.requestCodeRemoveAd);
        } else {
            if (this.flowParams.mode == MoreActivity.choiceSeven) {
                // Only guide and new-user modes log a guide event here. Launch and welcome modes
                // log just the newstatus event below.
                EventLogger.logEvent(this, "Newuser_guide", "show_homepage");
            } else if (this.flowParams.mode == MoreActivity.choiceTwo) {
                if (this.trackingMode == 2) {
                    EventLogger.logEvent(this, "Newuser_guide", "show_ttc_homepage");
                } else {
                    EventLogger.logEvent(this, "Newuser_guide", "show_period_homepage");
                }
            }
            // The newstatus value comes from the first stored period entry, as classified by
            // getHomepageStatus.
            EventLogger.logEvent(this, "newstatus", getHomepageStatus(AppSettings.getPeriods(this)));
            Intent intent = new Intent(this, SplashActivity.class);
            // go_sign_in 0 marks an exit without a completed sign-in. The provider success path
            // sends 1 instead.
            intent.putExtra("show_anim", false);
            intent.putExtra("go_sign_in", 0);
            // Turns off the base activity's transition animation for the switch to the splash
            // screen.
            this.animateTransitions = false;
            startActivity(intent);
            // The finish is delayed by 500 ms, so the splash activity has already been started
            // when this one closes.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AuthMethodPickerActivity.this.finish();
                }
            }, 500);
        }
    }

    /**
     * Searches storage for .fpc backups on a worker thread and hands the grouped result to
     * uiHandler as what 3. It does nothing while fileCount is negative, which is the state a
     * cancelled scan leaves behind until its thread finishes.
     */
    private void scanBackupFiles() {
        if (this.fileCount >= 0) {
            this.progressDialog = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
            this.progressDialog.setMessage(getString(R.string.base_progress_dialog));
            // Cancelling the dialog sets fileCount to -1. That tells the running thread not to
            // deliver its result, and it makes the what-7 counter stop adding.
            this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AuthMethodPickerActivity.this.fileCount = -1;
                }
            });
            this.progressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.arg1 = 1;
                        // findFilesBySuffix gets uiHandler, message base 5 (5 no storage, 6 a folder path, 7 a
                        // count) and the .fpc suffix. It returns an
                        // insertion-ordered map that the handler reads as folder path to the file
                        // paths found in it.
                        LinkedHashMap<String, ArrayList<String>> folders = FileUtils.findFilesBySuffix(AuthMethodPickerActivity.this, AuthMethodPickerActivity.this.uiHandler, 5, ".fpc");
                        message.obj = folders;
                        // Delivery is skipped if the user cancelled in the meantime. Either way
                        // the count is reset to 0, which lets the next scan start.
                        AuthMethodPickerActivity.this.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (AuthMethodPickerActivity.this.fileCount >= 0) {
                                    AuthMethodPickerActivity.this.uiHandler.dispatchMessage(message);
                                }
                                AuthMethodPickerActivity.this.fileCount = 0;
                            }
                        });
                    } catch (StackOverflowError overflowError) {
                        overflowError.printStackTrace();
                        Message message = Message.obtain();
                        message.what = 3;
                        message.arg1 = 2;
                        AuthMethodPickerActivity.this.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AuthMethodPickerActivity.this.uiHandler.dispatchMessage(message);
                                AuthMethodPickerActivity.this.fileCount = 0;
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Classifies the first period entry for the newstatus event. An empty list gives show_nodata.
     * If today lies between the entry's start and end inclusive, the result is show_period;
     * otherwise it is show_ohters. Example: with start 10 and end 14 on the same scale as today(),
     * a today of 12 gives show_period and 15 gives show_ohters. Only index 0 is checked, so the
     * order of the list decides which entry counts.
     */
    private static String getHomepageStatus(
            ArrayList<PeriodEntry> entries) {
        String default_status;
        if (entries.isEmpty()) {
            default_status = "show_nodata";
        } else {
            PeriodEntry entry = entries.get(0);
            if (entry.getMenses_start() <= AppSettings.DateMath.today()
                    && entry.getMensesEnd() >= AppSettings.DateMath.today()) {
                default_status = "show_period";
            } else {
                default_status = "show_ohters";
            }
        }
        return default_status;
    }

    /**
     * Opens the backup-change screen with type 1 and arms pendingFacebookCheck. The next onResume,
     * normally the return from that screen, then runs the sign-in check and the cloud sync.
     */
    private void openChangeBackupScreen() {
        Intent backupChangeIntent = new Intent(this, ChangeBackupActivity.class);
        backupChangeIntent.putExtra("type", 1);
        startActivity(backupChangeIntent);
        this.pendingFacebookCheck = true;
    }

    /**
     * Clears the shared AppState.isVisible flag, then opens the system picker for any file type.
     * The chosen Uri comes back as request 12, where file: URIs must end in .fpc and content: URIs
     * are accepted as they are.
     */
    private void openFilePicker() {
        AppState.getInstance().isVisible = false;
        Intent pickerIntent = new Intent("android.intent.action.GET_CONTENT");
        pickerIntent.setType("*/*");
        startActivityForResult(pickerIntent,
                this.requestCodePickFile);
    }

    /**
     * Starts sign-in with the first Google handler in providerHandlers, or shows the offline
     * message when there is no network. It stops after that handler and does nothing when no
     * Google provider is configured. onCreate calls it in google mode, and request 106 with result
     * 1 calls it too.
     */
    private void startGoogleSignInIfOnline() {
        for (int i = 0; i < this.providerHandlers.size(); i++) {
            com.firebase.ui.auth.viewmodel.idp.c_2 handler = this.providerHandlers.get(i);
            if (handler instanceof GoogleProviderHandler) {
                if (HttpHelper.isNetworkAvailable(this)) {
                    handler.p(this);
                } else {
                    ContextMessenger.show(new WeakReference(this), getString(R.string.auth_method_picker_toast_4), "显示toast/第三方登录/无网络");
                }
                return;
            }
        }
    }

    /**
     * Close button of the new-user layout. It logs the close and then exits through finishFlow.
     */
    private void onSignInCloseClicked(View view) {
        EventLogger.logEvent(this, "Newuser_guide", "click_signin_close");
        finishFlow();
    }

    /**
     * Back button of the launch layout. It exits the same way as system back does outside
     * selection mode.
     */
    private void onBackClicked(View view) {
        finishFlow();
    }

    @Override
    public void handleBackPress() {
        if (this.selectionMode) {
            this.selectionMode = false;
            AppState.getInstance().isHidden = this.selectionMode;
            refreshViews();
            return;
        }
        finishFlow();
    }

    /**
     * Creates one handler and one button per provider config, in order, then appends restoreFooter
     * and, in new-user mode, secondaryFooter, so both footers must already be inflated. Handlers
     * come from a ViewModelProvider bound to this activity's ViewModelStore, so the same instances
     * come back after recreation. Any provider id other than google.com or password throws
     * IllegalStateException and aborts onCreate.
     */
    private void buildProviderButtons(List<GoogleSignInBuilder.IdpConfig> idpConfigs,
                                      ViewGroup container, final com.firebase.ui.auth.viewmodel.idp.d_2 viewModel) {
        ViewModelProvider provider = new ViewModelProvider(getViewModelStore(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        // The list is replaced on every call, so the later loops in onActivityResult and onResume
        // see exactly the handlers built here.
        this.providerHandlers = new ArrayList();
        for (GoogleSignInBuilder.IdpConfig config : idpConfigs) {
            int buttonLayoutId;
            GoogleSignInBuilder.IdpConfig idpConfig = config;
            final com.firebase.ui.auth.viewmodel.idp.c_2 handler;
            String configKey = idpConfig.getProviderId();
            switch (configKey) {
                case "google.com":
                    handler = provider.get(GoogleProviderHandler.class);
                    // The Google handler's j receives the provider config wrapped in its Params.
                    handler.j(new GoogleProviderHandler.Params(idpConfig));
                    // Launch and new-user modes use one Google button layout; every other mode
                    // uses the second one.
                    if (this.flowParams.mode != MoreActivity.choiceNine
                            && this.flowParams.mode != MoreActivity.choiceTwo) {
                        buttonLayoutId = R.layout.auth_method_picker_button_layout_id;
                    } else {
                        buttonLayoutId = R.layout.auth_method_picker_button_layout_id_2;
                    }
                    break;
                case "password":
                    handler = provider.get(EmailProviderHandler.class);
                    // The email handler's j is called with null.
                    handler.j(null);
                    // The email button has three layouts: one for launch, one for new-user, and
                    // one for every other mode.
                    if (this.flowParams.mode == MoreActivity.choiceNine) {
                        buttonLayoutId = R.layout.auth_method_picker_button_layout_id_4;
                    } else if (this.flowParams.mode == MoreActivity.choiceTwo) {
                        buttonLayoutId = R.layout.auth_method_picker_button_layout_id_5;
                    } else {
                        buttonLayoutId = R.layout.auth_method_picker_button_layout_id_3;
                    }
                    break;
                default:
                    throw new IllegalStateException("Unknown provider: " + idpConfig.getProviderId());
            }
            this.providerHandlers.add(handler);
            // Observes the handler's results with this activity as the lifecycle owner. b receives
            // failures and c receives responses, and both go through handleResult.
            handler.l().observe(this, new com.firebase.ui.auth.viewmodel.c_2<SignInResponse>(this, R.string.auth_method_picker_text_3) {
                private void handleResult(SignInResponse response) {
                    // Failures and social-provider responses are handed to the view model's z.
                    // Only a successful non-social response reaches setResult below, so the result
                    // code there is always RESULT_OK (-1).
                    if (!response.isSuccessful() ||
                            GoogleSignInBuilder.SOCIAL_PROVIDERS.contains(response.getProviderType())) {
                        viewModel.z(response, new com.firebase.ui.auth.viewmodel.idp.d_2.c_2() {
                            @Override
                            public void onSuccess() {
                                // After z reports success, guide and new-user modes log their
                                // homepage event and restart at SplashActivity with go_sign_in 1.
                                // Other modes do nothing in this callback.
                                if (AuthMethodPickerActivity.this.flowParams.mode == MoreActivity.choiceSeven ||
                                        AuthMethodPickerActivity.this.flowParams.mode == MoreActivity.choiceTwo) {
                                    if (AuthMethodPickerActivity.this.flowParams.mode == MoreActivity.choiceSeven) {
                                        EventLogger.logEvent(AuthMethodPickerActivity.this, "Newuser_guide", "show_homepage");
                                    } else if (AuthMethodPickerActivity.this.trackingMode == 2) {
                                        EventLogger.logEvent(AuthMethodPickerActivity.this, "Newuser_guide", "show_ttc_homepage");
                                    } else {
                                        EventLogger.logEvent(AuthMethodPickerActivity.this, "Newuser_guide", "show_period_homepage");
                                    }
                                    Intent intent = new Intent(AuthMethodPickerActivity.this, SplashActivity.class);
                                    intent.putExtra("show_anim", false);
                                    intent.putExtra("go_sign_in", 1);
                                    // This path starts the splash screen but does not finish this
                                    // activity.
                                    AuthMethodPickerActivity.this.animateTransitions = false;
                                    AuthMethodPickerActivity.this.startActivity(intent);
                                }
                            }
                        });
                        return;
                    }
                    AuthMethodPickerActivity.this.setResult(response.isSuccessful() ? -1 : 0, response.toIntent());
                    AuthMethodPickerActivity.this.finishFlow();
                }

                @Override
                protected void b(Exception e) {
                    // Wraps the exception into a failed SignInResponse, so failures go through the
                    // same handleResult as responses.
                    handleResult(SignInResponse.from(e));
                }

                @Override
                protected void c(SignInResponse response) {
                    handleResult(response);
                }
            });
            // Inflated against the container so it gets the container's layout params, but not
            // attached; it is added explicitly below.
            View loginButton = getLayoutInflater().inflate(buttonLayoutId, container, false);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickView) {
                    // Connectivity is checked on each click, not when the buttons are built. An
                    // offline click only shows a message.
                    if (HttpHelper.isNetworkAvailable(AuthMethodPickerActivity.this)) {
                        String eventName = "";
                        if (handler instanceof GoogleProviderHandler) {
                            eventName = "signingoogle";
                        } else if (handler instanceof EmailProviderHandler) {
                            eventName = "signinemail";
                        }
                        // The click event is logged only in guide mode, with the suffix
                        // signingoogle or signinemail. Any other handler type gives an empty name
                        // and logs nothing.
                        if (AuthMethodPickerActivity.this.flowParams != null && !TextUtils.isEmpty(eventName) &&
                                AuthMethodPickerActivity.this.flowParams.mode == MoreActivity.choiceSeven) {
                            EventLogger.logEvent(AuthMethodPickerActivity.this, "Newuser_guide",
                                    "click_signin_" + eventName);
                        }
                        // Sign-in starts through the handler's p, with this activity passed in.
                        handler.p(AuthMethodPickerActivity.this);
                    } else
                        ContextMessenger.show(new WeakReference(AuthMethodPickerActivity.this), getString(R.string.auth_method_picker_toast_4), "显示toast/第三方登录/无网络");
                }
            });
            container.addView(loginButton);
        }
        // The footers go after all provider buttons, so they always stay at the bottom of the
        // container.
        container.addView(this.restoreFooter);
        if (this.flowParams.mode == MoreActivity.choiceTwo) {
            container.addView(this.secondaryFooter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 106 with result 1 retries Google sign-in. That code is not a case below, so it
        // is also forwarded through the default branch.
        if (resultCode != 0 && resultCode == 1 && requestCode == 106) {
            startGoogleSignInIfOnline();
        }
        switch (requestCode) {
            case 9:
            case 11:
                // Only RESULT_OK with a non-empty file extra asks for import confirmation;
                // anything else is ignored.
                if (-1 == resultCode) {
                    String filePath = data.getStringExtra("file");
                    if (filePath != null && !filePath.equals("")) {
                        confirmImportFile(Uri.parse(filePath));
                        break;
                    }
                }
                break;

            case 10:
                if (-1 == resultCode) {
                    try {
                        // A writable folder starts backup mode 3 there. An unwritable one shows
                        // the failure dialog with code 1112, whose retry backs up to the default
                        // folder instead.
                        String _folder = data.getStringExtra("folder");
                        if (new File(_folder).canWrite()) {
                            startBackup(_folder, 3);
                            break;
                        } else {
                            showBackupFailedDialog(1112, 3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 12:
                if (-1 == resultCode && data != null && data.getData() != null) {
                    try {
                        Uri fileUri = data.getData();
                        // file: URIs are checked by name and must end in .fpc; otherwise error 116
                        // is shown, displayed as 2116. content: URIs are imported after
                        // confirmation without a name check. Other schemes are ignored.
                        if (fileUri.toString().startsWith("file:")) {
                            File selectedFile = new File(new URI(data.getData().toString()));
                            if (selectedFile.getName().endsWith(".fpc")) {
                                confirmImportFile(fileUri);
                            } else {
                                showFileErrorDialog(116);
                            }
                        } else if (fileUri.toString().startsWith("content:")) {
                            confirmImportFile(fileUri);
                            break;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                break;
            case 13:
                // The remove-ads screen returns here, and finishFlow runs again to reach the
                // splash screen or to finish.
                finishFlow();
                break;
            case 14:
                // The pay screen started from onCreate skipped the sign-screen event, so that
                // event is logged when the pay screen returns.
                if (this.trackingMode == 2) {
                    EventLogger.logEvent(this, "Newuser_guide", "show_ttc_sign");
                    break;
                } else {
                    EventLogger.logEvent(this, "Newuser_guide", "show_period_sign");
                    break;
                }
            default:
                // Codes not listed above go first to the view model's y and then to each handler's
                // n, in list order.
                this.authViewModel.y(requestCode, resultCode, data);
                for (com.firebase.ui.auth.viewmodel.idp.c_2<?> handler : this.providerHandlers) {
                    handler.n(this, requestCode, resultCode, data);
                }
                break;
        }
        // Runs for every request code, including the ones handled above.
        FeedbackLauncher.Launcher.handleResult(this, requestCode, resultCode);
    }

    /**
     * Order matters here. flowParams must be read before any mode check, the footers must be
     * inflated before buildProviderButtons adds them, and refreshViews needs contentPanel,
     * selectionPanel and the footers already assigned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.flowParams = readFlowParams();
        this.trackingMode = AppState.getInstance().loadCount;
        // The new-user layout hides three views and shows a close button. The launch layout wires
        // a back button. All other modes use the default layout with no extra wiring.
        if (this.flowParams.mode == MoreActivity.choiceTwo) {
            setContentView(R.layout.activity_auth_method_picker_3);
            findViewById(R.id.auth_method_picker_view_8).setVisibility(View.GONE);
            findViewById(R.id.auth_method_picker_view_3).setVisibility(View.VISIBLE);
            findViewById(R.id.auth_method_picker_view).setVisibility(View.GONE);
            findViewById(R.id.auth_method_picker_view_2).setVisibility(View.GONE);
            findViewById(R.id.auth_method_picker_view_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AuthMethodPickerActivity.this.onSignInCloseClicked(view);
                }
            });
        } else if (this.flowParams.mode == MoreActivity.choiceNine) {
            setContentView(R.layout.activity_auth_method_picker_2);
            findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AuthMethodPickerActivity.this.onBackClicked(view);
                }
            });
        } else {
            setContentView(R.layout.activity_auth_method_picker);
        }
        // Any restored state arms the sign-in check that onResume runs.
        if (savedInstanceState != null) {
            this.pendingFacebookCheck = true;
        }
        // The two title texts take the theme's text color.
        int themeColor = ThemeUtils.getTextColor(this);
        TextView _view = (TextView) findViewById(R.id.view);
        _view.setTextColor(themeColor);
        _view = (TextView) findViewById(R.id.view_2);
        _view.setTextColor(themeColor);
        // Uses the same ViewModelStore scope as the provider handlers, so the instance survives
        // recreation. j is called with flowParams.
        this.authViewModel = new ViewModelProvider(
                getViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(
                com.firebase.ui.auth.viewmodel.idp.d_2.class);
        this.authViewModel.j(this.flowParams);
        this.contentPanel = findViewById(R.id.content_panel);
        this.selectionPanel = findViewById(R.id.selection_panel);
        ViewGroup btnContainer = (ViewGroup) findViewById(R.id.btn_container);
        // Inflated with btnContainer as parent but not attached. The parent is what gives it
        // LinearLayout params, which the launch-mode margin below depends on.
        this.restoreFooter = getLayoutInflater().inflate(
                R.layout.layout_auth_method_picker_2, btnContainer, false);
        // Launch mode adds a 30 dp bottom margin to the restore footer and moves the title down by
        // the status bar height. The casts assume a LinearLayout container and a ConstraintLayout
        // parent for the title.
        if (this.flowParams.mode == MoreActivity.choiceNine) {
            ((LinearLayout.LayoutParams) this.restoreFooter.getLayoutParams()).bottomMargin = DisplayUtil.dpToPx(this, 30.0f);
            View titleLayout = findViewById(R.id.title_layout);
            ((ConstraintLayout.LayoutParams) titleLayout.getLayoutParams()).topMargin = DisplayUtil.getStatusBarHeight(this);
        }
        if (this.flowParams.mode == MoreActivity.choiceTwo) {
            this.secondaryFooter = getLayoutInflater().inflate(
                    R.layout.layout_auth_method_picker, btnContainer, false);
        }
        this.restoreFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickView) {
                // Where storage permission is needed, the options open only if
                // checkStoragePermission returns true. Otherwise its listener requests permission
                // with code 2, and onRequestPermissionsResult opens the options once that
                // permission is granted.
                if (PermissionHelper.needsStoragePermission()) {
                    if (PermissionHelper.checkStoragePermission(AuthMethodPickerActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View clickView) {
                            PermissionHelper.requestStoragePermission(AuthMethodPickerActivity.this, 2);
                        }
                    }, true)) {
                        AuthMethodPickerActivity.this.showRestoreOptions();
                        return;
                    }
                } else {
                    AuthMethodPickerActivity.this.showRestoreOptions();
                }
            }
        });
        TextView restoreLabel = (TextView) this.restoreFooter.findViewById(R.id.restore_label);
        // Wraps the label in u tags so that Html.fromHtml renders it underlined.
        String underlineHtml = "<u>" + getString(R.string.auth_method_picker_underline_html) + "</u>";
        restoreLabel.setText(Html.fromHtml(underlineHtml));
        // Builds the provider buttons only after both footers exist, because it appends them.
        buildProviderButtons(flowParams.providers, btnContainer, authViewModel);
        int imageResId = flowParams.logoId;
        // A logoId of -1 means no logo, so the image view is hidden.
        if (imageResId == -1) {
            findViewById(R.id.auth_method_picker_view_4).setVisibility(View.GONE);
        } else {
            ((ImageView) findViewById(R.id.auth_method_picker_view_4)).setImageResource(imageResId);
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Screens 480 px tall or shorter hide the view that refreshViews fills with entryTitle.
        if (displayMetrics.heightPixels <= 480) {
            findViewById(R.id.auth_method_picker_view_7).setVisibility(View.GONE);
        } else {
            findViewById(R.id.auth_method_picker_view_7).setVisibility(View.VISIBLE);
        }
        // Observes the shared view model. On a failure it signs out of Google and calls
        // FirebaseAuth's p() before reporting. Responses go to onAuthResult together with the view
        // model's p().
        this.authViewModel.l().observe(this, new com.firebase.ui.auth.viewmodel.c_2<SignInResponse>(this, R.string.auth_method_picker_text_4) {
            @Override
            protected void b(Exception e) {
                e.printStackTrace();
                try {
                    GoogleSignInBuilder.getInstance().signOut(AuthMethodPickerActivity.this);
                    FirebaseAuth.getInstance().p();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // A null message becomes an empty string, so the contains checks below cannot
                // throw.
                String message = e.getMessage() != null ? e.getMessage() : "";
                CrashReporter.getInstance().saveLog(AuthMethodPickerActivity.this, message);
                // User cancellations are saved to the log but show nothing. Other errors are
                // reported and then classified by type and by message text.
                if (!(e instanceof SignInCancelledException) && !message.contains("Link canceled by user")) {
                    try {
                        CrashLogger.getInstance().logException(AuthMethodPickerActivity.this, e);
                        CrashReporter.getInstance().saveLog(AuthMethodPickerActivity.this, e.getMessage());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // Network problems, meaning the FirebaseNetworkException type or either network phrase,
                    // show the offline message. A message containing the domain string checked
                    // next reopens the restore options with a toast. Everything else gets a
                    // generic error message.
                    if ((e instanceof FirebaseNetworkException) || message.contains("No internet connection") || message.contains("network error")) {
                        ContextMessenger.show(new WeakReference(AuthMethodPickerActivity.this), getString(R.string.auth_method_picker_toast_5), "");
                    } else if (message.contains("facebook.com")) {
                        AuthMethodPickerActivity.this.showRestoreOptions();
                        ToastUtils.showToastOnce(new WeakReference(AuthMethodPickerActivity.this), getString(R.string.auth_method_picker_toast_3));
                    } else {
                        ContextMessenger.show(new WeakReference(AuthMethodPickerActivity.this), getString(R.string.auth_method_picker_toast_2), "");
                    }
                }
            }

            @Override
            protected void c(SignInResponse response) {
                AuthMethodPickerActivity authMethodPickerActivity = AuthMethodPickerActivity.this;
                // Reaches the view model through the static accessor, because this code runs
                // inside an anonymous class.
                authMethodPickerActivity.onAuthResult(AuthMethodPickerActivity.getIdpViewModel(authMethodPickerActivity).p(), response, null);
            }
        });
        applyToolbarAndBackground();

        // Applies the starting non-selection state to the panels, footers and titles.
        refreshViews();
        // Google mode starts Google sign-in right away instead of waiting for a click.
        if (this.flowParams.mode == MoreActivity.choiceEight) {
            startGoogleSignInIfOnline();
        }
        if (this.flowParams.mode == MoreActivity.choiceTwo) {
            // New-user TTC users who are eligible (an English locale), have not purchased, and whose PathCache path is
            // B see the pay screen first. The early return skips the events below; request 14 logs
            // the sign-screen event later.
            if (AppSettings.isSupportedLocale(
                    LocaleStrings.loadLocale(this, AppSettings.getLanguageIndex(this))) && this.trackingMode == 2 && !SettingsStore.hasPurchased(this) && PathCache.Companion.getCachedPath(this).equals("B")) {
                PayActivity.Companion.startForResult(this, this.requestCodePaySign, "AuthMethodPickerActivity");
                overridePendingTransition(2130772003, 0);
                return;
            }
            if (this.trackingMode == 2) {
                EventLogger.logEvent(this, "Newuser_guide", "show_ttc_sign");
            } else {
                EventLogger.logEvent(this, "Newuser_guide", "show_period_sign");
            }
            EventLogger.logEvent(this, "Setting_account", "login_newuser");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is left empty in selection mode. refreshViews calls invalidateOptionsMenu, so
        // this method runs again after every toggle.
        if (!this.selectionMode) {
            int flowMode = this.flowParams.mode;
            getMenuInflater().inflate(R.menu.auth_method_picker_menu, menu);
            // Item 0 is hidden in guide, new-user, sync, backup, profile and restore modes, and
            // also whenever showImport is false.
            if (flowMode == MoreActivity.choiceSeven ||
                    flowMode == MoreActivity.choiceSix ||
                    flowMode == MoreActivity.choiceTwo ||
                    flowMode == MoreActivity.choiceThree ||
                    flowMode == MoreActivity.choiceFive ||
                    flowMode == MoreActivity.choiceFour ||
                    !this.flowParams.showImport) {
                menu.getItem(0).setVisible(false);
            }
            // Item 1 is hidden in the same six modes plus welcome and launch, so it shows only in
            // the remaining modes.
            if (flowMode == MoreActivity.choiceSeven ||
                    flowMode == MoreActivity.choiceSix ||
                    flowMode == MoreActivity.choiceTwo ||
                    flowMode == MoreActivity.choiceThree ||
                    flowMode == MoreActivity.choiceFive ||
                    flowMode == MoreActivity.choiceFour ||
                    flowMode == MoreActivity.choiceTen ||
                    flowMode == MoreActivity.choiceNine) {
                menu.getItem(1).setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // One item opens ImportActivity with request 11, whose file result leads to
            // confirmImportFile. The other item enters selection mode and redraws the screen.
            case R.id.auth_method_picker_view_5:
                startActivityForResult(new Intent(this, ImportActivity.class), 11);
                return true;
            case R.id.auth_method_picker_view_6:
                this.selectionMode = true;
                AppState.getInstance().isHidden = this.selectionMode;
                refreshViews();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int i = 0;
        while (i < permissions.length) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (permission.equals(PermissionHelper.getStoragePermission()) && requestCode == 2) {
                if (grantResult == 0) {
                    showRestoreOptions();
                } else if (PermissionHelper.needsStoragePermission()) {
                    PermissionHelper.showPermissionDialog(this, "要读写权限", getString(R.string.auth_method_picker_text_7), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionHelper.checkStoragePermission(AuthMethodPickerActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PermissionHelper.requestStoragePermission(AuthMethodPickerActivity.this, 2);
                                }
                            }, true);
                        }
                    }, null);
                }
            }
            i++;
        }
    }

    /**
     * Matches the views to selectionMode and flowParams. Selection mode hides the content and the
     * restore footer and sets a title from a format string filled with 1. Otherwise the footer is
     * hidden in guide, profile and new-user modes, and the titles come from flowParams, using only
     * non-empty ones.
     */
    private void refreshViews() {
        invalidateOptionsMenu();
        if (this.selectionMode) {
            this.contentPanel.setVisibility(View.GONE);
            this.selectionPanel.setVisibility(View.VISIBLE);
            this.restoreFooter.setVisibility(View.GONE);
            setTitle(getString(R.string.auth_method_picker_title, new Object[]{"1"}));
        } else {
            this.contentPanel.setVisibility(View.VISIBLE);
            this.selectionPanel.setVisibility(View.GONE);
            if (this.flowParams.mode == MoreActivity.choiceSeven ||
                    this.flowParams.mode == MoreActivity.choiceFive ||
                    this.flowParams.mode == MoreActivity.choiceTwo) {
                this.restoreFooter.setVisibility(View.GONE);
            } else {
                this.restoreFooter.setVisibility(View.VISIBLE);
            }
            setTitle(this.flowParams.title);
            if (this.flowParams.actionTitle != null && !this.flowParams.actionTitle.isEmpty()) {
                ((TextView) findViewById(R.id.view)).setText(this.flowParams.actionTitle);
            }
            if (this.flowParams.entryTitle != null && !this.flowParams.entryTitle.isEmpty()) {
                ((TextView) findViewById(R.id.auth_method_picker_view_7)).setText(this.flowParams.entryTitle);
            }
        }
        // In new-user mode secondaryFooter takes the opposite visibility of restoreFooter. Both
        // branches above hide restoreFooter in that mode, so secondaryFooter always ends up
        // visible.
        if (this.flowParams.mode == MoreActivity.choiceTwo) {
            if (this.restoreFooter.getVisibility() == View.VISIBLE) {
                this.secondaryFooter.setVisibility(View.GONE);
            } else {
                this.secondaryFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    // Shows how many backup files were found so far and the end of the path being scanned.
    private void updateProgressMessage(String path) {
        // Example: a fileCount of 3 with the 36-character path
        // /storage/emulated/0/Download/backups gives 3 files found, then ...d/0/Download/backups.
        // Counts of 0 and 1 both use the singular word file.
        StringBuffer buffer = new StringBuffer();
        buffer.append(fileCount);
        if (fileCount > 1) {
            buffer.append(" files");
        } else {
            buffer.append(" file");
        }
        buffer.append(" found\n");
        // Paths longer than 20 characters keep only their last 20, prefixed with three dots.
        if (path.length() > 20) {
            buffer.append("...");
            buffer.append(path.substring(path.length() - 20));
        } else {
            buffer.append(path);
        }
        progressDialog.setMessage(buffer.toString());
    }

    /**
     * These static accessors let the anonymous classes and the handler reach the private fields.
     */
    private static ProgressDialog getProgressDialog(AuthMethodPickerActivity authMethodPickerActivity) {
        return authMethodPickerActivity.progressDialog;
    }

    private static Handler getHandler(AuthMethodPickerActivity authMethodPickerActivity) {
        return authMethodPickerActivity.uiHandler;
    }

    private static void setFileCount(AuthMethodPickerActivity activity, int count) {
        activity.fileCount = count;
    }

    private static int getFileCount(AuthMethodPickerActivity activity) {
        return activity.fileCount;
    }

    private static com.firebase.ui.auth.viewmodel.idp.d_2 getIdpViewModel(AuthMethodPickerActivity activity) {
        return activity.authViewModel;
    }

    /**
     * Shown for a read-only backup target that is not the default folder. Its button retries the
     * same mode in FileUtils.getBackupFolder. Newlines become br tags so that Html.fromHtml keeps
     * the line breaks. A BadTokenException, thrown when the window can no longer add a dialog, is
     * only printed.
     */
    private void showStorageErrorRetryDialog(int code, int mode) {
        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.t(getString(R.string.auth_method_picker_dialog));
            // The error code is appended in red after a label; this dialog shows the code exactly
            // as passed in, for example 1105.
            String _text = "<br>" + getString(R.string.auth_method_picker_text_2) + " : <font color='red'>" + code + "</font>";
            builder.i(Html.fromHtml((getString(R.string.auth_method_picker_message_2) + _text).replace("\n", "<br>")));
            builder.p(getString(R.string.auth_method_picker_positive_3),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            startBackup(FileUtils.getDataDir(AuthMethodPickerActivity.this), mode);
                        }
                    });
            builder.a();
            builder.w();
            // Every error dialog here also saves its code through CrashReporter.
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a non-cancelable progress dialog whose text depends on the mode, then runs the backup
     * on a worker thread. Mode 1 ends in a mail share, mode 2 in a share chooser, and any other
     * mode, including 3 from the folder paths, in a toast with the saved path.
     */
    private void startBackup(final String fullFileName, final int backup_mode) {
        progressDialog = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));

        if (backup_mode == 1) {
            progressDialog.setMessage(getString(R.string.auth_method_picker_message_4));
        } else if (backup_mode == 2) {
            progressDialog.setMessage(getString(R.string.auth_method_picker_message_3));
        } else {
            progressDialog.setMessage(getString(R.string.auth_method_picker_message_5));
        }
        progressDialog.setCancelable(false);
        progressDialog.show();

        doBackup(fullFileName, backup_mode);
    }

    private void doBackup(final String fullFileName, final int backup_mode) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                BackupManager manager = new BackupManager();
                // createLocalBackup returns either an error token or, on success, a string that
                // the handler treats as the saved location.
                String result = manager.createLocalBackup(AuthMethodPickerActivity.this, AppSettings.DateMath, AppSettings.NoteRepository, fullFileName, true);

                Message message = Message.obtain();
                // Sent as what 2 with the mode in arg2, so the handler can choose the follow-up.
                // ENOSPC maps to 8, ENOENT to 11, EROFS to 9 with the target folder in obj, UNKNOWN
                // to 2, and anything else to 1 with the result in obj.
                message.what = 2;
                message.arg2 = backup_mode;
                if (result.equals("ENOSPC")) {
                    message.arg1 = 8;
                } else if (result.equals("ENOENT")) {
                    message.arg1 = 11;
                } else if (result.equals("EROFS")) {
                    message.arg1 = 9;
                    message.obj = fullFileName;
                } else if (result.equals("UNKNOWN")) {
                    message.arg1 = 2;
                } else {
                    message.arg1 = 1;
                    message.obj = result;
                }
                getHandler(AuthMethodPickerActivity.this).sendMessage(message);

            }
        }).start();
    }

    /**
     * Chooses the dialog variant from the mode: setting, sync and backup use 1, welcome and launch
     * use 2, restore uses 6, and any other mode uses 0. Each callback starts one path: A is mail
     * backup or a help page, B is share backup or the file picker, C is folder backup or scanning,
     * and reset opens the backup-change screen.
     */
    private void showRestoreOptions() {

        int option_dialog_layout = 0;
        if (flowParams.mode == MoreActivity.choiceOne ||
                flowParams.mode == MoreActivity.choiceSix ||
                flowParams.mode == MoreActivity.choiceThree) {
            option_dialog_layout = 1;
        } else if (flowParams.mode == MoreActivity.choiceTen || flowParams.mode == MoreActivity.choiceNine) {
            option_dialog_layout = 2;
        } else if (flowParams.mode == MoreActivity.choiceFour) {
            option_dialog_layout = 6;
        }
        RadioOptionDialog dialog = new RadioOptionDialog(this, option_dialog_layout, new RadioOptionDialog.OptionListener() {
            @Override
            public void onConfirmA() {
                // Builds the help page language from the inherited locale. zh with tw or hk
                // becomes zh_TW, any other zh becomes zh_CN, and every other language stays as its
                // lowercase code, for example en.
                String language = locale.getLanguage().toLowerCase();
                if (language.equals("zh")) {
                    String country = locale.getCountry().toLowerCase();
                    if (country.equals("tw") || country.equals("hk")) {
                        language = "zh_TW";
                    } else {
                        language = "zh_CN";
                    }
                }
                String url = "https://help.example/FPC/help/" + language + "/setting_how_to_restore_email.html";
                WebviewActivity.launchWithUrl(AuthMethodPickerActivity.this,
                        url, getString(R.string.auth_method_picker_text_6));
            }

            @Override
            public void onApplyA() {
                startBackup(FileUtils.getDataDir(AuthMethodPickerActivity.this), 1);
            }


            @Override
            public void onConfirmC() {
                // Below API 30 storage is searched for .fpc files. From API 30 on, a dialog
                // explains instead and offers the system picker, and its cancel button has an
                // empty action.
                if (Build.VERSION.SDK_INT < 30) {
                    scanBackupFiles();
                } else {
                    ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(AuthMethodPickerActivity.this);
                    builder.i(AuthMethodPickerActivity.this.getString(R.string.auth_method_picker_message_6));
                    builder.j(R.string.sport_notification_set_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                    builder.o(R.string.auth_method_picker_text_5, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            openFilePicker();
                        }
                    });
                    builder.a();
                    builder.w();
                }
            }


            @Override
            public void onReset() {
                openChangeBackupScreen();

            }

            @Override
            public void onApplyC() {
                showSelectFolderDialog();
            }


            @Override
            public void onConfirmB() {
                openFilePicker();
            }

            @Override
            public void onApplyB() {
                startBackup(FileUtils.getDataDir(AuthMethodPickerActivity.this), 2);
            }
        });
        dialog.show();
    }

    /**
     * Restores from the cloud behind a non-cancelable progress dialog. Both callbacks switch to
     * the UI thread with runOnUiThread before touching any dialog. An error saves the message to
     * the log and, unless it contains is Sync, offers a dialog that leads to the backup-change
     * screen. Success clears the sync flag, notifies the data change, and offers a choice that
     * sets result 3 and ends the flow.
     */
    private void syncFromCloud() {
        progressDialog = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
        progressDialog.setMessage(getString(R.string.auth_method_picker_logout_button) + "...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RestoreManager.getInstance().restore(AuthMethodPickerActivity.this, true, true, new BackupCallback() {
            @Override
            public void onError(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CrashReporter.getInstance().saveLog(AuthMethodPickerActivity.this, error);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (!error.contains("is Sync")) {
                                new SimpleDialog(AuthMethodPickerActivity.this, new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        openChangeBackupScreen();
                                        return null;
                                    }
                                }).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onSuccess() {
                SettingsStore.setNeedsSync(AuthMethodPickerActivity.this, false);
                AppSettings.notifyDataChanged(AuthMethodPickerActivity.this, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        new ChoiceDialog(AuthMethodPickerActivity.this, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                setResult(3);
                                finishFlow();

                                return null;
                            }
                        }).show();
                        // The same string is passed both as the message and as the log tag.
                        ContextMessenger.show(new WeakReference<>(AuthMethodPickerActivity.this), getString(R.string.auth_method_picker_toast_7), getString(R.string.auth_method_picker_toast_7));

                    }
                });
            }
        });
    }

    /**
     * Offers backup into the default folder, in mode 3, or choosing another folder through
     * FolderSelectActivity; the chosen folder comes back as request 10.
     */
    private void showSelectFolderDialog() {

        ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(this);
        builder.s(R.string.auth_method_picker_text);
        builder.i(FileUtils.getDataDir(this));
        builder.p(getString(R.string.auth_method_picker_positive),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        startBackup(FileUtils.getDataDir(AuthMethodPickerActivity.this), 3);
                    }
                });
        builder.k(getString(R.string.auth_method_picker_negative_2),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(AuthMethodPickerActivity.this, FolderSelectActivity.class);
                        startActivityForResult(intent, requestCodeFolderSelect);
                    }
                });

        builder.a().show();
    }

    /**
     * Asks before importing. Only the positive button calls importFile; the negative one just
     * closes the dialog.
     */
    private void confirmImportFile(final Uri uri) {
        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.t(getString(R.string.auth_method_picker_dialog));
            builder.i(getString(R.string.auth_method_picker_message_7));
            builder.p(getString(R.string.auth_method_picker_positive_2),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            importFile(uri);
                        }
                    });
            builder.k(getString(R.string.sport_notification_set_button), null);
            builder.a();
            builder.w();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Imports the Uri on a worker thread and reports what 1, with obj holding the Uri string. The
     * importer's reasons map to arg1: need update gives 6, no space 8, no such file 11, read only
     * 9 and wrong format 15. Any other BackupException, and any other exception, is logged and
     * gives 2.
     */
    private void importFile(final Uri uri) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.auth_method_picker_message_12));
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = uri.toString();
                PeriodBackupImporter importer = new PeriodBackupImporter();
                try {
                    importer.importFromUri(AuthMethodPickerActivity.this, uri);
                    message.arg1 = 1;
                } catch (BackupException e1) {
                    e1.printStackTrace();
                    if (e1.reason.equals("need update app")) {
                        message.arg1 = 6;
                    } else if (e1.reason.equals("Error No Space")) {
                        message.arg1 = 8;
                    } else if (e1.reason.equals("Error No Such File")) {
                        message.arg1 = 11;
                    } else if (e1.reason.equals("Error Read Only")) {
                        message.arg1 = 9;
                    } else if (e1.reason.equals("wrong file format")) {
                        message.arg1 = 15;

                    } else {
                        CrashLogger.getInstance().logException(AuthMethodPickerActivity.this, e1);
                        message.arg1 = 2;
                    }
                } catch (Exception e2) {
                    CrashLogger.getInstance().logException(AuthMethodPickerActivity.this, e2);
                    e2.printStackTrace();
                    message.arg1 = 2;
                }
                message.what = 1;
                getHandler(AuthMethodPickerActivity.this).sendMessage(message);
            }
        }).start();
    }

    private final int codeUnknownError = 2;
    private final int codeReadFailed = 3;
    private final int codeNoCard = 5;
    private final int codeUpdateRequired = 6;
    private final int codeBackupRetry = 7;
    private final int codeNoSpace = 8;
    private final int codeSuccess = 1;
    private final int codeNoSpaceStorage = 8;
    private final int resultOk = 1;
    private final int trackingTtc = 2;

    /**
     * Shown when a chosen folder is not writable, with code 1112. Retry backs up to the default
     * folder with the same mode.
     */
    private void showBackupFailedDialog(int code, int mode) {
        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.t(getString(R.string.auth_method_picker_dialog));
            String _text = "<br>" + getString(R.string.auth_method_picker_text_2) + " : <font color='red'>" + code + "</font>";
            builder.i(Html.fromHtml(getString(R.string.auth_method_picker_message_9) + _text));
            builder.p(getString(R.string.auth_method_picker_positive_3),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            startBackup(FileUtils.getDataDir(AuthMethodPickerActivity.this), mode);
                        }
                    });
            builder.a();
            builder.w();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
    private final int codeAuthFailed = 6;

    /**
     * Plain error showing the code and a dismiss button. Used when a read-only backup result
     * matches the default folder path.
     */
    private void showErrorDialog(int code) {
        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.t(getString(R.string.auth_method_picker_dialog));
            String content = "<br>" + getString(R.string.auth_method_picker_text_2) + " : <font color='red'>" + code + "</font>";
            builder.i(Html.fromHtml(getString(R.string.auth_method_picker_message_10) + content));
            builder.p(getString(R.string.auth_method_picker_positive_3),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
            builder.a();
            builder.w();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports free space after an import ran out of room, taken from external storage when its
     * state is mounted and from the cache directory otherwise. The format receives the free space
     * and 6, and newlines become br tags.
     */
    private void showStorageSpaceDialog(int code) {
        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.t(getString(R.string.auth_method_picker_dialog));
            StorageSpace spaceManager = new StorageSpace();
            Float freeSpace;
            String state = Environment.getExternalStorageState();
            if (state.equals("mounted")) {
                freeSpace = spaceManager.freeSpaceMb(Environment.getExternalStorageDirectory().getPath());
            } else {
                freeSpace = spaceManager.freeSpaceMb(this.getCacheDir().getAbsolutePath());
            }
            String _text = "<br>" + getString(R.string.auth_method_picker_text_2) + " : <font color='red'>" + code + "</font>";
            builder.i(Html.fromHtml((getString(R.string.auth_method_picker_message_13, new Object[]{String.valueOf(freeSpace), "6"}) + _text).replace("\n", "<br>")));
            builder.p(getString(R.string.auth_method_picker_positive_3),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
            builder.a();
            builder.w();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private final int codeEnospcAlt = 8;
    private final int codeReadOnly = 9;

    /**
     * Read-only import failure with code 2105. It only informs and offers dismissal.
     */
    private void showReadOnlyDialog(int code) {
        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.t(getString(R.string.auth_method_picker_dialog));
            String _text = "<br>" + getString(R.string.auth_method_picker_text_2) + " : <font color='red'>" + code + "</font>";
            builder.i(Html.fromHtml(getString(R.string.auth_method_picker_message_14) + _text));
            builder.p(getString(R.string.auth_method_picker_positive_3),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
            builder.a();
            builder.w();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Low space after a backup, with code 1102. It uses the same free-space lookup as
     * showStorageSpaceDialog, but a different message.
     */
    private void showLowStorageDialog(int code) {
        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.t(getString(R.string.auth_method_picker_dialog));
            StorageSpace spaceManager = new StorageSpace();
            Float freeSpace;
            String state = Environment.getExternalStorageState();
            if (state.equals("mounted")) {
                freeSpace = spaceManager.freeSpaceMb(Environment.getExternalStorageDirectory().getPath());
            } else {
                freeSpace = spaceManager.freeSpaceMb(this.getCacheDir().getAbsolutePath());
            }
            String _text = "<br>" + getString(R.string.auth_method_picker_text_2) + " : <font color='red'>" + code + "</font>";
            builder.i(Html.fromHtml((getString(R.string.auth_method_picker_message_8, new Object[]{String.valueOf(freeSpace), "6"}) + _text).replace("\n", "<br>")));
            builder.p(getString(R.string.auth_method_picker_positive_3),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
            builder.a();
            builder.w();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic import failure. The code shown is code plus 2000, so 100 appears as 2100. The
     * positive button starts ExportFileHelper.exportInBackground with uiHandler and 8 behind a new
     * progress dialog; the negative one just closes.
     */
    private void showBackupErrorDialog(int code) {
        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.t(getString(R.string.auth_method_picker_dialog));
            String _text = "<br>" + getString(R.string.auth_method_picker_text_2) + " : <font color='red'>" + (code + 2000) + "</font>";
            builder.i(Html.fromHtml(getString(R.string.auth_method_picker_message_16) + _text));
            builder.p(getString(R.string.auth_method_picker_positive_5),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            progressDialog = ProgressDialog.show(AuthMethodPickerActivity.this, null, getString(R.string.base_progress_dialog));
                            progressDialog.setCancelable(false);
                            ExportFileHelper.exportInBackground(AuthMethodPickerActivity.this, getHandler(AuthMethodPickerActivity.this), 8);
                            arg0.dismiss();
                        }
                    });
            builder.k(getString(R.string.auth_method_picker_negative), null);
            builder.a();
            builder.w();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private final int codeNoEntry = 11;

    /**
     * Missing-file result, code 2106 for import and 1106 for backup. The first button closes; the
     * second starts the same background export as showBackupErrorDialog.
     */
    private void showRetryDialog(int code) {
        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.t(getString(R.string.auth_method_picker_dialog));
            String _text = "<br>" + getString(R.string.auth_method_picker_text_2) + " : <font color='red'>" + code + "</font>";
            builder.i(Html.fromHtml(getString(R.string.auth_method_picker_message_11) + _text));
            builder.p(getString(R.string.auth_method_picker_positive_4),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
            builder.k(getString(R.string.auth_method_picker_positive_5),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            progressDialog = ProgressDialog.show(AuthMethodPickerActivity.this, null, getString(R.string.base_progress_dialog));
                            progressDialog.setCancelable(false);
                            ExportFileHelper.exportInBackground(AuthMethodPickerActivity.this, getHandler(AuthMethodPickerActivity.this), 8);
                            arg0.dismiss();
                        }
                    });
            builder.a();
            builder.w();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for backup result 2 with code 1100. It offers the same export option plus a plain close
     * button.
     */
    private void showNoStorageRetry(int code) {
        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.t(getString(R.string.auth_method_picker_dialog));
            String _text = "<br>" + getString(R.string.auth_method_picker_text_2) + " : <font color='red'>" + code + "</font>";
            builder.i(Html.fromHtml(getString(R.string.auth_method_picker_message_15) + _text));
            builder.p(getString(R.string.auth_method_picker_positive_5),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            progressDialog = ProgressDialog.show(AuthMethodPickerActivity.this, null, getString(R.string.base_progress_dialog));
                            progressDialog.setCancelable(false);
                            ExportFileHelper.exportInBackground(AuthMethodPickerActivity.this, getHandler(AuthMethodPickerActivity.this), 8);

                            arg0.dismiss();
                        }
                    });
            builder.k(getString(R.string.auth_method_picker_negative),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
            builder.a();
            builder.w();
            CrashReporter.getInstance().saveLog(this, "" + code);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private final int codeWrongFormat = 15;

    /**
     * File-format error. It shows code plus 2000, so 116 becomes 2116, and it catches every
     * exception, not only BadTokenException.
     */
    private void showFileErrorDialog(int code) {
        try {
            ThemedAlertDialog.ThemedBuilder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.t(getString(R.string.auth_method_picker_dialog));
            String _text = "<br>" + getString(R.string.auth_method_picker_text_2) + " : <font color='red'>" + (code + 2000) + "</font>";
            builder.i(Html.fromHtml(getString(R.string.auth_method_picker_message_17, new Object[]{getString(R.string.auth_method_picker_message)}) + _text));
            builder.p(getString(R.string.auth_method_picker_positive_3), null);
            builder.a();
            builder.w();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final int stepStart = 1;
    private final int stepSecond = 2;
    private final int stepThird = 3;
    private final int shareMode = 2;
    private final int messageDelay = 1000;
    private final int errorCodeOffset = 2000;
    private final int importErrorCode = 100;
    private final int ttcMode = 2;
    private final int scanDepth = 5;
    private final int minFreeSpace = 6;
    private final int pickFileCode = 12;
    private final int requestCodeLast = 16;

    /**
     * Main-looper handler that receives every worker result, so dialogs and activity starts happen
     * on the UI thread. what 1 is an import result, 2 a backup result, 3 a scan result, 5 a toast,
     * 6 a progress path, 7 a count increment and 8 the feedback dialog.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            int result;
            switch (msg.what) {
                case 1:
                    // Import results: 1 returns the Uri string as the file extra with result code
                    // 1 and ends the flow. The error codes map to dialogs, for example 8 to 2102
                    // and 9 to 2105.
                    dismissProgressDialog();
                    result = msg.arg1;
                    switch (result) {
                        case 1:
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("file", (String) msg.obj);
                            setResult(resultOk, resultIntent);
                            finishFlow();
                            break;
                        case 2:
                            showBackupErrorDialog(100);
                            break;
                        case 6:
                            new NoticeDialog2().showNotice(AuthMethodPickerActivity.this);
                            break;
                        case 8:
                            showStorageSpaceDialog(2102);
                            break;
                        case 9:
                            showReadOnlyDialog(2105);
                            break;
                        case 11:
                            showRetryDialog(2106);
                            break;
                        case 15:
                            showFileErrorDialog(116);
                            break;
                        default:
                            break;
                    }
                    break;
                case 7:
                    // Counts grow by arg1 only while the scan is not cancelled, so -1 survives
                    // until the scan thread resets it.
                    if (fileCount >= 0) {
                        setFileCount(AuthMethodPickerActivity.this, getFileCount(AuthMethodPickerActivity.this) + msg.arg1);
                    }
                    break;
                case 3:
                    dismissProgressDialog();
                    // Only arg1 1 opens the file list; the overflow result just closes the
                    // progress dialog.
                    if (msg.arg1 == 1) {
                        Intent intent = new Intent(AuthMethodPickerActivity.this, FileSelectActivity.class);
                        LinkedHashMap<String, ArrayList<String>> mapData = (LinkedHashMap<String, ArrayList<String>>) msg.obj;
                        Iterator<String> iterator = mapData.keySet().iterator();
                        ArrayList<String> dataList = new ArrayList();
                        ArrayList<Integer> markList = new ArrayList();
                        // Flattens the map into parallel lists: each folder with mark 1, then its
                        // files with mark 0. Example: folder /a holding /a/x.fpc and /a/y.fpc
                        // gives folder_list /a, /a/x.fpc, /a/y.fpc and mark_list 1, 0, 0.
                        while (iterator.hasNext()) {
                            String path = iterator.next();
                            ArrayList<String> files = (ArrayList) mapData.get(path);
                            dataList.add(path);
                            markList.add(stepStart);
                            Iterator it = files.iterator();
                            while (it.hasNext()) {
                                String filePath = (String) it.next();
                                dataList.add(filePath);
                                markList.add(Integer.valueOf(0));
                            }
                        }
                        intent.putExtra("folder_list", dataList);
                        intent.putExtra("mark_list", markList);
                        // The chosen file comes back as request 9 and goes to confirmImportFile.
                        startActivityForResult(intent, requestCodeFileSelect);
                        return;
                    }
                    return;
                case 8:
                    dismissProgressDialog();
                    new FeedbackDialog("Backup&Restore").showDialog(AuthMethodPickerActivity.this);
                    break;
                case 5:
                    dismissProgressDialog();
                    ContextMessenger.show(new WeakReference(AuthMethodPickerActivity.this), getString(R.string.auth_method_picker_toast_6), "显示toast/备份恢复页/不能发现记忆卡");
                    break;

                case 6:
                    // The progress text is updated only while a progress dialog is on screen.
                    if (getProgressDialog(AuthMethodPickerActivity.this) != null && getProgressDialog(AuthMethodPickerActivity.this).isShowing()) {
                        updateProgressMessage(msg.obj.toString());
                    }
                    break;
                case 2:
                    // Backup results carry the mode in arg2. On success the file is shared or
                    // announced, and the data change is notified.
                    dismissProgressDialog();
                    result = msg.arg1;
                    switch (result) {
                        case 1:
                            String resultStr = (String) msg.obj;
                            switch (msg.arg2) {
                                case 1:
                                    // Mode 1 tries three targets in turn: a specific mail app
                                    // package, then the platform email package, then any app that
                                    // accepts SEND_MULTIPLE. Flag 268435456 is
                                    // FLAG_ACTIVITY_NEW_TASK.
                                    ArrayList<Uri> uris = FileUtils.getFileUris(AuthMethodPickerActivity.this, resultStr);
                                    try {
                                        Intent gmailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                        gmailIntent.setType("application/octet-stream");
                                        gmailIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                                        gmailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        gmailIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.auth_method_picker_extra_2));
                                        // Pre-fills the recipient with the account name found on
                                        // the device, and adds a subject and a body containing
                                        // today's formatted date.
                                        gmailIntent.putExtra("android.intent.extra.EMAIL", new String[]{GoogleSignInHelper.getSignedInAccountName(AuthMethodPickerActivity.this)});
                                        gmailIntent.putExtra("android.intent.extra.TEXT", getString(R.string.auth_method_picker_extra, new Object[]{AppSettings.DateMath.formatDate(System.currentTimeMillis())}));
                                        gmailIntent.setPackage("com.google.android.gm");
                                        startActivity(gmailIntent);
                                    } catch (ActivityNotFoundException e) {
                                        try {
                                            Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                            emailIntent.setType("application/octet-stream");
                                            emailIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                                            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            emailIntent.setPackage("com.android.email");
                                            startActivity(emailIntent);
                                        } catch (ActivityNotFoundException e1) {
                                            try {
                                                Intent noPackageIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                                noPackageIntent.setType("application/octet-stream");
                                                noPackageIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                                                noPackageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                noPackageIntent.setPackage(null);
                                                startActivity(noPackageIntent);
                                            } catch (Exception e3) {
                                                e3.printStackTrace();
                                            }
                                        }
                                        e.printStackTrace();
                                    }
                                    break;
                                // Mode 2 offers any app that handles SEND_MULTIPLE; a missing
                                // handler is only logged.
                                case 2:
                                    try {
                                        Intent shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                                        shareIntent.setType("application/octet-stream");
                                        shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", FileUtils.getFileUris(AuthMethodPickerActivity.this, resultStr));
                                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(shareIntent);
                                    } catch (ActivityNotFoundException e12) {
                                        CrashLogger.getInstance().logException(AuthMethodPickerActivity.this, e12);
                                    }
                                    break;
                                // Every other mode, including 3, shows the saved path in a toast.
                                default:
                                    ContextMessenger.show(new WeakReference(AuthMethodPickerActivity.this), getString(R.string.auth_method_picker_toast) + "\n" + resultStr, "显示toast/备份恢复页/备份到本地成功");
                                    break;
                            }
                            AppSettings.notifyDataChanged(AuthMethodPickerActivity.this, true);
                            break;
                        case 2:
                            showNoStorageRetry(1100);
                            break;
                        case 8:
                            showLowStorageDialog(1102);
                            break;
                        case 9:
                            // A read-only failure outside the default folder offers a retry there
                            // with the same mode. At the default folder itself only the error is
                            // shown.
                            String path1 = FileUtils.getDataDir(AuthMethodPickerActivity.this);
                            String path2 = (String) msg.obj;
                            if (!path2.equals(path1)) {
                                showStorageErrorRetryDialog(1105, msg.arg2);
                                break;
                            }
                            showErrorDialog(1105);
                            break;
                        case 11:
                            showRetryDialog(1106);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        for (com.firebase.ui.auth.viewmodel.idp.c_2<?> handler : providerHandlers) {
            handler.o();
        }
        if (pendingFacebookCheck) {
            progressDialog = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
            progressDialog.setMessage(getString(R.string.base_progress_dialog));
            progressDialog.setCancelable(false);
            progressDialog.show();
            pendingFacebookCheck = false;
            AskConceiveLauncher.getInstance().checkSignIn(this, new SignInCallback() {
                @Override
                public void onSuccess(String successMessage) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            syncFromCloud();
                        }
                    });
                }

                @Override
                public void onCancel() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CrashReporter.getInstance().saveLog(AuthMethodPickerActivity.this, "FacebookSignInHandler   " + errorMessage);
                    ToastUtils.showToastOnce(new WeakReference((Context) AuthMethodPickerActivity.this), errorMessage);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            new SimpleDialog(AuthMethodPickerActivity.this, new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    openChangeBackupScreen();
                                    return null;
                                }
                            }).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Set by openChangeBackupScreen and by restored state, and used up once in onResume.
     */
    private boolean pendingFacebookCheck = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("status", 0);
        super.onSaveInstanceState(outState);
    }
}
