package com.seltavio.dalnolor.googledrive;

import app.text.StringDecoder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.base2.BaseActivity2;

import com.seltavio.dalnolor.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.dialog.ThemedAlertDialog;
import app.drive.DriveFileAdapter;

public class GoogleDriveFileActivity extends BaseActivity2 {

    private ArrayList<ShowFile> items;
    private ListView listView;
    private DriveFileAdapter adapter;


    private void showItemDialog(final int position, final int childIndex) {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setTitle(R.string.note);
            builder.setMessage(R.string.riv_7s_2_981);

            builder.setPositiveButton(getString(R.string.select_backup), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int sumthin) {
                    Intent i = new Intent();
                    i.putExtra(StringDecoder.decode("", ""), items.get(position).getFileId());
                    i.putExtra(StringDecoder.decode("", ""),
                            (String) ((HashMap) items.get(position).getRevisionList().get(childIndex)).get
                            (StringDecoder.decode("", "")));
                    setResult(RESULT_OK, i);
                    finish();
                    try {
                        dlg.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.cancel),  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int sumthin) {
                    try {
                        dlg.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        themeStyle = 0;
        super.applyToolbarAndBackground();
        listView = (ListView) findViewById(R.id.lv_cards);
    }

    public void initAdapter() {
        items = (ArrayList<ShowFile>) getIntent().getSerializableExtra(StringDecoder.decode("", ""));

        if (items == null) {
            items = new ArrayList<>();
        }

        adapter = new DriveFileAdapter(this, items, (items.size() == 1) ? 1 : 0, 0);
        listView.setAdapter(adapter);
    }

    public void setupClickListeners() {
        setTitle(getString(R.string.select_backup));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (adapter.getMode()) {
                    case 0:
                        adapter.setMode(1);
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        int fileIndex = adapter.getSelectedPosition();
                        showItemDialog(fileIndex, position);
                        break;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_googledrive_file);

        applyToolbarAndBackground();
        initAdapter();
        setupClickListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (adapter.getMode()) {
                case 0:
                    finish();
                    break;
                case 1:
                    if (items.size() == 1) {
                        finish();
                    } else {
                        adapter.setMode(0);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            switch (adapter.getMode()) {
                case 0:
                    finish();
                    break;
                case 1:
                    if (items.size() == 1) {
                        finish();
                    } else {
                        adapter.setMode(0);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
