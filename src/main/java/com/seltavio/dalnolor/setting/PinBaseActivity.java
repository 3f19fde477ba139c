package com.seltavio.dalnolor.setting;

import app.text.StringDecoder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.User;

import app.base2.BaseActivity2;

import app.backup2.FeedbackUrlBuilder;
import app.backup2.ExportFileHelper;
import app.backup2.FingerprintHelper;
import app.backup2.DisplayUtil;

import app.common.AppSettings;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.dialog.ThemedAlertDialog;

public abstract class PinBaseActivity extends BaseActivity2 {

    public static final String EXTRA_ANIMATE = StringDecoder.decode("", "");
    public static final String EXTRA_FROM_SETTINGS = StringDecoder.decode("", "");
    private boolean animate;
    protected boolean fromSettings;

    protected TextView titleView;
    protected TextView helpView;
    protected ImageView dot1, dot2, dot3, dot4;
    protected TextView digit0Button;
    protected TextView digit1Button;
    protected TextView digit2Button;
    protected TextView digit3Button;
    protected TextView digit4Button;
    protected TextView digit5Button;
    protected TextView digit6Button;
    protected TextView digit7Button;
    protected TextView digit8Button;
    protected TextView digit9Button;
    protected TextView cancelButton;
    protected RelativeLayout deleteLayout;

    protected String enteredPin = "";
    protected int pinLength = 0;
    protected int pinStyle;
    protected int indicatorStyle = 0;
    protected User currentUser;
    protected AlertDialog infoDialog;
    protected LottieAnimationView lottieView;
    protected TextView loadingText;
    protected ProgressDialog progressDialog2;
    protected boolean syncInProgress = false;

    @Override
    public void initContent() {
        // No-op
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();

        // Initialize common views
        titleView = (TextView) findViewById(R.id.title);
        helpView = (TextView) findViewById(R.id.help_text);

        // Initialize PIN dots
        dot1 = (ImageView) findViewById(R.id.pin_dot_1);
        dot2 = (ImageView) findViewById(R.id.pin_dot_2);
        dot3 = (ImageView) findViewById(R.id.pin_dot_3);
        dot4 = (ImageView) findViewById(R.id.pin_dot_4);

        // Initialize number pad
        digit1Button = (TextView) findViewById(R.id.digit_1);
        digit2Button = (TextView) findViewById(R.id.digit_2);
        digit3Button = (TextView) findViewById(R.id.digit_3);
        digit4Button = (TextView) findViewById(R.id.digit_4);
        digit5Button = (TextView) findViewById(R.id.digit_5);
        digit6Button = (TextView) findViewById(R.id.digit_6);
        digit7Button = (TextView) findViewById(R.id.digit_7);
        digit8Button = (TextView) findViewById(R.id.digit_8);
        digit9Button = (TextView) findViewById(R.id.digit_9);
        digit0Button = (TextView) findViewById(R.id.digit_0);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        deleteLayout = (RelativeLayout) findViewById(R.id.delete_layout);
    }

    @Override
    public void finish() {
        super.finish();
        if (!animate) {
            overridePendingTransition(0, 0);
        }
    }

    public void readIntentExtras() {
        currentUser = AppSettings.database.getUser(this, AppSettings.currentUserId(this));
        if (currentUser == null) {
            // 第一次失败时重试一次
            if (!AppSettings.dataInitializer.createDefaultUser(this, AppSettings.database)) {
                AppSettings.dataInitializer.createDefaultUser(this, AppSettings.database);
            }
            AppSettings.setCurrentUserId(this, 0);
            currentUser = AppSettings.database.getUser(this, AppSettings.currentUserId(this));
        }

        this.animate = getIntent().getBooleanExtra(EXTRA_ANIMATE, true);
        this.fromSettings = getIntent().getBooleanExtra(EXTRA_FROM_SETTINGS, false);
    }

    public abstract void onPinVerified();

    public void setupKeypad() {
        if (helpView != null) {
            helpView.setText(Html.fromHtml(StringDecoder.decode("", "") + getString(R.string.forget_pin) + StringDecoder.decode("", "")));
            helpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmEmailDialog();
                }
            });
        }

        digit1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinLength < 4) {
                    enteredPin += StringDecoder.decode("", "");
                    pinLength++;
                    updatePinIndicators();
                    if (pinLength == 4) {
                        handler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        digit2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinLength < 4) {
                    enteredPin += StringDecoder.decode("", "");
                    pinLength++;
                    updatePinIndicators();
                    if (pinLength == 4) {
                        handler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        digit3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinLength < 4) {
                    enteredPin += StringDecoder.decode("", "");
                    pinLength++;
                    updatePinIndicators();
                    if (pinLength == 4) {
                        handler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        digit4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinLength < 4) {
                    enteredPin += StringDecoder.decode("", "");
                    pinLength++;
                    updatePinIndicators();
                    if (pinLength == 4) {
                        handler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        digit5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinLength < 4) {
                    enteredPin += StringDecoder.decode("", "");
                    pinLength++;
                    updatePinIndicators();
                    if (pinLength == 4) {
                        handler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        digit6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinLength < 4) {
                    enteredPin += StringDecoder.decode("", "");
                    pinLength++;
                    updatePinIndicators();
                    if (pinLength == 4) {
                        handler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        digit7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinLength < 4) {
                    enteredPin += StringDecoder.decode("", "");
                    pinLength++;
                    updatePinIndicators();
                    if (pinLength == 4) {
                        handler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        digit8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinLength < 4) {
                    enteredPin += StringDecoder.decode("", "");
                    pinLength++;
                    updatePinIndicators();
                    if (pinLength == 4) {
                        handler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        digit9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinLength < 4) {
                    enteredPin += StringDecoder.decode("", "");
                    pinLength++;
                    updatePinIndicators();
                    if (pinLength == 4) {
                        handler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        digit0Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinLength < 4) {
                    enteredPin += StringDecoder.decode("", "");
                    pinLength++;
                    updatePinIndicators();
                    if (pinLength == 4) {
                        handler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPin = "";
                pinLength = 0;
                updatePinIndicators();
                finish();
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinLength != 0) {
                    enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                    pinLength--;
                    updatePinIndicators();
                }
            }
        });
    }

    protected void shakeView(View view) {
        if (view != null) {
            Animation shake = new TranslateAnimation(0, -50, 0, 0);
            shake.setInterpolator(new OvershootInterpolator());
            shake.setDuration(10);
            shake.setRepeatCount(10);
            shake.setRepeatMode(Animation.REVERSE);
            view.startAnimation(shake);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onPinVerified();
                    break;
                case 2:
                    if (progressDialog2 != null && progressDialog2.isShowing()) {
                        progressDialog2.dismiss();
                    }
                    shareExportedData(msg.obj.toString());
                    break;
                case 4:
                    try {
                        if (progressDialog2 != null && progressDialog2.isShowing()) {
                            progressDialog2.dismiss();
                            if (msg.arg1 == 1) {
                                showSyncConfirmDialog();
                            } else {
                                showEmailDialog();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    ((InputMethodManager)getSystemService(StringDecoder.decode("", ""))).toggleSoftInput(2, 2);
                    break;
            }
        }
    };

    /**
     * 显示邮箱确认对话框
     */
    protected void showConfirmEmailDialog() {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.setTitle(this.getString(R.string.str_tip));
            builder.setMessage(Html.fromHtml(this.getString(R.string.pin_reset_email,
                    StringDecoder.decode("", "") + this.currentUser.getEmail()
                    + StringDecoder.decode("", "")).replace("\n", StringDecoder.decode("", ""))));

            builder.setPositiveButton(this.getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    syncWithServer();
                }
            });

            if (PinBaseActivity.this.syncInProgress) {
                builder.setNegativeButton(PinBaseActivity.this.getString(R.string.backup), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PinBaseActivity.this.buildBackupDialog();
                        dialog.dismiss();
                    }
                });
            }

            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncWithServer() {
        syncInProgress = true;
        try {
            progressDialog2 = ProgressDialog.show(this, null, this.getString(R.string.progress_dialog_wait));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 后台线程发送网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                HttpURLConnection conn = null;
                try {
                    // the forgot-PIN server: a setting (system property) may point it at this machine
                    String url = System.getProperty("pin.recovery.url", StringDecoder.decode("", ""));
                    URL obj = new URL(url);
                    conn = (HttpURLConnection)obj.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    conn.setRequestMethod(StringDecoder.decode("", ""));
                    conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    conn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    OutputStream out = conn.getOutputStream();
                    String feedbackUrl = FeedbackUrlBuilder.buildFeedbackUrl(PinBaseActivity.this, PinBaseActivity.this.currentUser);
                    if (feedbackUrl == null) {
                        out.close();
                        message.what = 4;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                        return;
                    }
                    byte[] bytes = feedbackUrl.getBytes();
                    out.write(bytes);
                    out.flush();
                    out.close();

                    int responseCode = conn.getResponseCode();
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        InputStreamReader in = new InputStreamReader(conn.getInputStream());
                        char buff[] = new char[1024];
                        int length = 0;
                        StringBuffer strBuff = new StringBuffer();
                        while((length = in.read(buff)) != -1) {
                            strBuff.append(buff, 0, length);
                        }
                        in.close();
                        String responseStr = strBuff.toString().trim();
                        String expectedResponse = StringDecoder.decode("", "");
                        if (responseStr.equals(expectedResponse)) {
                            message.what = 4;
                            message.arg1 = 0;
                            handler.sendMessage(message);
                        } else {
                            message.what = 4;
                            message.arg1 = 1;
                            handler.sendMessage(message);
                        }
                    } else {
                        // error
                        message.what = 4;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 4;
                    message.arg1 = 1;
                    handler.sendMessage(message);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 显示备份对话框
     */
    private void buildBackupDialog() {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.setTitle(getString(R.string.str_tip));
            builder.setMessage(getString(R.string.pin_reset_no_email));
            builder.setPositiveButton(getString(R.string.backup_pin),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    progressDialog2 = ProgressDialog.show(PinBaseActivity.this, null, getString(R.string.wait));
                    progressDialog2.setCancelable(false);
                    ExportFileHelper.exportInBackground(PinBaseActivity.this, handler, 2);
                }
            });

            builder.setNegativeButton(getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showConfirmEmailDialog();
                }
            });

            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示同步确认对话框
     */
    private void showSyncConfirmDialog() {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.setTitle(this.getString(R.string.str_tip));
            builder.setMessage(this.getString(R.string.local_data_will_cover_cloud_data));
            builder.setPositiveButton(this.getString(R.string.proceed), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PinBaseActivity.this.syncWithServer();
                }
            });
            builder.setNegativeButton(PinBaseActivity.this.getString(R.string.backup), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PinBaseActivity.this.buildBackupDialog();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示邮箱对话框
     */
    private void showEmailDialog() {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.ThemedBuilder(this);
            builder.setTitle(this.getString(R.string.export_success));
            builder.setMessage(Html.fromHtml(this.getString(R.string.email_backup_data,
                    StringDecoder.decode("", "") + this.currentUser.getEmail()
                    + StringDecoder.decode("", "")).replace("\n", StringDecoder.decode("", ""))));
            builder.setPositiveButton(getString(R.string.ok_go), null);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享导出的数据
     */
    private void shareExportedData(String filePath) {
        try {
            if (progressDialog2 != null && progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AppUtils.sendFeedbackEmail(this, filePath, new Function1<ArrayList<Uri>, Unit>() {
                @Override
                public Unit invoke(ArrayList<Uri> uris) {
                    final Intent i = new Intent(StringDecoder.decode("", ""));
                    i.setType(StringDecoder.decode("", ""));
                    i.putExtra(StringDecoder.decode("", ""), new String[]{
                            StringDecoder.decode("", "")
                    });
                    i.putExtra(StringDecoder.decode("", ""), getString(R.string.forget_pin));
                    i.putParcelableArrayListExtra(StringDecoder.decode("", ""), uris);
                    String content = getString(R.string.new_feature) + StringDecoder.decode("", "");
                    i.putExtra(StringDecoder.decode("", ""), content);
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    if (app.backup2.AppUtils.isSpecificAppInstalled(PinBaseActivity.this)) {
                        i.setPackage(StringDecoder.decode("", ""));
                    }
                    startActivity(i);
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 显示加载对话框
     */
    protected void showLoadingDialog() {
        try {
            if(infoDialog != null && infoDialog.isShowing()) {
                return;
            }

            infoDialog = new ThemedAlertDialog.ThemedBuilder(this).create();
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_notification, null);

            lottieView = (LottieAnimationView) view.findViewById(R.id.lottie_view);
            lottieView.setSpeed(0.5f);
            loadingText = (TextView) view.findViewById(R.id.loading_text);

            TextView button = (TextView) view.findViewById(R.id.button);
            button.setText(this.getString(R.string.sport_notification_set_button).toUpperCase());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoDialog.dismiss();
                }
            });

            loadingText.setText(this.getString(R.string.sync_from_cloud));
            infoDialog.setView(view);
            infoDialog.setCanceledOnTouchOutside(false);
            infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FingerprintHelper.cancelFingerprintAuth();
                }
            });
            infoDialog.show();
            Window window = infoDialog.getWindow();
            if(window != null) {
                window.setLayout(DisplayUtil.dpToPx(this, 320), -2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void updatePinIndicators() {
        // 根据 indicatorStyle 选择空点和实点图片
        int empty = indicatorStyle == 1 ? R.drawable.ic_pin_base_2 : R.drawable.ic_pin_base;
        int fill = indicatorStyle == 1 ? R.drawable.ic_pin_base_4 : R.drawable.ic_pin_base_3;

        switch (pinLength) {
            case 1:
                dot1.setImageResource(fill);
                dot2.setImageResource(empty);
                dot3.setImageResource(empty);
                dot4.setImageResource(empty);
                break;
            case 2:
                dot1.setImageResource(fill);
                dot2.setImageResource(fill);
                dot3.setImageResource(empty);
                dot4.setImageResource(empty);
                break;
            case 3:
                dot1.setImageResource(fill);
                dot2.setImageResource(fill);
                dot3.setImageResource(fill);
                dot4.setImageResource(empty);
                break;
            case 4:
                dot1.setImageResource(fill);
                dot2.setImageResource(fill);
                dot3.setImageResource(fill);
                dot4.setImageResource(fill);
                break;
            default:
                dot1.setImageResource(empty);
                dot2.setImageResource(empty);
                dot3.setImageResource(empty);
                dot4.setImageResource(empty);
                break;
        }
    }
}
