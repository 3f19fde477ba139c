package app.dialog2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.backup2.ContextMessenger;
import app.consent.ConsentSdk;
import app.log.CrashReporter;
import app.text.StringDecoder;
import app.util2.ConsentManager;

public class LoadingDialog
extends BaseDialog {
    private Activity activity;

    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(2131558590, null);
        this.setView(view);
        ((TextView)view.findViewById(2131364412)).setText(activity.getString(2131952893, activity.getString(2131952500)));
        view.findViewById(2131362768).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                LoadingDialog.this.dismiss();
            }
        });
        view.findViewById(2131363020).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                LoadingDialog.this.startClearing();
            }
        });
        view.findViewById(2131364391).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                LoadingDialog.this.startClearing();
            }
        });
    }

    private void notifyCleared() {
        new Handler().postDelayed(new Runnable(){

            @Override
            public void run() {
                CrashReporter.getInstance().saveLog(LoadingDialog.this.activity, StringDecoder.decode("", ""));
                ConsentSdk.getInstance().show(LoadingDialog.this.activity);
            }
        }, 400L);
    }

    private void startClearing() {
        ConsentManager consentManager = ConsentManager.INSTANCE;
        consentManager.resetConsent(this.activity);
        final ProgressDialog progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage(this.activity.getString(2131952453));
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (ConsentManager.consentAccepted) {
            progressDialog.dismiss();
            this.dismiss();
            this.notifyCleared();
        } else {
            consentManager.requestConsent(this.activity);
            consentManager.setListener(new ConsentManager.ConsentListener(){

                @Override
                public void onResult(boolean success) {
                    try {
                        progressDialog.dismiss();
                        LoadingDialog.this.dismiss();
                        if (success) {
                            LoadingDialog.this.notifyCleared();
                        } else {
                            ContextMessenger.showMessage(new WeakReference<>(LoadingDialog.this.activity), LoadingDialog.this.activity.getString(2131952813));
                        }
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }
    }

}
