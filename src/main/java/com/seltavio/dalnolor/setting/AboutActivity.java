package com.seltavio.dalnolor.setting;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Objects;

import app.chart.ItemListAdapter2;

import dalnolor.pregnancy.ovulationtracker.R;

import app.assetcache.ThemeUtils;

import app.analytics.EventLogger;
import app.backup2.AppUtils;
import app.backup2.ExportFileHelper;

import xn.TextHelper;

import app.common.AppState;
import app.common.RemoteConfig;
import app.common.SettingsStore;

import app.dialog.FeedbackDialog;
import app.dialog.RatingPrompt;
import app.model.ReminderSettings;
import com.seltavio.dalnolor.WebviewActivity;
import feedback.FeedbackLauncher;

public class AboutActivity extends app.base2.BaseActivity2 implements AdapterView.OnItemClickListener {
    protected ArrayList<ReminderSettings> items;
    protected ItemListAdapter2 adapter;
    protected ListView listView;
    private final int unusedCount = 0;
    private final int developerOptionsRequestCode = 11;
    private ProgressDialog progressDialog;
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    FeedbackDialog bugsensePopupBox = new FeedbackDialog("");
                    bugsensePopupBox.showDialog(AboutActivity.this);
                    break;
            }
        }
    };

    @Override
    public void setActivityTag() {
        tag = TextHelper.decode("", "");
    }

    @Override
    public void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.setting_list);
    }

    public void initAdapter() {
        items = new ArrayList<>();
        adapter = new ItemListAdapter2(this, items);
        listView.setAdapter(adapter);
    }

    public void initListeners() {
        setTitle(getString(R.string.about_us));
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        initAdapter();
        initListeners();
        init.ActivityInitializer.attach(this);
        init.ActivityInitializer.track(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        updateItems();
    }

    private void updateItems() {
        items.clear();

        ReminderSettings item2 = new ReminderSettings();
        item2.setVersion(9);
        item2.setDuration(R.string.contact_us);
        item2.setUrl(getString(R.string.contact_us));
        items.add(item2);

        ReminderSettings item3 = new ReminderSettings();
        item3.setDuration(R.string.bug_dialog_title);
        item3.setUrl(getString(R.string.bug_dialog_title));
        items.add(item3);

        ReminderSettings item4 = new ReminderSettings();
        item4.setDuration(R.string.request_new_feature);
        item4.setUrl(getString(R.string.request_new_feature));
        items.add(item4);

        ReminderSettings item7 = new ReminderSettings();
        item7.setDuration(R.string.help_us_localization);
        item7.setUrl(getString(R.string.help_us_localization));
        items.add(item7);


        ReminderSettings item9 = new ReminderSettings();
        item9.setVersion(10);
        item9.setSound(false);
        items.add(item9);


        Objects.requireNonNull(AppState.getInstance());

        ReminderSettings item1101 = new ReminderSettings();
        item1101.setDuration(R.string.share_with_friend);
        item1101.setUrl(getString(R.string.share_with_friend));
        items.add(item1101);

        ReminderSettings item1102 = new ReminderSettings();
        item1102.setVersion(10);
        item1102.setSound(false);
        items.add(item1102);

        if (RemoteConfig.shouldShowBanner(this)) {
            ReminderSettings item11 = new ReminderSettings();
            Objects.requireNonNull(AppState.getInstance());
            item11.setDuration(R.string.rate_market);
            item11.setUrl(getString(R.string.rate_market));
            items.add(item11);

            ReminderSettings item12 = new ReminderSettings();
            item12.setVersion(10);
            item12.setSound(false);
            items.add(item12);
        }


        ReminderSettings item13 = new ReminderSettings();
        item13.setDuration(R.string.ad_privacy_policy);
        item13.setUrl(getString(R.string.ad_privacy_policy));
        items.add(item13);

        // Add Developer options
        if (SettingsStore.isAutoStartEnabled(this)) {
            ReminderSettings devItem = new ReminderSettings();
            devItem.setDuration(R.string.set_developer_options);
            devItem.setUrl(getString(R.string.set_developer_options));
            items.add(devItem);
        }

        ReminderSettings item10 = new ReminderSettings();
        item10.setVersion(15);
        item10.setSound(false);
        items.add(item10);


        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ReminderSettings item = items.get(position);
        int type = item.getDuration();
        if (type == R.string.bug_dialog_title) {

            EventLogger.logEvent(this, tag, TextHelper.decode("", ""));
            progressDialog = new ProgressDialog(this, ThemeUtils.getDialogTheme(this));
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);

            ExportFileHelper.exportInBackground(this, handler, 0);

        } else if (type == R.string.request_new_feature) {
            EventLogger.logEvent(this, tag, TextHelper.decode("", ""));

            sendEmail();

        } else if (type == R.string.help_us_localization) {
            if (launching) {
                return;
            }
            markLaunching();
            EventLogger.logEvent(this, tag, TextHelper.decode("", ""));
            Intent intent = new Intent(AboutActivity.this,
                    LocalizationActivity.class);
            AboutActivity.this.startActivity(intent);
        } else if (type == R.string.share_with_friend) {
            EventLogger.logEvent(this, tag, TextHelper.decode("", ""));
            try {
                AppState.getInstance().isVisible = false;

                Intent it = new Intent(TextHelper.decode("", ""));
                String type2 = TextHelper.decode("", "");
                it.setType(type2);
                it.putExtra(TextHelper.decode("", ""),
                        getString(R.string.share_title));
                it.putExtra(TextHelper.decode("", ""),
                        getString(R.string.share_tip,
                                TextHelper.decode("", "")
                                        + AboutActivity.this.getPackageName()));
                startActivity(it);
            } catch (ActivityNotFoundException e) {
                AppState.getInstance().isVisible = true;
                e.printStackTrace();
            }

        } else if (type == R.string.lib_rate_btn_rate || type == R.string.rate_market) {
            EventLogger.logEvent(this, tag, TextHelper.decode("", ""));

            RatingPrompt rateDialog = new RatingPrompt();
            rateDialog.showRating(this, new RatingPrompt.RatingListener() {

                @Override
                public void onDismiss() {
                }

                @Override
                public void onDismiss2() {
                    FeedbackDialog bps = new FeedbackDialog(TextHelper.decode("", ""));
                    bps.showDialog(AboutActivity.this);

                    EventLogger.logEvent(
                            AboutActivity.this,
                            TextHelper.decode("", ""),
                            TextHelper.decode("", ""));
                }
            });
        } else if (type == R.string.ad_privacy_policy) {
            if (launching) {
                return;
            }
            markLaunching();
            WebviewActivity.launchWithUrl(AboutActivity.this, TextHelper.decode("", ""), getString(R.string.ad_privacy_policy));
        } else if (type == R.string.set_developer_options) {
            if (launching) {
                return;
            }
            markLaunching();
            startActivityForResult(new Intent(this, DeveloperOptionsActivity.class), developerOptionsRequestCode);
        }
    }

    private void sendEmail() {
        AppState.getInstance().isVisible = false;
        try {
            Intent it = new Intent(TextHelper.decode("", ""));
            it.setType(TextHelper.decode("", ""));

            it.putExtra(TextHelper.decode("", ""),
                    new String[]{TextHelper.decode("", "")});
            it.putExtra(TextHelper.decode("", ""),
                    getString(R.string.more_features_title));
            if (AppUtils.isSpecificAppInstalled(this)) {
                it.setPackage(TextHelper.decode("", ""));
            }
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == developerOptionsRequestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        FeedbackLauncher.Launcher.handleResult(this, requestCode, resultCode);
    }

}
