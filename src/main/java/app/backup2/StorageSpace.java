package app.backup2;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import app.text.StringDecoder;

import java.io.File;

public class StorageSpace {

    // Free space in MB; falls back to 100 when it cannot be read or is not positive.
    public float freeSpaceMb(String path) {
        try {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getFreeBlocks();
            float sizeAvailable = blocks * blockSize / 1024L / 1024.0f;
            return sizeAvailable > 0.0f ? sizeAvailable : 100.0f;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return 100.0f;
    }

    public float dataFreeSpaceMb() {
        try {
            File data = Environment.getDataDirectory();
            StatFs dataStatFs = new StatFs(data.getPath());
            long dataBlockSize = dataStatFs.getBlockSize();
            long dataBlocks = dataStatFs.getFreeBlocks();
            float dataSizeAvailable = dataBlocks * dataBlockSize / 1024L / 1024.0f;
            Log.e(StringDecoder.decode("", ""), dataSizeAvailable + StringDecoder.decode("", ""));
            return dataSizeAvailable > 0.0f ? dataSizeAvailable : 100.0f;
        } catch (VerifyError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return 100.0f;
    }
}
