package com.google.firebase.storage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local Storage replacement (Firebase Storage is not served): each bucket is a folder under the
 * folder named by the system property "firebase.storage.root" (by default "firebase-storage" in
 * the temporary folder), and objects are files in it, so uploads, downloads and deletes
 * round-trip on this machine. p(), q() and r() take the retry times the app sets (upload,
 * download, operation); transfers here are local and do not retry.
 */
public class FirebaseStorage {
    public static final String ROOT_PROPERTY = "firebase.storage.root";
    private static final String DEFAULT_BUCKET = "default";
    private static final Map<String, FirebaseStorage> INSTANCES = new HashMap<>();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final String bucket;
    private long maxUploadRetryTimeMillis;
    private long maxDownloadRetryTimeMillis;
    private long maxOperationRetryTimeMillis;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    public static FirebaseStorage getInstance() {
        return getInstance(DEFAULT_BUCKET);
    }

    public static synchronized FirebaseStorage getInstance(String bucketUrl) {
        String bucket = bucketUrl.replaceFirst("^gs://", "").replaceAll("[/\\\\]", "_");
        FirebaseStorage storage = INSTANCES.get(bucket);
        if (storage == null) {
            storage = new FirebaseStorage(bucket);
            INSTANCES.put(bucket, storage);
        }
        return storage;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public void p(long millis) {
        maxUploadRetryTimeMillis = millis;
    }

    public void q(long millis) {
        maxDownloadRetryTimeMillis = millis;
    }

    public void r(long millis) {
        maxOperationRetryTimeMillis = millis;
    }

    File bucketDir() {
        String root = System.getProperty(ROOT_PROPERTY);
        File base = root != null ? new File(root) : new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
        return new File(base, bucket);
    }

    void execute(Runnable r) {
        WORKER.execute(r);
    }
}
