/*
 * Provides the shared behaviour of four-digit PIN screens: a numeric keypad that builds the
 * entered PIN and fills one indicator dot per digit, a password-recovery flow, and a fingerprint
 * prompt dialog. Subclasses supply onPinEntered, which runs on the main thread once the fourth
 * digit is in. The expected order is setupViews to bind the views, then loadUserState to load the
 * user and read the intent extras, then setupKeypadListeners to wire the keys. Background work
 * reports back through resultHandler, and its message codes decide which dialog or action follows.
 * The recovery dialogs link to each other, so the user can move between online retrieval, retry
 * and contacting support.
 */
package com.seltavio.dalnolor.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.seltavio.dalnolor.ToolbarActivity;
import com.seltavio.dalnolor.data.AppSettings;
import app.dialog.ThemedAlertDialog.ThemedBuilder;
import com.seltavio.dalnolor.utils.Analytics;
import com.seltavio.dalnolor.utils.AttachmentHelper;
import com.seltavio.dalnolor.utils.EmailSender;
import com.seltavio.dalnolor.utils.FingerprintManager;
import com.seltavio.dalnolor.utils.PackageUtils;
import com.seltavio.dalnolor.utils.RecoveryRequestBuilder;
import com.seltavio.dalnolor.utils.TextSizeUtils;
import com.seltavio.dalnolor.model.User;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import dalnolor.pregnancy.ovulationtracker.R;

/**
 * Abstract base holding the PIN state and progress dialog that the key handlers, the recovery
 * dialogs and resultHandler all share.
 */
public abstract class BasePinActivity extends ToolbarActivity {

    // Views declared (uninitialized) in this file; initialized in setupViews().
    protected TextView enterPinText;

    /**
     * Optional: setupKeypadListeners styles and wires it only when the layout provides it.
     */
    protected TextView forgotPasswordText;

    /**
     * Indicator dots; updatePinImages fills the first enteredPinLength of them.
     */
    protected ImageView pinDot1;
    protected ImageView pinDot2;
    protected ImageView pinDot3;
    protected ImageView pinDot4;

    /**
     * Digit keys; in setupKeypadListeners each one appends its own digit to enteredPin.
     */
    protected TextView numberButton1;
    protected TextView numberButton2;
    protected TextView numberButton3;
    protected TextView numberButton4;
    protected TextView numberButton5;
    protected TextView numberButton6;
    protected TextView numberButton7;
    protected TextView numberButton8;
    protected TextView numberButton9;
    protected TextView numberButton0;
    /**
     * Cancel clears the entry and finishes the activity; delete removes the last digit.
     */
    protected TextView cancelButton;
    protected RelativeLayout deleteButton;

    /**
     * Current user, loaded by loadUserState; its email is shown in the recovery dialogs.
     */
    protected User user;

    /**
     * enteredPin and enteredPinLength move together, because every key handler here changes both,
     * so the length matches the string length and stays between 0 and 4.
     */
    protected String enteredPin = "";
    protected int enteredPinLength = 0;
    /**
     * 1 selects the dark dot drawables in updatePinImages; any other value selects the light ones.
     */
    protected int darkMode = 0;
    /**
     * Set by sendPasswordEmail; once true, the find-password dialog also offers a contact-support
     * button.
     */
    protected boolean emailRequested = false;

    /**
     * Reused across calls to showFingerprintDialog, which returns early while this dialog is still
     * showing.
     */
    protected AlertDialog fingerprintDialog;
    protected LottieAnimationView fingerprintAnimation;
    protected TextView fingerprintHintText;
    protected int retryCount;
    /**
     * Read from the fromBg intent extra by loadUserState, defaulting to false.
     */
    protected boolean fromBackground;

    /**
     * Read from the doAnmi extra by loadUserState; until then it is false, so finish suppresses
     * the exit transition.
     */
    private boolean doAnimation;

    /**
     * Shared by the recovery send and the attachment preparation; resultHandler dismisses it
     * before acting on either result.
     */
    protected ProgressDialog progressDialog;

    /**
     * Marks that recovery was requested, shows a progress dialog and sends the recovery request on
     * a worker thread; the outcome reaches resultHandler as a what-4 message with arg1 0 for
     * success and 1 for failure.
     */
    private void sendPasswordEmail() {
        emailRequested = true;
        try {
            // If showing the dialog fails, the error is swallowed and the request still goes out,
            // but resultHandler only shows a result dialog while this progress dialog is showing.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.sending));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Network I/O runs off the main thread; the result reaches the UI only through
        // resultHandler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                HttpURLConnection conn = null;
                try {
                    Analytics.logEvent(BasePinActivity.this, screenName, "发送找回密码邮件");
                    URL url = new URL("https://dev.app-backend.example/forgot_fg.php");
                    conn = (HttpURLConnection) url.openConnection();
                    // Form-encoded POST with 10-second connect and read timeouts; a timeout throws
                    // and ends in the failure branch.
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Charset", "utf-8");

                    OutputStream out = conn.getOutputStream();
                    // A null body means the request could not be built, so the output stream is
                    // closed and failure is reported without reading any response.
                    String content = RecoveryRequestBuilder.build(BasePinActivity.this, user);
                    if (content == null) {
                        out.close();
                        msg.what = 4;
                        msg.arg1 = 1;
                        resultHandler.sendMessage(msg);
                        return;
                    }
                    out.write(content.getBytes());
                    out.flush();
                    out.close();

                    // Success needs both HTTP 200 and a body that, once trimmed, equals success
                    // exactly; for example "success\n" passes after trim, while "Success" or any
                    // other status counts as failure.
                    if (200 == conn.getResponseCode()) {
                        InputStreamReader input = new InputStreamReader(conn.getInputStream());
                        // Reads the response in chunks of up to 1024 chars until read returns -1
                        // at the end of the stream.
                        final char[] buff = new char[1024];
                        int length;
                        StringBuffer result = new StringBuffer();
                        // Accumulate response characters.
                        while ((length = input.read(buff)) != -1) {
                            result.append(buff, 0, length);
                        }
                        input.close();

                        if (result.toString().trim().equals("success")) {
                            msg.what = 4;
                            msg.arg1 = 0;
                            resultHandler.sendMessage(msg);
                        } else {
                            msg.what = 4;
                            msg.arg1 = 1;
                            resultHandler.sendMessage(msg);
                        }

                    } else {
                        msg.what = 4;
                        msg.arg1 = 1;
                        resultHandler.sendMessage(msg);

                    }
                    conn.disconnect();
                } catch (Exception e) {
                    // Any exception, including timeouts and I/O errors, is reported as a failure
                    // with arg1 1.
                    e.printStackTrace();
                    msg.what = 4;
                    msg.arg1 = 1;
                    resultHandler.sendMessage(msg);
                } finally {
                    // Runs on every path, including the early return for a null body, so the
                    // connection is released.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        });
        thread.start();
    }

    /**
     * Redraws the four dots from enteredPinLength: with a length of 2, the first two get the on
     * drawable and the last two the off one. A length of 0, or any value outside 1 to 4, falls
     * into default and shows every dot off.
     */
    protected void updatePinImages() {
        int imageOff = 0;
        int imageOn = 0;
        if (darkMode == 1) {
            imageOff = R.drawable.shape_round_pin_dark;
            imageOn = R.drawable.shape_round_pin_on_dark;
        } else {
            imageOff = R.drawable.shape_round_pin;
            imageOn = R.drawable.shape_round_pin_on;
        }

        switch (enteredPinLength) {
            default:
                pinDot1.setImageResource(imageOff);
                pinDot2.setImageResource(imageOff);
                pinDot3.setImageResource(imageOff);
                pinDot4.setImageResource(imageOff);
                break;
            case 1:
                pinDot1.setImageResource(imageOn);
                pinDot2.setImageResource(imageOff);
                pinDot3.setImageResource(imageOff);
                pinDot4.setImageResource(imageOff);
                break;
            case 2:
                pinDot1.setImageResource(imageOn);
                pinDot2.setImageResource(imageOn);
                pinDot3.setImageResource(imageOff);
                pinDot4.setImageResource(imageOff);
                break;
            case 3:
                pinDot1.setImageResource(imageOn);
                pinDot2.setImageResource(imageOn);
                pinDot3.setImageResource(imageOn);
                pinDot4.setImageResource(imageOff);
                break;
            case 4:
                pinDot1.setImageResource(imageOn);
                pinDot2.setImageResource(imageOn);
                pinDot3.setImageResource(imageOn);
                pinDot4.setImageResource(imageOn);
                break;

        }
    }

    /**
     * Created on the thread that constructs the activity, normally the main thread, so messages
     * posted from the worker thread are handled there. Codes: 0 PIN complete, 2 attachment ready
     * with its path in obj, 3 show the soft keyboard, 4 recovery result with arg1 0 or 1.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Hands the complete four-digit enteredPin to the subclass.
                    onPinEntered();
                    break;
                case 2:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // msg.obj must be non-null; its string form is used as the attachment path
                    // produced through EmailSender.prepareAttachment.
                    String filePath = msg.obj.toString();
                    shareRecoveryEmail(filePath);
                    break;
                case 3:
                    //show keyboard
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // A toggle, so a second code-3 message would hide the keyboard again;
                    // SHOW_FORCED keeps it up until it is hidden explicitly.
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case 4:
                    try {
                        // The result dialog and its analytics event happen only while the progress
                        // dialog is still showing; otherwise the result produces nothing on
                        // screen.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            if (msg.arg1 == 1) {
                                Analytics.logEvent(BasePinActivity.this, screenName, "找回密码邮件结果统计-失败");
                                showSendFailedDialog();
                            } else {
                                Analytics.logEvent(BasePinActivity.this, screenName, "找回密码邮件结果统计-成功");
                                showSendSuccessDialog();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    /**
     * Empty hook; this base needs no extra initialization step.
     */
    @Override
    public void onInitialize() {
    }

    /**
     * Calls the parent's setupViews first, then binds the PIN views by id; setupKeypadListeners
     * dereferences the keypad views, so this must run before it.
     */
    @Override
    public void setupViews() {
        super.setupViews();
        enterPinText = (TextView) findViewById(R.id.enter_pin);
        forgotPasswordText = (TextView) findViewById(R.id.tv_forgot);

        pinDot1 = (ImageView) findViewById(R.id.pin_1);
        pinDot2 = (ImageView) findViewById(R.id.pin_2);
        pinDot3 = (ImageView) findViewById(R.id.pin_3);
        pinDot4 = (ImageView) findViewById(R.id.pin_4);

        numberButton1 = (TextView) findViewById(R.id.num_1);
        numberButton2 = (TextView) findViewById(R.id.num_2);
        numberButton3 = (TextView) findViewById(R.id.num_3);
        numberButton4 = (TextView) findViewById(R.id.num_4);
        numberButton5 = (TextView) findViewById(R.id.num_5);
        numberButton6 = (TextView) findViewById(R.id.num_6);
        numberButton7 = (TextView) findViewById(R.id.num_7);
        numberButton8 = (TextView) findViewById(R.id.num_8);
        numberButton9 = (TextView) findViewById(R.id.num_9);
        numberButton0 = (TextView) findViewById(R.id.num_0);
        cancelButton = (TextView) findViewById(R.id.num_cancel);
        deleteButton = (RelativeLayout) findViewById(R.id.num_del);
    }

    /**
     * Called on the main thread through resultHandler once enteredPin holds four digits. Digit
     * keys do nothing while enteredPinLength is 4, so another attempt needs both PIN fields reset.
     */
    public abstract void onPinEntered();

    /**
     * Loads the current user and reads the doAnmi and fromBg intent extras.
     */
    public void loadUserState() {
        user = AppSettings.userStore
                .getUser(this, AppSettings.getCurrentUserId(this));
        // With no stored user for the current id, a default user is created, with a second attempt
        // if the first reports failure, and then the user is loaded again.
        if (user == null) {
            // Try the default user initialization a second time if the first attempt fails.
            if (!AppSettings.userManager.initDefaultUser(this, AppSettings.userStore)) {
                AppSettings.userManager.initDefaultUser(this, AppSettings.userStore);
            }
            // Points the current id at 0 before reloading, so the reload reads user 0.
            AppSettings.setCurrentUserId(this, 0);
            user = AppSettings.userStore
                    .getUser(this, AppSettings.getCurrentUserId(this));
        }

        doAnimation = getIntent().getBooleanExtra("doAnmi", true);
        fromBackground = getIntent().getBooleanExtra("fromBg", false);
    }

    public void setupKeypadListeners() {
        if (forgotPasswordText != null) {
            // Html.fromHtml turns the <u> tag into an underline span on the label.
            forgotPasswordText.setText(Html.fromHtml("<u>"
                    + getString(R.string.forget_password_email_title)
                    + "</u>"));
            forgotPasswordText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent(BasePinActivity.this, screenName, "click-forgot pwd");
                    showFindPasswordDialog();
                }
            });
        }

        numberButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses are ignored once four digits are in; the dots are refreshed after each
                // append.
                if (enteredPinLength < 4) {
                    enteredPin += "1";
                    enteredPinLength++;
                    updatePinImages();

                    if (enteredPinLength == 4) {
                        // The 150 ms delay lets the fourth filled dot be drawn before onPinEntered
                        // runs. Every digit key below repeats this same logic with its own digit.
                        resultHandler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        numberButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enteredPinLength < 4) {
                    enteredPin += "2";
                    enteredPinLength++;
                    updatePinImages();

                    if (enteredPinLength == 4) {
                        resultHandler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        numberButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enteredPinLength < 4) {
                    enteredPin += "3";
                    enteredPinLength++;
                    updatePinImages();

                    if (enteredPinLength == 4) {
                        resultHandler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        numberButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enteredPinLength < 4) {
                    enteredPin += "4";
                    enteredPinLength++;
                    updatePinImages();

                    if (enteredPinLength == 4) {
                        resultHandler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        numberButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enteredPinLength < 4) {
                    enteredPin += "5";
                    enteredPinLength++;
                    updatePinImages();

                    if (enteredPinLength == 4) {
                        resultHandler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        numberButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enteredPinLength < 4) {
                    enteredPin += "6";
                    enteredPinLength++;
                    updatePinImages();

                    if (enteredPinLength == 4) {
                        resultHandler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        numberButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enteredPinLength < 4) {
                    enteredPin += "7";
                    enteredPinLength++;
                    updatePinImages();

                    if (enteredPinLength == 4) {
                        resultHandler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        numberButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enteredPinLength < 4) {
                    enteredPin += "8";
                    enteredPinLength++;
                    updatePinImages();

                    if (enteredPinLength == 4) {
                        resultHandler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        numberButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enteredPinLength < 4) {
                    enteredPin += "9";
                    enteredPinLength++;
                    updatePinImages();

                    if (enteredPinLength == 4) {
                        resultHandler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        numberButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enteredPinLength < 4) {
                    enteredPin += "0";
                    enteredPinLength++;
                    updatePinImages();

                    if (enteredPinLength == 4) {
                        resultHandler.sendEmptyMessageDelayed(0, 150);
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the entry and the dots, then closes the screen.
                enteredPin = "";
                enteredPinLength = 0;
                updatePinImages();
                finish();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard at zero keeps substring from getting an end index of -1; for "123"
                // this leaves "12" and a length of 2.
                if (enteredPinLength != 0) {
                    enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                    enteredPinLength--;
                    updatePinImages();
                }
            }
        });
    }

    /**
     * When doAnimation is false, overridePendingTransition(0, 0) right after super.finish()
     * removes the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        if (!doAnimation)
            overridePendingTransition(0, 0);
    }

    /**
     * Shows the user's email in red and underlined and offers online retrieval; the
     * contact-support button appears only after an email has been requested during this activity's
     * life. Exceptions while building or showing the dialog are swallowed.
     */
    protected void showFindPasswordDialog() {
        try {
            AlertDialog.Builder builder = new ThemedBuilder(this);
            builder.setTitle(getString(R.string.find_password));
            // Newlines in the resource become <br> because Html.fromHtml treats plain newlines as
            // whitespace.
            builder.setMessage(Html.fromHtml(getString(
                    R.string.send_email_tip,
                    "<font color=\"red\"><u>" + user.getEmail() + "</u></font>")
                    .replace("\n", "<br>")));
            builder.setPositiveButton(getString(R.string.online_password_retrieve),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            sendPasswordEmail();
                        }
                    });
            if (emailRequested) {
                builder.setNegativeButton(getString(R.string.contact_support),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                showContactSupportDialog();
                                dialog.dismiss();
                            }
                        });
            }
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            Analytics.logEvent(this, screenName, "弹出查找密码对话框");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Offers either contacting support, which prepares an attachment, or going back to online
     * retrieval, which reopens the find-password dialog.
     */
    private void showContactSupportDialog() {
        try {
            AlertDialog.Builder builder = new ThemedBuilder(this);
            builder.setTitle(getString(R.string.find_password));
            builder.setMessage(getString(R.string.contact_us_tip));
            builder.setPositiveButton(getString(R.string.contact_us),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            progressDialog = ProgressDialog.show(BasePinActivity.this, null,
                                    getString(R.string.loading));
                            progressDialog.setCancelable(false);
                            // Passes resultHandler and code 2, matching the handler case that
                            // reads the attachment path from msg.obj and opens the mail composer.
                            EmailSender.prepareAttachment(BasePinActivity.this, resultHandler, 2);

                        }
                    });
            builder.setNegativeButton(getString(R.string.online_password_retrieve),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            showFindPasswordDialog();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Confirms the send and names the user's email with the same red underlined markup as the
     * find-password dialog; OK only closes it.
     */
    private void showSendSuccessDialog() {
        try {
            AlertDialog.Builder builder = new ThemedBuilder(this);
            builder.setTitle(getString(R.string.retrieve_password_success_title));
            builder.setMessage(Html.fromHtml(getString(R.string.retrieve_password_success_tip,
                    "<font color=\"red\"><u>" + user.getEmail() + "</u></font>")
                    .replace("\n", "<br>")));
            builder.setPositiveButton(getString(R.string.ok), null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user retry sendPasswordEmail or switch to the contact-support dialog.
     */
    private void showSendFailedDialog() {
        try {
            AlertDialog.Builder builder = new ThemedBuilder(this);
            builder.setTitle(getString(R.string.find_password));
            builder.setMessage(getString(R.string.retrieve_password_failed));
            builder.setPositiveButton(getString(R.string.send_email_again),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            sendPasswordEmail();
                        }
                    });
            builder.setNegativeButton(getString(R.string.contact_support),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            showContactSupportDialog();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a mail composer addressed to support, with the forgot-password subject, the body text
     * and the prepared attachments.
     */
    private void shareRecoveryEmail(String filePath) {
        try {
            // The progress dialog is dismissed again here; if dismissing fails, the error is only
            // logged and the share still goes ahead.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }

        try {
            Intent intent = new Intent(
                    Intent.ACTION_SEND_MULTIPLE);
            // ACTION_SEND_MULTIPLE with a list in EXTRA_STREAM lets several attachments travel in
            // one intent.
            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{"feedback@support-mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.forget_password_email_title));
            ArrayList<Uri> uris = AttachmentHelper.getAttachmentUris(BasePinActivity.this, filePath);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.find_passwrod_email_text));

            // From API 24 the receiving app is granted read access to the attachment URIs;
            // setFlags replaces any other flags on the intent rather than adding to them.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // When PackageUtils reports the mail app installed, the intent targets its package;
            // otherwise the system picks a handler. Any launch failure is logged and swallowed.
            if (PackageUtils.isGmailInstalled(BasePinActivity.this)) {
                intent.setPackage("com.google.android.gm");
            }

            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shakes a view sideways: each pass moves it 50 px left in 10 ms, and a repeat count of 10
     * with REVERSE gives 11 passes, about 110 ms. The overshoot interpolator carries each pass a
     * little past the target, and the view is back in place afterwards because fillAfter is not
     * set. Null views are ignored.
     */
    protected void shakeView(View view) {
        if (view != null) {
            TranslateAnimation pwdNotMatch = new TranslateAnimation(0, -50, 0, 0);
            pwdNotMatch.setInterpolator(new OvershootInterpolator());
            pwdNotMatch.setDuration(10);
            pwdNotMatch.setRepeatCount(10);
            pwdNotMatch.setRepeatMode(Animation.REVERSE);
            view.startAnimation(pwdNotMatch);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds and shows a dialog with a fingerprint animation, a hint and a cancel button; it does
     * not start authentication itself, but any dismissal cancels it through FingerprintManager.
     */
    protected void showFingerprintDialog() {
        try {
            // Keeps a second dialog from stacking over one that is already showing.
            if(fingerprintDialog != null && fingerprintDialog.isShowing()){
                return;
            }

            AlertDialog.Builder builder = new ThemedBuilder(this);
            fingerprintDialog = builder.create();

            View inputFingerprintView = LayoutInflater.from(this).inflate(R.layout.dialog_input_fingerprint, null);

            fingerprintAnimation = (LottieAnimationView) inputFingerprintView.findViewById(R.id.iv_finger_print);
            // Plays the animation at half speed.
            fingerprintAnimation.setSpeed(0.5f);

            fingerprintHintText = (TextView) inputFingerprintView.findViewById(R.id.tv_finger_print);
            TextView cancelButton = (TextView) inputFingerprintView.findViewById(R.id.tv_cancel);
            cancelButton.setText(getString(R.string.cancel).toUpperCase());
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fingerprintDialog.dismiss();
                }
            });

            fingerprintHintText.setText(getString(R.string.use_device_fingerprint_to_unlock));

            fingerprintDialog.setView(inputFingerprintView);
            // Touching outside the dialog does not close it.
            fingerprintDialog.setCanceledOnTouchOutside(false);

            // Runs on every dismissal, whether from the cancel button or a dismiss() call
            // elsewhere, so fingerprint authentication stops together with the dialog.
            fingerprintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Analytics.logEvent(BasePinActivity.this,
                            "指纹解锁", "取消");
                    FingerprintManager.cancelAuthentication();
                }
            });
            fingerprintDialog.show();

            // The width is set after show(), because the dialog window's layout is applied when it
            // is shown; 320 dp is converted to pixels for the current density.
            Window fingerprintWindow = fingerprintDialog.getWindow();
            if (fingerprintWindow != null) {
                fingerprintWindow.setLayout(TextSizeUtils.dpToPx(BasePinActivity.this, 320.0f), WindowManager.LayoutParams.WRAP_CONTENT);
            }
            Analytics.logEvent(this, "指纹解锁", "弹出");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
