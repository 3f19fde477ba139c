package com.seltavio.dalnolor.setting.profile;

import app.text.StringDecoder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.base2.BaseActivity2;

import app.backup2.ContextMessenger;
import app.backup2.FileUtils;

import app.assetcache.ThemeUtils;

import app.common.SettingsStore;

import com.seltavio.dalnolor.R;

import init.ActivityInitializer;
import app.security2.IntegrityChecker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FolderSelectActivity extends BaseActivity2 {

    private ImageView upButton;
    private TextView pathText;
    private ListView folderList;
    private String currentPath;
    private ArrayAdapter<String> folderAdapter;

    // Returns true when already at the top folder, otherwise moves one level up
    private boolean navigateUp() {
        try{
            String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
            String emulatedFolderPath = extStorage.substring(extStorage.indexOf(File.separator), extStorage.lastIndexOf(File.separator));
            int folderCount = 0;
            try{
                File emulatedFolder = new File(emulatedFolderPath);
                if (emulatedFolder.exists() && emulatedFolder.isDirectory()) {
                    File[] files = emulatedFolder.listFiles();
                    if (files != null) {

                        for (File file : files) {
                            try {
                                String fileName = file.getAbsolutePath();
                                if (fileName != null) {
                                    fileName = fileName.toLowerCase();
                                    if (fileName.contains(StringDecoder.decode("", ""))) {
                                        folderCount++;

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            if(folderCount > 1){
                if(!currentPath.equals(emulatedFolderPath)){
                    currentPath = getParentPath(currentPath);
                    showFolder(currentPath);
                }else{
                    return true;
                }
            }else{
                if(!currentPath.equals(extStorage)){
                    currentPath = getParentPath(currentPath);
                    showFolder(currentPath);
                }else{
                    return true;
                }

            }
        }catch(Exception e){
            e.printStackTrace();
            String state = Environment.getExternalStorageState();
            if (!state.equals(StringDecoder.decode("", "")) ) {
                ContextMessenger.showMessageWithExtra(new WeakReference<>(this),
                        getString(R.string.exception_msg_sdcard),
                        StringDecoder.decode("", ""));
            }else{
                String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
                if(extStorage != null){
                    showFolder(extStorage);
                    return false;
                }
            }
        }
        return false;
    }

    private ArrayList<String> listSubFolders(String currentPath){

        ArrayList<String> folderList = new ArrayList<String>();
        String state = Environment.getExternalStorageState();
        if (!state.equals(StringDecoder.decode("", "")) ) {
            ContextMessenger.showMessageWithExtra(new WeakReference<>(this),
                    getString(R.string.exception_msg_sdcard),
                    StringDecoder.decode("", ""));
            return folderList;
        }
        String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        String emulatedFolderPath = extStorage.substring(extStorage.indexOf(File.separator), extStorage.lastIndexOf(File.separator));
        File parent = new File(currentPath);
        if(parent.exists() && parent.isDirectory()){
            File[] files = parent.listFiles();
            if(files != null){
                for(File file : files){
                    if (file.isDirectory()) {
                        String folderName = getFolderName(file.getAbsolutePath());
                        if(folderName != null){
                            if(currentPath.equals(emulatedFolderPath)){
                                if(folderName.toLowerCase().contains(StringDecoder.decode("", ""))){
                                    folderList.add(folderName);
                                }
                            }else{
                                folderList.add(folderName);
                            }
                        }
                    }
                }
            }
        }
        return folderList;
    }


    private String getFolderName(String path){
        String name = null;
        int index = path.lastIndexOf(StringDecoder.decode("", "")) + 1;
        try {
            name = path.substring(index);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    private String getParentPath(String path){
        int index = path.lastIndexOf(StringDecoder.decode("", ""));
        try {
            String parentPath;
            if (index == 0) {
                parentPath = StringDecoder.decode("", "");
            } else {
                parentPath = path.substring(0, index);
            }

            return parentPath;
        }catch(Exception t){
            t.printStackTrace();
        }
        return null;
    }

    @Override
    public void initContent() {
        tag = StringDecoder.decode("", "");
    }

    @Override
    public void applyToolbarAndBackground() {
        super.applyToolbarAndBackground();
        View tbBackground = findViewById(R.id.folder_select_top);
        if (ThemeUtils.isDarkTheme(this)) {
            tbBackground.setBackgroundColor(Color.parseColor(StringDecoder.decode("", "")));
        } else {
            tbBackground.setBackgroundColor(Color.parseColor(StringDecoder.decode("", "")));
        }
        pathText = (TextView) findViewById(R.id.folder_path_text);
        pathText.setTextColor(ThemeUtils.getTextColor(this));
        folderList = (ListView) findViewById(R.id.folder_list);
        upButton = (ImageView) findViewById(R.id.folder_up_button);
    }

    public void loadStartPath(){
        currentPath = SettingsStore.getSavedCode(this);
    }

    public void initData() {
        setTitle(R.string.setting_profile_backup_dir);
        pathText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateUp();
            }
        });
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateUp();
            }
        });


        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateUp();
            }
        });
        String state = Environment.getExternalStorageState();
        if (!state.equals(StringDecoder.decode("", "")) ) {
            ContextMessenger.showMessageWithExtra(new WeakReference<>(this),
                    getString(R.string.exception_msg_sdcard),
                    StringDecoder.decode("", ""));
        }else{
            if(currentPath.equals("")){
                currentPath = FileUtils.getDataDir(this);
                if(currentPath == null || currentPath.equals("")){
                    String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
                    if(extStorage != null){
                        showFolder(extStorage);
                    }
                }else{
                    showFolder(currentPath);
                }
            }else{
                showFolder(currentPath);
            }
        }
    }

    private void showFolder(String folderPath){
        pathText.setText(folderPath);
        currentPath = folderPath;
        ArrayList<String> folders = listSubFolders(currentPath);
        if(folders.size() == 0){
            folderList.setVisibility(View.GONE);
        }else{
            folderList.setVisibility(View.VISIBLE);
        }
        folderAdapter = new ArrayAdapter<String>(FolderSelectActivity.this,
                R.layout.listview_select_folder, R.id.folder_name_text, folders);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (currentPath.equals(StringDecoder.decode("", ""))) {
                    currentPath += folderAdapter.getItem(i);
                } else {
                    currentPath += (StringDecoder.decode("", "") + folderAdapter.getItem(i));
                }
                showFolder(currentPath);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_profile_file_select);
        applyToolbarAndBackground();
        loadStartPath();
        initData();
        IntegrityChecker.verify(this);

        ActivityInitializer.attach(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save_select, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_save_select) {
            Intent result = new Intent();
            result.putExtra(StringDecoder.decode("", ""), currentPath);
            SettingsStore.saveRegion(this, currentPath);
            setResult(RESULT_OK, result);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                if(navigateUp()){
                    finish();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);

        }
        return true;
    }
}
