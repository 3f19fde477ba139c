package app.backup2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

import app.period.DayRecord;
import app.common.SettingsStore;
import app.text.StringDecoder;

import ltd.simpledesign.encryptlib.EncryptUtils;

import org.json.JSONArray;
import com.seltavio.dalnolor.R;

public class FileUtils {

    private static String jileStr = Environment.getExternalStorageDirectory() + StringDecoder.decode("", "");

    public static String getAppCacheDir(Context context){
        File filePath = null;
        if(isExternalStorageMounted()) {
            filePath = new File(jileStr + StringDecoder.decode("", ""));
        }else{
            filePath = new File(context.getCacheDir().getAbsolutePath() + StringDecoder.decode("", ""));
        }
        if(!filePath.exists()) {
            filePath.mkdirs();
            if (!filePath.isDirectory()) {
                filePath.mkdirs();
            }
        }
        return filePath.getAbsolutePath();
    }

    public static String getTempCacheDir(Context context){
        File filePath = null;
        if(isExternalStorageMounted()){
            filePath = new File(jileStr+StringDecoder.decode("", ""));
        }else{
            filePath = new File(context.getCacheDir().getAbsolutePath()+StringDecoder.decode("", ""));
        }
        if(!filePath.exists()) {
            filePath.mkdirs();
            if (!filePath.isDirectory()) {
                filePath.mkdirs();
            }
        }
        return filePath.getAbsolutePath();
    }

    public static String getExternalFilesPath(Context context){
        File filePath = context.getExternalFilesDir(StringDecoder.decode("", ""));
        if(filePath!=null&&!filePath.exists()) {
            filePath.mkdirs();
            if (!filePath.isDirectory()) {
                filePath.mkdirs();
            }
        }
        if(filePath==null){
            filePath = new File(context.getFilesDir().getAbsolutePath()+StringDecoder.decode("", ""));
            if (!filePath.exists()) {
                filePath.mkdirs();
                if (!filePath.isDirectory()) {
                    filePath.mkdirs();
                }
            }
        }
        return filePath.getAbsolutePath();
    }

    public static void writeTextFile(Context context, String str){
        File psFil = new File(getDataDir(context)+StringDecoder.decode("", ""));

        FileOutputStream fos = null;
        try {
            if(!psFil.exists()){
                psFil.createNewFile();
            }
            fos = new FileOutputStream(psFil);
            fos.write(str.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            try {
                if (fos != null){
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isExternalStorageMounted(){
        String state = Environment.getExternalStorageState();
        if(state.equals(StringDecoder.decode("", ""))){
            return true;
        }
        return false;
    }

    private static boolean containsFileNamed(File dir, String name) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean databaseHasRows(String dbPath) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            cursor = database.rawQuery(StringDecoder.decode("", ""), null);
            return cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }

    public static void clearNamedDir(Context context, String dirName) {
        String path = getNamedDir(context, dirName);
        File dir = new File(path);
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void deleteFilesIn(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void restoreLatestDatabase(Context context) {
        String sourcePath = null;
        String sourceName = null;
        long newestModified = 0L;
        int highestLevel = 0;

        File dataDir = new File(getDataDir(context));
        if (dataDir.exists()) {
            File[] files = dataDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains(StringDecoder.decode("", ""))) {
                        DayRecord record = restoreBackup(context, file.getAbsolutePath());
                        if (record.getLevel() > highestLevel) {
                            highestLevel = record.getLevel();
                            sourcePath = file.getAbsolutePath();
                            sourceName = file.getName();
                            newestModified = file.lastModified();
                        } else if (record.getLevel() == highestLevel && file.lastModified() > newestModified) {
                            sourcePath = file.getAbsolutePath();
                            sourceName = file.getName();
                            newestModified = file.lastModified();
                        }
                    }
                }
            }
        }
        if (sourcePath == null || sourceName == null) {
            return;
        }

        // find a name that is not yet taken in the target folder
        File filesRoot = new File(getFilesRoot(context));
        boolean duplicateFound = true;
        int duplicateIndex = 0;
        while (duplicateFound) {
            duplicateFound = containsFileNamed(filesRoot, sourceName);
            if (duplicateFound) {
                if (sourceName.indexOf(StringDecoder.decode("", "")) == -1) {
                    duplicateFound = false;
                    continue;
                } else {
                    duplicateIndex++;
                }

                if (sourceName.contains(StringDecoder.decode("", ""))) {
                    sourceName = sourceName.substring(0, sourceName.indexOf(StringDecoder.decode("", "")))
                            + StringDecoder.decode("", "")
                            + duplicateIndex
                            + StringDecoder.decode("", "")
                            + sourceName.substring(sourceName.lastIndexOf(StringDecoder.decode("", "")));
                } else {
                    sourceName = sourceName.substring(0, sourceName.indexOf(StringDecoder.decode("", "")))
                            + StringDecoder.decode("", "")
                            + duplicateIndex
                            + StringDecoder.decode("", "")
                            + sourceName.substring(sourceName.lastIndexOf(StringDecoder.decode("", "")));
                }
            }
        }

        if (sourceName == null) {
            return;
        }

        File target = new File(getFilesRoot(context) + StringDecoder.decode("", "") + sourceName);
        if (!target.exists()) {
            try {
                target.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream copyOut = null;
        FileInputStream copyIn = null;
        try {
            copyOut = new FileOutputStream(target);
            copyIn = new FileInputStream(new File(sourcePath));
            byte[] buffer = new byte[8192];
            while (true) {
                int bytesRead = copyIn.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                copyOut.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (copyOut != null) {
                    copyOut.flush();
                    copyOut.close();
                }
                if (copyIn != null) {
                    copyIn.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean copyDatabaseFile(File source, String dbPath) {
        boolean hasWorkouts = false;
        FileOutputStream copyOut = null;
        FileInputStream copyIn = null;
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            if (!source.exists()) {
                return hasWorkouts;
            }
            File target = new File(dbPath);
            target.createNewFile();
            copyOut = new FileOutputStream(target);
            copyIn = new FileInputStream(new File(source.getAbsolutePath()));
            byte[] buffer = new byte[8192];
            while (true) {
                int bytesRead = copyIn.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                copyOut.write(buffer, 0, bytesRead);
            }
            database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);

            cursor = database.rawQuery(StringDecoder.decode("", ""), null);
            boolean hasPeriods = cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0;
            if (cursor != null) {
                cursor.close();
            }

            if (hasPeriods) {
                cursor = database.rawQuery(StringDecoder.decode("", ""), null);
                hasPeriods = cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0;
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (hasPeriods) {
                cursor = database.rawQuery(StringDecoder.decode("", ""), null);
                hasPeriods = cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0;
                if (cursor != null) {
                    cursor.close();
                }
            }

            hasWorkouts = hasPeriods;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (copyOut != null) {
                    copyOut.flush();
                    copyOut.close();
                }
                if (copyIn != null) {
                    copyIn.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return hasWorkouts;
    }

    public static boolean copyFile(String targetStr, String sourseStr) {
        boolean result = false;
        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            File targetDir = new File(targetStr);
            if (targetDir.exists()) {
                File file = new File(sourseStr);
                file.createNewFile();
                fo = new FileOutputStream(file);
                fi = new FileInputStream(targetDir);
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = fi.read(buffer)) != -1) {
                    fo.write(buffer, 0, bytesRead);
                }
                result = true;
            }
        } catch (Exception|Error e) {
            e.printStackTrace();
        } finally {
            try {
                if (fi != null) {
                    fi.close();
                }
                if (fo != null) {
                    fo.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String decryptText(Context context, String encryptedText){
        EncryptUtils jUtil = new EncryptUtils();
        return jUtil.decrypt(context, encryptedText);
    }

    public static boolean moveCacheFile(Context context, String keyName){
        ZipUtils zu = new ZipUtils();
        String cDir = getNamedDir(context, keyName);

        String path = cDir+StringDecoder.decode("", "");

        boolean canMove = zu.unzip(context, path, cDir);
        return canMove;
    }

    // 递归查找文件
    public static LinkedHashMap<String, ArrayList<String>> findFilesBySuffix(Context context, Handler mHandler, int sendWhat, String filterText){
        LinkedHashMap<String, ArrayList<String>> daMap = new LinkedHashMap<>();

        if(!isExternalStorageMounted()){
            mHandler.sendEmptyMessage(sendWhat);
            return daMap;
        }

        boolean hasDownloadedFolder = false;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {
            String rootPath = trimToStorageRoot(path);
            File rootFile = new File(rootPath);
            if (rootFile.exists() && rootFile.isDirectory()) {
                File[] files = rootFile.listFiles();
                if(files != null) {
                    for (File f : files) {
                        if (f.getAbsolutePath().toLowerCase().contains(StringDecoder.decode("", ""))) {
                            hasDownloadedFolder = true;
                            scanDirectory(f, daMap, mHandler, sendWhat, 5, filterText);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            scanDirectory(new File(path), daMap, mHandler, sendWhat, 7, filterText);
            return daMap;
        }

        if(!hasDownloadedFolder){
            scanDirectory(new File(path), daMap, mHandler, sendWhat, 7, filterText);
        }
        return daMap;
    }

    private static void scanDirectory(final File directory, LinkedHashMap<String, ArrayList<String>> daMap, Handler mHandler, int sendWhat, int scanLevel, String filterText){
        if(directory == null || !directory.exists() || !directory.isDirectory() || scanLevel <= 0)
            return;

        Message msg = Message.obtain();
        msg.what = sendWhat+ 1;
        msg.obj = directory.getAbsolutePath();
        mHandler.sendMessage(msg);

        try {
            File[] files = directory.listFiles();
            ArrayList<File> arrayList = null;
            if(files == null)
                return;
            for(File f : files){
                if(f == null || !f.exists())
                    continue;
                else if(f.isDirectory())
                    scanDirectory(f, daMap, mHandler, sendWhat, scanLevel - 1, filterText);
                else if(f.isFile() && f.getAbsolutePath().toLowerCase().endsWith(filterText)){
                    if(arrayList == null)
                        arrayList = new ArrayList<File>();
                    arrayList.add(f);
                }
            }

            if(arrayList != null && arrayList.size() > 0){
                // newest first
                Collections.sort(arrayList, new Comparator<File>(){
                    @Override
                    public int compare(File arg0, File arg1) {
                        return Long.compare(arg1.lastModified(), arg0.lastModified());
                    }
                });
                ArrayList<String> pathList = new ArrayList<String>();
                for(File f : arrayList)
                    pathList.add(f.getAbsolutePath());
                arrayList.clear();
                msg = Message.obtain();
                msg.what = sendWhat+ 2;
                msg.arg1 = pathList.size();
                mHandler.sendMessage(msg);
                daMap.put(directory.getAbsolutePath(), pathList);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public static String readBackupText(Context context){
        File psFil = new File(getDataDir(context)+StringDecoder.decode("", ""));

        FileInputStream fi = null;
        InputStreamReader ir = null;
        String psDa = "";
        try {
            if(!psFil.exists()){
                return psDa;
            }

            fi = new FileInputStream(psFil);
            ir = new InputStreamReader(fi);

            char[] daArray = new char[1024];
            int len;
            StringBuffer sb = new StringBuffer();
            while ((len = ir.read(daArray)) != -1) {
                sb.append(daArray, 0, len);
            }
            psDa = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            try {
                if(ir!=null){
                    ir.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if(fi!=null){
                    fi.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return psDa;
    }

    public static String readFileText(File file){
        StringBuffer jsonBuff = new StringBuffer();
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] daArray = new byte[(int) file.length()];
            is.read(daArray);
            jsonBuff.append(new String(daArray));
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonBuff.toString();
    }

    public static DayRecord restoreBackup(Context context, String daPath){
        String keyName = StringDecoder.decode("", "");
        DayRecord record = new DayRecord("", 0, 0L, -1);
        String savedName = SettingsStore.getSavedName(context);
        if(!savedName.equals("")){
            File savedFile = new File(savedName);
            if(savedFile.exists()){
                savedFile.delete();
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }
        SettingsStore.saveSavedKey(context, daPath);

        FileInputStream fi = null;
        ObjectInputStream oi = null;
        try {
            fi = new FileInputStream(daPath);
            oi = new ObjectInputStream(fi);

            // 验证数据版本
            int flagV = oi.readInt();
            if(flagV == -1){
                int dataV = oi.readInt();
                dataV = BackupHelper.parseVersion(dataV);
                if(dataV == 0 || dataV == 1){
                    // header field that is not used here
                    oi.readInt();
                    clearNamedDir(context, keyName);

                    FileOutputStream fos = null;
                    String canPath = getNamedDir(context, keyName);

                    File file = new File(canPath+StringDecoder.decode("", ""));
                    if(!file.exists()){
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    try {
                        byte[] daArray = new byte[8192];
                        int len;
                        while ((len = oi.read(daArray)) != -1) {
                            fos.write(daArray, 0, len);
                        }
                        fos.flush();
                    } finally {
                        fos.close();
                    }

                    oi.close();
                    fi.close();
                    moveCacheFile(context, keyName);

                    File daDir = new File(canPath);
                    File[] files = daDir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.endsWith(StringDecoder.decode("", ""));
                        }
                    });
                    boolean foundPlan = false;
                    if(files != null) {
                        for (File csv : files) {
                            String value = readFileText(csv);
                            value = decryptText(context, value);
                            JSONArray jsonArray = new JSONArray(value);
                            if(jsonArray.length()>0){
                                foundPlan = true;
                                break;
                            }
                        }
                    }
                    if(foundPlan){
                        record.setDuration(1);
                    }

                    files = daDir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.endsWith(StringDecoder.decode("", ""));
                        }
                    });
                    if(files != null) {
                        for (File csv : files) {
                            String value = readFileText(csv);
                            if(value!=null && !value.equals(""))
                                record.setLevel(Integer.parseInt(value));
                        }
                    }

                    clearNamedDir(context, keyName);
                    SettingsStore.saveSavedKey(context, "");
                    return record;
                }
                oi.close();
                fi.close();
            }

            SettingsStore.saveSavedKey(context, "");
            return record;
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            try {
                if (oi != null) {
                    oi.close();
                }
                if (fi != null) {
                    fi.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            clearNamedDir(context, keyName);
        }
        return record;
    }

    public static ArrayList<Uri> getFileUris(Context context, String daPath){
        ArrayList<Uri> uris = new ArrayList<Uri>();
        try {
            File daFile = new File(daPath);
            if (daFile.exists()) {
                if (Build.VERSION.SDK_INT >= 24) {
                    uris.add(FileProvider.getUriForFile(context,
                            context.getString(R.string.app_text), daFile));
                } else {
                    uris.add(Uri.fromFile(daFile));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.getInstance().logException(context, e);
        }
        return uris;
    }

    public static String trimToStorageRoot(String dirPath){
        while(dirPath.indexOf(File.separator)!=dirPath.lastIndexOf(File.separator)){
            dirPath = dirPath.substring(dirPath.indexOf(File.separator), dirPath.lastIndexOf(File.separator));
            Log.e(StringDecoder.decode("", ""), dirPath);
        }
        return dirPath;
    }

    public static String getCacheRoot(Context context){
        File cacheDir = context.getExternalCacheDir();
        if(cacheDir == null || !cacheDir.exists()){
            cacheDir = context.getCacheDir();
        }
        return cacheDir==null?"":cacheDir.getAbsolutePath()+File.separator+StringDecoder.decode("", "");
    }

    public static boolean hasLegacyFolder(){
        if (Build.VERSION.SDK_INT < 29) {
            File file = null;
            if(isExternalStorageMounted()) {
                file = new File(Environment.getExternalStorageDirectory() + StringDecoder.decode("", ""));
            }
            if (file != null && file.exists()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File vxFolder : files) {
                        File[] images = vxFolder.listFiles();
                        if (images != null && images.length > 0) {
                            for (File imgFile : images) {
                                if(imgFile.getAbsolutePath().endsWith(StringDecoder.decode("", ""))){
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }


    public static String getFilesRoot(Context context){
        File filePath = context.getExternalFilesDir(StringDecoder.decode("", ""));
        if(filePath!=null&&!filePath.exists()) {
            filePath.mkdirs();
            if (!filePath.isDirectory()) {
                filePath.mkdirs();
            }
        }
        if(filePath==null){
            filePath = new File(context.getFilesDir().getAbsolutePath()+StringDecoder.decode("", ""));
            if (!filePath.exists()) {
                filePath.mkdirs();
                if (!filePath.isDirectory()) {
                    filePath.mkdirs();
                }
            }
        }
        return filePath.getAbsolutePath();
    }

    public static String getDataDir(Context context){
        File filePath = context.getExternalFilesDir(StringDecoder.decode("", ""));
        if(filePath!=null&&!filePath.exists()) {
            filePath.mkdirs();
            if (!filePath.isDirectory()) {
                filePath.mkdirs();
            }
        }
        if(filePath==null){
            filePath = new File(context.getFilesDir().getAbsolutePath()+StringDecoder.decode("", ""));
            if (!filePath.exists()) {
                filePath.mkdirs();
                if (!filePath.isDirectory()) {
                    filePath.mkdirs();
                }
            }
        }
        return filePath.getAbsolutePath();
    }

    public static String getPrivateDir(Context context){
        File filePath = new File(context.getDir(StringDecoder.decode("", ""), Context.MODE_PRIVATE).getAbsolutePath());
        if(!filePath.exists()) {
            filePath.mkdirs();
        }
        return filePath.getAbsolutePath();
    }

    public static String getExternalBackupDir(Context context){
        File filePath = context.getExternalFilesDir(StringDecoder.decode("", ""));
        if(filePath!=null&&!filePath.exists()) {
            filePath.mkdirs();
        }
        if(filePath==null){
            filePath = new File(context.getFilesDir().getAbsolutePath()+StringDecoder.decode("", ""));
            if (!filePath.exists()) {
                filePath.mkdirs();
                if (!filePath.isDirectory()) {
                    filePath.mkdirs();
                }
            }
        }
        return filePath.getAbsolutePath();
    }

    public static String getNamedDir(Context context, String keyName){
        File filePath = context.getExternalFilesDir(StringDecoder.decode("", "")+keyName+StringDecoder.decode("", ""));
        if(filePath!=null&&!filePath.exists()) {
            filePath.mkdirs();
            if (!filePath.isDirectory()) {
                filePath.mkdirs();
            }
        }
        if(filePath==null){
            filePath = new File(context.getFilesDir().getAbsolutePath()+StringDecoder.decode("", "")+keyName+StringDecoder.decode("", ""));
            if (!filePath.exists()) {
                filePath.mkdirs();
                if (!filePath.isDirectory()) {
                    filePath.mkdirs();
                }
            }
        }
        return filePath.getAbsolutePath();
    }

    public static String getExternalDataDir(Context context){
        File filePath = context.getExternalFilesDir(StringDecoder.decode("", ""));
        if(filePath!=null&&!filePath.exists()) {
            filePath.mkdirs();
            if (!filePath.isDirectory()) {
                filePath.mkdirs();
            }
        }
        if(filePath==null){
            filePath = new File(context.getFilesDir().getAbsolutePath()+StringDecoder.decode("", ""));
            if (!filePath.exists()) {
                filePath.mkdirs();
                if (!filePath.isDirectory()) {
                    filePath.mkdirs();
                }
            }
        }
        return filePath.getAbsolutePath();
    }

    public static String getExternalPathOrEmpty(Context context){
        File filePath = context.getExternalFilesDir(StringDecoder.decode("", ""));
        if(filePath!=null&&!filePath.exists()) {
            filePath.mkdirs();
            if (!filePath.isDirectory()) {
                filePath.mkdirs();
            }
        }
        return filePath==null?"":filePath.getAbsolutePath();
    }

    public static String getExternalMediaPathOrEmpty(Context context){
        File filePath = context.getExternalFilesDir(StringDecoder.decode("", ""));
        if(filePath!=null&&!filePath.exists()) {
            filePath.mkdirs();
            if (!filePath.isDirectory()) {
                filePath.mkdirs();
            }
        }
        return filePath==null?"":filePath.getAbsolutePath();
    }


    // delete for app.coroutines.FileStorage2
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
