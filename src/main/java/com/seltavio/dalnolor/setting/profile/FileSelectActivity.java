package com.seltavio.dalnolor.setting.profile;

import app.text.StringDecoder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.base2.BaseActivity2;

import app.assetcache.ThemeUtils;

import app.chart.FileListAdapter;

import app.dialog.ThemedAlertDialog;

import com.seltavio.dalnolor.R;

import init.ActivityInitializer;
import app.security2.IntegrityChecker;

import java.io.File;
import java.util.ArrayList;

public class FileSelectActivity extends BaseActivity2 {

    private ListView listView;

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");

    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        listView = (ListView) findViewById(R.id.file_list_view);
        TextView emptyView = (TextView) findViewById(R.id.no_file_text);
        emptyView.setTextColor(ThemeUtils.getTextColor(this));
    }

    public void initState() {
    }

    public void loadFiles() {
        String title = getString(R.string.export_files_file_dialog_delete);
        setTitle(title);
        Intent intent = getIntent();
        final ArrayList<String> paths = (ArrayList<String>)intent.getSerializableExtra(StringDecoder.decode("", ""));
        final ArrayList<Integer> types = (ArrayList<Integer>) intent.getSerializableExtra(StringDecoder.decode("", ""));
        if(paths != null && types != null){
            final FileListAdapter adapter = new FileListAdapter(this, paths, types);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent result = new Intent();
                    File file = new File(paths.get(i));
                    Uri uri = Uri.fromFile(file);
                    result.putExtra(StringDecoder.decode("", ""), uri.toString());
                    setResult(RESULT_OK, result);
                    finish();
                }
            });

        }
    }

    public void deleteFile(final int position, final ArrayList<String> paths, final ArrayList<Integer> types, final FileListAdapter adapter) {

        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            final File file = new File(paths.get(position));
            builder.setTitle(getString(R.string.export_files_delete_dlg_title));
            builder.setMessage(getString(R.string.export_files_delete_dlg_body, file.getName()));
            builder.setPositiveButton(getString(R.string.period_reminder_delete_item), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (file != null && file.exists()) {

                        if(file.isFile()){
                            if(file.delete()){
                                if(types.get(position - 1) == 1){
                                    if(paths.size() == position + 1){
                                        paths.remove(position);
                                        types.remove(position);
                                        paths.remove(position - 1);
                                        types.remove(position - 1);
                                    }else{
                                        if(types.get(position + 1) == 1){
                                            paths.remove(position);
                                            types.remove(position);
                                            paths.remove(position - 1);
                                            types.remove(position - 1);
                                        }else{
                                            paths.remove(position);
                                            types.remove(position);
                                        }
                                    }
                                }else{
                                    paths.remove(position);
                                    types.remove(position);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.period_reminder_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_select);
        applyToolbarAndBackground();
        initState();
        loadFiles();

        ActivityInitializer.attach(this);

        IntegrityChecker.verify(this);
    }

}
