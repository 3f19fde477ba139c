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
import com.seltavio.dalnolor.R;

public class LoadingDialog
extends BaseDialog {
    private Activity activity;

    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_dialog, null);
        this.setView(view);
        ((TextView)view.findViewById(R.id.loading_dialog_view_2)).setText(activity.getString(R.string.loading_dialog_loading_dialog_view_2_2, activity.getString(R.string.loading_dialog_loading_dialog_view_2)));
        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                LoadingDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.loading_dialog_view).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                LoadingDialog.this.startClearing();
            }
        });
        view.findViewById(R.id.title_text_6).setOnClickListener(new View.OnClickListener(){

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
        progressDialog.setMessage(this.activity.getString(R.string.base_progress_dialog));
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
                            ContextMessenger.showMessage(new WeakReference<>(LoadingDialog.this.activity), LoadingDialog.this.activity.getString(R.string.loading_dialog_toast));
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
