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

import nd.SettingAdapter;

import dalnolor.pregnancy.ovulationtracker.R;

import qe.ThemeHelper;

import app.analytics.EventLogger;
import re.BackgroundTask;
import re.PackageHelper;

import xn.TextHelper;

import app.common.AppState;
import yd.DebugConfig;
import yd.PrefsUtils;

import zd.FeedbackSender;
import zd.RateDialog;

public class AboutActivity extends hd.BaseActivity implements AdapterView.OnItemClickListener {
    protected ArrayList<com.seltavio.dalnolor.model.SettingItem> items;
    protected SettingAdapter adapter;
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

                    FeedbackSender bugsensePopupBox = new FeedbackSender("");
                    bugsensePopupBox.send(AboutActivity.this);
                    break;
            }
        }
    };

    @Override
    public void initFeedbackAddress() {
        pageTag = TextHelper.decode("", "");
    }

    @Override
    public void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.setting_list);
    }

    public void initAdapter() {
        items = new ArrayList<>();
        adapter = new SettingAdapter(this, items);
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
        uh.PageRecorder.attach(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        updateItems();
    }

    private void updateItems() {
        items.clear();

        com.seltavio.dalnolor.model.SettingItem item2 = new com.seltavio.dalnolor.model.SettingItem();
        item2.setType(9);
        item2.setTitleId(R.string.contact_us);
        item2.setTitle(getString(R.string.contact_us));
        items.add(item2);

        com.seltavio.dalnolor.model.SettingItem item3 = new com.seltavio.dalnolor.model.SettingItem();
        item3.setTitleId(R.string.bug_dialog_title);
        item3.setTitle(getString(R.string.bug_dialog_title));
        items.add(item3);

        com.seltavio.dalnolor.model.SettingItem item4 = new com.seltavio.dalnolor.model.SettingItem();
        item4.setTitleId(R.string.request_new_feature);
        item4.setTitle(getString(R.string.request_new_feature));
        items.add(item4);

        com.seltavio.dalnolor.model.SettingItem item7 = new com.seltavio.dalnolor.model.SettingItem();
        item7.setTitleId(R.string.help_us_localization);
        item7.setTitle(getString(R.string.help_us_localization));
        items.add(item7);


        com.seltavio.dalnolor.model.SettingItem item9 = new com.seltavio.dalnolor.model.SettingItem();
        item9.setType(10);
        item9.setClickable(false);
        items.add(item9);


        Objects.requireNonNull(AppState.getInstance());

        com.seltavio.dalnolor.model.SettingItem item1101 = new com.seltavio.dalnolor.model.SettingItem();
        item1101.setTitleId(R.string.share_with_friend);
        item1101.setTitle(getString(R.string.share_with_friend));
        items.add(item1101);

        com.seltavio.dalnolor.model.SettingItem item1102 = new com.seltavio.dalnolor.model.SettingItem();
        item1102.setType(10);
        item1102.setClickable(false);
        items.add(item1102);

        if (PrefsUtils.isRateEnabled(this)) {
            com.seltavio.dalnolor.model.SettingItem item11 = new com.seltavio.dalnolor.model.SettingItem();
            Objects.requireNonNull(AppState.getInstance());
            item11.setTitleId(R.string.rate_market);
            item11.setTitle(getString(R.string.rate_market));
            items.add(item11);

            com.seltavio.dalnolor.model.SettingItem item12 = new com.seltavio.dalnolor.model.SettingItem();
            item12.setType(10);
            item12.setClickable(false);
            items.add(item12);
        }


        com.seltavio.dalnolor.model.SettingItem item13 = new com.seltavio.dalnolor.model.SettingItem();
        item13.setTitleId(com.cylalor.workouthelper.vo.R.string.ad_privacy_policy);
        item13.setTitle(getString(com.cylalor.workouthelper.vo.R.string.ad_privacy_policy));
        items.add(item13);

        // Add Developer options
        if (DebugConfig.isDeveloperMode(this)) {
            com.seltavio.dalnolor.model.SettingItem devItem = new com.seltavio.dalnolor.model.SettingItem();
            devItem.setTitleId(R.string.set_developer_options);
            devItem.setTitle(getString(R.string.set_developer_options));
            items.add(devItem);
        }

        com.seltavio.dalnolor.model.SettingItem item10 = new com.seltavio.dalnolor.model.SettingItem();
        item10.setType(15);
        item10.setClickable(false);
        items.add(item10);


        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        com.seltavio.dalnolor.model.SettingItem item = items.get(position);
        int type = item.getTitleId();
        if (type == R.string.bug_dialog_title) {

            EventLogger.logEvent(this, pageTag, TextHelper.decode("", ""));
            progressDialog = new ProgressDialog(this, ThemeHelper.getDialogTheme(this));
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);

            BackgroundTask.run(this, handler, 0);

        } else if (type == R.string.request_new_feature) {
            EventLogger.logEvent(this, pageTag, TextHelper.decode("", ""));

            sendEmail();

        } else if (type == R.string.help_us_localization) {
            if (clickLocked) {
                return;
            }
            lockClick();
            EventLogger.logEvent(this, pageTag, TextHelper.decode("", ""));
            Intent intent = new Intent(AboutActivity.this,
                    LocalizationActivity.class);
            AboutActivity.this.startActivity(intent);
        } else if (type == R.string.share_with_friend) {
            EventLogger.logEvent(this, pageTag, TextHelper.decode("", ""));
            try {
                AppState.getInstance().resumeCheckEnabled = false;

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
                AppState.getInstance().resumeCheckEnabled = true;
                e.printStackTrace();
            }

        } else if (type == R.string.lib_rate_btn_rate || type == R.string.rate_market) {
            EventLogger.logEvent(this, pageTag, TextHelper.decode("", ""));

            RateDialog rateDialog = new RateDialog();
            rateDialog.show(this, new RateDialog.Listener() {

                @Override
                public void onDismiss() {
                }

                @Override
                public void onFeedbackClick() {
                    FeedbackSender bps = new FeedbackSender(TextHelper.decode("", ""));
                    bps.send(AboutActivity.this);

                    EventLogger.logEvent(
                            AboutActivity.this,
                            TextHelper.decode("", ""),
                            TextHelper.decode("", ""));
                }
            });
        } else if (type == com.cylalor.workouthelper.vo.R.string.ad_privacy_policy) {
            if (clickLocked) {
                return;
            }
            lockClick();
            gk.WebViewLauncher.open(AboutActivity.this, getString(com.cylalor.workouthelper.vo.R.string.ad_privacy_policy), getResources().getColor(R.color.white), TextHelper.decode("", ""));
        } else if (type == R.string.set_developer_options) {
            if (clickLocked) {
                return;
            }
            lockClick();
            startActivityForResult(new Intent(this, DeveloperOptionsActivity.class), developerOptionsRequestCode);
        }
    }

    private void sendEmail() {
        AppState.getInstance().resumeCheckEnabled = false;
        try {
            Intent it = new Intent(TextHelper.decode("", ""));
            it.setType(TextHelper.decode("", ""));

            it.putExtra(TextHelper.decode("", ""),
                    new String[]{TextHelper.decode("", "")});
            it.putExtra(TextHelper.decode("", ""),
                    getString(R.string.more_features_title));
            if (PackageHelper.isTargetAppInstalled(this)) {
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
        k3.ActivityResultHandler.instance.handle(this, requestCode, resultCode);
    }

}
