package app.offline;

import app.text.StringDecoder;

import android.content.Context;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.ArrayList;

class DownloadTask implements Runnable {
    final CacheItem item;
    final Context context;
    final ArrayList list;
    DownloadTask(CacheItem newItem, Context context, ArrayList<CacheItem> items) {
        this.item = newItem;
        this.context = context;
        this.list = items;
    }

    @Override
    public void run() {
        try {
            CacheManager.setDownloading(false);

            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
            firebaseStorage.p(60000L);
            firebaseStorage.q(60000L);
            firebaseStorage.r(60000L);
            StorageReference storageReference = firebaseStorage.getReference().child(StringDecoder.decode("", "") + item.getId() + StringDecoder.decode("", ""));

            String s = CacheManager.getRootDirectory(context) + StringDecoder.decode("", "") + item.getId() + StringDecoder.decode("", "");
            File localFile = new File(s);

            if (!localFile.exists()) {
                localFile.createNewFile();
            }

            storageReference.getFile(localFile).addOnSuccessListener(new DownloadSuccessListener(this, localFile)).addOnCompleteListener(new DownloadCompleteListener(this, localFile));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
