package com.seltavio.dalnolor.setting.profile;

import app.text.StringDecoder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import app.base2.BaseActivity2;

import app.backup2.FileUtils;

import app.assetcache.ThemeUtils;

import ads.AdLoader;

import init.ActivityInitializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import dalnolor.pregnancy.ovulationtracker.R;

public class ImportActivity extends BaseActivity2 {

    private ProgressDialog progressDialog10;
    private final int requestCode = 9;
    private final int msgImportDone = 3;
    private final int importType = 5;
    private final int resultSuccess = 1;
    private final int resultError = 2;
    private boolean cancelled = false;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgImportDone:
                    cancelled = false;
                    try {
                        if(progressDialog10 != null
                                && progressDialog10.isShowing()) {
                            progressDialog10.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(msg.arg1 == resultSuccess) {
                        Intent intent = new Intent(ImportActivity.this, FileSelectActivity.class);
                        LinkedHashMap<String, ArrayList<String>> map = (LinkedHashMap<String, ArrayList<String>>) msg.obj;
                        Iterator<String> iterator = map.keySet().iterator();
                        ArrayList<String> filenameList = new ArrayList<>();
                        ArrayList<Integer> typeList = new ArrayList<>();
                        // each folder is followed by its files; type 1 marks a folder, 0 a file
                        while (iterator.hasNext()) {
                            String path = iterator.next();
                            ArrayList<String> value = map.get(path);
                            filenameList.add(path);
                            typeList.add(1);
                            for(String filename : value) {
                                filenameList.add(filename);
                                typeList.add(0);
                            }
                        }
                        intent.putExtra(StringDecoder.decode("", ""), filenameList);
                        intent.putExtra(StringDecoder.decode("", ""), typeList);
                        startActivityForResult(intent, requestCode);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void startImport() {
        importInBackground();
    }

    private void importInBackground() {
        if(cancelled) {
            return;
        }
        progressDialog10 = new ProgressDialog(this, ThemeUtils.getTheme(this));
        progressDialog10.setMessage(getString(R.string.exporting));
        progressDialog10.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelled = true;
            }
        });
        progressDialog10.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    LinkedHashMap<String, ArrayList<String>> fileMap = FileUtils.findFilesBySuffix(ImportActivity.this, handler, importType, StringDecoder.decode("", ""));
                    Message msg = Message.obtain();
                    msg.what = msgImportDone;
                    msg.arg1 = resultSuccess;
                    msg.obj = fileMap;
                    if (!cancelled) {
                        handler.sendMessage(msg);
                    } else {
                        cancelled = false;
                    }
                } catch (StackOverflowError se) {
                    se.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = msgImportDone;
                    msg.arg1 = resultError;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        findViewById(R.id.tvImport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startImport();
            }
        });
        String importTip = getString(R.string.import_tips, getString(R.string.backup));
        ((TextView) findViewById(R.id.tvImportTip)).setText(importTip);
    }
    public void initExtras() {

    }
    public void clearTitle() {

        setTitle("");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);
        applyToolbarAndBackground();
        initExtras();
        clearTitle();
        AdLoader.init(this);
        ActivityInitializer.init(this);
    }
}
