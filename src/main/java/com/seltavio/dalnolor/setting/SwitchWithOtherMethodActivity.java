package com.seltavio.dalnolor.setting;

import app.text.StringDecoder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.base2.BaseActivity2;

import com.seltavio.dalnolor.googledrive.GoogleSignInHelper;
import app.backup2.BackupManager;
import app.backup2.ContextMessenger;
import app.backup2.CrashLogger;
import app.backup2.ExportFileHelper;
import app.backup2.FileUtils;
import app.backup2.StorageSpace;

import app.assetcache.ThemeUtils;
import app.common.AppSettings;
import app.dialog.ThemedAlertDialog;
import app.log.CrashReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import com.seltavio.dalnolor.R;

public class SwitchWithOtherMethodActivity extends BaseActivity2 {

    private ProgressDialog progressDialog8;
    private int lastExportMode = 2;

    private final int statusSuccess = 1;
    private final int statusServerError = 2;
    private final int typeFileExport = 2;
    private final int statusAccessDenied = 8;
    private final int resultOk = 1;
    private final int resultFailed = 2;
    private final int actionNetworkError = 8;
    private final int actionDataError = 9;
    private final int actionStorageError = 11;
    private final int timeoutMillis = 1000;
    private final int progressLimit = 100;
    private final int exportModeAll = 2;
    private final int exportModeMonth = 5;
    private final int exportModeYear = 6;

    // Receives the result of the export thread on the main looper
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // the retry dialog's export (ExportFileHelper) ends here; its progress dialog closes
            if(msg.what == statusAccessDenied) {
                dismissProgressDialog();
            }
            if(msg.what == typeFileExport) {
                dismissProgressDialog();
                switch (msg.arg1) {
                    case resultOk:
                        String path = (String) msg.obj;
                        switch (msg.arg2) {
                            case exportModeAll:
                                try {
                                    //share
                                    ArrayList<Uri> uriArrayList = FileUtils.getFileUris(SwitchWithOtherMethodActivity.this,  path);
                                    Intent intent = new Intent(StringDecoder.decode("", ""));
                                    intent.setType(StringDecoder.decode("", ""));
                                    intent.putParcelableArrayListExtra(StringDecoder.decode("", ""), uriArrayList);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    CrashLogger.getInstance().logException(SwitchWithOtherMethodActivity.this, e);
                                }
                                break;
                            case 1:
                                ArrayList<Uri> mailUris = FileUtils.getFileUris(SwitchWithOtherMethodActivity.this,  path);
                                try {
                                    Intent mailIntent = new Intent(StringDecoder.decode("", ""));
                                    mailIntent.setType(StringDecoder.decode("", ""));
                                    mailIntent.putParcelableArrayListExtra(StringDecoder.decode("", ""), mailUris);
                                    mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mailIntent.putExtra(StringDecoder.decode("", ""), getString(R.string.auth_method_picker_extra_2));
                                    mailIntent.putExtra(StringDecoder.decode("", ""), new String[]{GoogleSignInHelper.getSignedInAccountName(SwitchWithOtherMethodActivity.this)});
                                    mailIntent.putExtra(StringDecoder.decode("", ""), getString(R.string.auth_method_picker_extra, AppSettings.DateMath.formatDate(System.currentTimeMillis())));
                                    mailIntent.setPackage(StringDecoder.decode("", ""));
                                    startActivity(mailIntent);
                                } catch (ActivityNotFoundException e) {
                                    try {
                                        Intent mailAppIntent = new Intent(StringDecoder.decode("", ""));
                                        mailAppIntent.setType(StringDecoder.decode("", ""));
                                        mailAppIntent.putParcelableArrayListExtra(StringDecoder.decode("", ""), mailUris);
                                        mailAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mailAppIntent.setPackage(StringDecoder.decode("", ""));
                                        startActivity(mailAppIntent);
                                    } catch (ActivityNotFoundException mailAppError) {
                                        try {
                                            Intent anyAppIntent = new Intent(StringDecoder.decode("", ""));
                                            anyAppIntent.setType(StringDecoder.decode("", ""));
                                            anyAppIntent.putParcelableArrayListExtra(StringDecoder.decode("", ""), mailUris);
                                            anyAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            anyAppIntent.setPackage(null);
                                            startActivity(anyAppIntent);
                                        } catch (Exception se) {
                                            se.printStackTrace();
                                        }
                                    }
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                ContextMessenger.showMessage(new WeakReference<>(SwitchWithOtherMethodActivity.this), getString(R.string.auth_method_picker_toast) + "\n" + path,
                                        StringDecoder.decode("", ""));
                                break;
                        }
                        AppSettings.markExportDone(SwitchWithOtherMethodActivity.this);
                        break;
                    case resultFailed:
                        showConfirmDialog(1100);
                        break;
                    case actionNetworkError:
                        showStorageErrorDialogWithCode(1102);
                        break;
                    case actionDataError:
                        String filePath = (String) msg.obj;
                        if (filePath.equals(FileUtils.getDataDir(SwitchWithOtherMethodActivity.this))) {
                            showErrorDialog(1105);
                        } else {
                            showErrorDialogWithExport(1105, msg.arg2);
                        }
                        break;
                    case actionStorageError:
                        // storage error
                        showRetryDialog(1106);
                        break;
                }
            }
        }
    };

    @Override
    public void setActivityTag() {
        this.tag = StringDecoder.decode("", "");
    }

    @Override
    public void initViews() {
        themeStyle = 1;
        super.initViews();
        ((TextView) findViewById(R.id.switch_with_other_method_view_6)).setText(getString(R.string.switch_with_other_method_switch_with_other_method_view_6, getString(R.string.auth_method_picker_message)));
        ((TextView)findViewById(R.id.switch_with_other_method_view_7)).setText(getString(R.string.switch_with_other_method_switch_with_other_method_view_7, getString(R.string.auth_method_picker_message)));

        String tem = StringDecoder.decode("", "");
        if(locale.getLanguage().equalsIgnoreCase(StringDecoder.decode("", "")) || locale.getLanguage().equalsIgnoreCase(StringDecoder.decode("", ""))) {
            tem = StringDecoder.decode("", "");
        }
        ((TextView) findViewById(R.id.switch_with_other_method_view_3)).setText(String.format(tem, getString(R.string.switch_with_other_method_switch_with_other_method_view_3, StringDecoder.decode("", "")),
                getString(R.string.switch_with_other_method_text_2)));
        ((TextView) findViewById(R.id.switch_with_other_method_view_4)).setText(String.format(tem, getString(R.string.switch_with_other_method_switch_with_other_method_view_3,StringDecoder.decode("", "")),
                getString(R.string.switch_with_other_method_text)));
        ((TextView) findViewById(R.id.switch_with_other_method_view_5)).setText(String.format(tem, getString(R.string.switch_with_other_method_switch_with_other_method_view_3,StringDecoder.decode("", "")),
                getString(R.string.switch_with_other_method_text_3)));

        findViewById(R.id.switch_with_other_method_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportFile(FileUtils.getDataDir(SwitchWithOtherMethodActivity.this), exportModeAll);
            }
        });

        findViewById(R.id.switch_with_other_method_view_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportFile(FileUtils.getDataDir(SwitchWithOtherMethodActivity.this), 1);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_with_other_method);
        initViews();
        initResult();
        initTitle();
    }

    public void initResult() {
        setResult(Activity.RESULT_OK);
    }

    public void initTitle() {
        setTitle(R.string.switch_with_other_method_title);
    }

    private void showErrorDialog(int fileNotDeleted) {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(SwitchWithOtherMethodActivity.this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            String stringStart =StringDecoder.decode("", "");
            String s = stringStart + getString(R.string.auth_method_picker_text_2) + StringDecoder.decode("", "") + fileNotDeleted + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.auth_method_picker_message_10) + s));
            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_3), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            CrashReporter.getInstance().saveLog(this, fileNotDeleted + "");
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void showErrorDialogWithExport(int fileNotDeleted, int mode) {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(SwitchWithOtherMethodActivity.this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            String stringStart =StringDecoder.decode("", "");
            String s = stringStart + getString(R.string.auth_method_picker_text_2) + StringDecoder.decode("", "") + fileNotDeleted + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml((getString(R.string.auth_method_picker_message_2) + s).replace("\n", StringDecoder.decode("", ""))));

            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_3), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String path = FileUtils.getDataDir(SwitchWithOtherMethodActivity.this);
                    exportFile(path, mode);
                }
            });

            builder.create();
            builder.show();

            CrashReporter.getInstance().saveLog(this, fileNotDeleted + "");
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void showStorageErrorDialogWithCode(int result) {
        try {
            Float freeSpace;
            androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(SwitchWithOtherMethodActivity.this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            StorageSpace space = new StorageSpace();
            if (Environment.getExternalStorageState().equals(StringDecoder.decode("", ""))) {
                freeSpace = Float.valueOf(space.freeSpaceMb(Environment.getExternalStorageDirectory().getPath()));
            } else {
                freeSpace = Float.valueOf(space.freeSpaceMb(getCacheDir().getAbsolutePath()));
            }
            String stringStart = StringDecoder.decode("", "");
            String s = stringStart + getString(R.string.auth_method_picker_text_2) + StringDecoder.decode("", "") + result + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml((getString(R.string.auth_method_picker_message_8, String.valueOf(freeSpace), StringDecoder.decode("", "")) + s).replace("\n", StringDecoder.decode("", ""))));

            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_3), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create();
            builder.show();

            CrashReporter.getInstance().saveLog(this, result + "");
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void exportFile(final String path, final int mode) {
        lastExportMode = mode;
        progressDialog8 = new ProgressDialog(SwitchWithOtherMethodActivity.this, ThemeUtils.getDialogTheme(this));
        if(mode == 1) {
            progressDialog8.setMessage(getString(R.string.auth_method_picker_message_4));
        } else if(mode == 2) {
            progressDialog8.setMessage(getString(R.string.auth_method_picker_message_3));
        } else {
            progressDialog8.setMessage(getString(R.string.auth_method_picker_message_5));
        }
        progressDialog8.setCancelable(false);
        progressDialog8.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String o = new BackupManager().createLocalBackup(SwitchWithOtherMethodActivity.this, AppSettings.DateMath, AppSettings.NoteRepository, path, true);
                Message message = Message.obtain();
                message.what = typeFileExport;
                message.arg2 = mode;
                if (o.equals(StringDecoder.decode("", ""))) {
                    message.arg1 = actionNetworkError;
                } else if (o.equals(StringDecoder.decode("", ""))) {
                    message.arg1 = actionStorageError;
                } else if (o.equals(StringDecoder.decode("", ""))) {
                    message.arg1 = actionDataError;
                    message.obj = o;
                } else if (o.equals(StringDecoder.decode("", ""))) {
                    message.arg1 = resultFailed;
                } else {
                    message.arg1 = resultOk;
                    message.obj = o;
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    private void showConfirmDialog(int fileNotDeleted) {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(SwitchWithOtherMethodActivity.this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));

            String stringStart =StringDecoder.decode("", "");
            String s = stringStart + getString(R.string.auth_method_picker_text_2) + StringDecoder.decode("", "") + fileNotDeleted + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.auth_method_picker_message_15) + s));


            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_5), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    exportFile(FileUtils.getDataDir(SwitchWithOtherMethodActivity.this), lastExportMode);
                }
            });

            builder.setNegativeButton(getString(R.string.auth_method_picker_negative), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
            });

            builder.create();
            builder.show();

            CrashReporter.getInstance().saveLog(this, fileNotDeleted + "");
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void dismissProgressDialog(){
        try {
            if (progressDialog8 != null && progressDialog8.isShowing())
                progressDialog8.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRetryDialog(int fileNotDeleted) {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(SwitchWithOtherMethodActivity.this);
            builder.setTitle(getString(R.string.auth_method_picker_dialog));
            String stringStart =StringDecoder.decode("", "");
            String s = stringStart + getString(R.string.auth_method_picker_text_2) + StringDecoder.decode("", "") + fileNotDeleted + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.auth_method_picker_message_11) + s));
            builder.setPositiveButton(getString(R.string.auth_method_picker_positive_4), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(getString(R.string.auth_method_picker_positive_5),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog8 = ProgressDialog.show(SwitchWithOtherMethodActivity.this,null,getString(R.string.base_progress_dialog));
                            progressDialog8.setCancelable(false);
                            ExportFileHelper.exportInBackground(SwitchWithOtherMethodActivity.this, handler, statusAccessDenied);
                            dialog.dismiss();
                        }
                    });

            builder.create();
            builder.show();

            CrashReporter.getInstance().saveLog(this, fileNotDeleted + "");
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public static void launch(Activity activity, String tags) {
        activity.startActivity(new Intent(activity, SwitchWithOtherMethodActivity.class));
    }
}
