package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Part of the local Storage replacement: a path in a bucket, kept as a file under the bucket's
 * folder on this machine. An object's generation is kept beside it in "name.generation".
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) continue;
            if (part.equals("..") || part.equals(".")) {
                throw new IllegalArgumentException("invalid path segment: " + part);
            }
            if (joined.length() > 0) joined.append('/');
            joined.append(part);
        }
        return new StorageReference(storage, joined.toString());
    }

    File file() {
        return new File(storage.bucketDir(), path);
    }

    private File generationFile() {
        return new File(storage.bucketDir(), path + ".generation");
    }

    k_2 writeGeneration() throws IOException {
        String generation = String.valueOf(System.currentTimeMillis() * 1000 + (System.nanoTime() / 1000) % 1000);
        try (FileOutputStream out = new FileOutputStream(generationFile())) {
            out.write(generation.getBytes(StandardCharsets.UTF_8));
        }
        return new k_2(getPath(), generation, file().length());
    }

    private k_2 readMetadata() throws Exception {
        File f = file();
        if (!f.isFile()) {
            throw new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.");
        }
        String generation = String.valueOf(f.lastModified());
        File g = generationFile();
        if (g.isFile()) {
            try (FileInputStream in = new FileInputStream(g)) {
                generation = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
        }
        return new k_2(getPath(), generation, f.length());
    }

    public FileDownloadTask getFile(File destination) {
        return (FileDownloadTask) new FileDownloadTask(this, destination).start();
    }

    public UploadTask putFile(Uri uri) {
        return (UploadTask) new UploadTask(this, uri).start();
    }

    /** The object's metadata (the name the app's callers use). */
    public Task<k_2> n() {
        TaskCompletionSource<k_2> source = new TaskCompletionSource<>();
        storage.execute(() -> {
            try {
                source.setResult(readMetadata());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        storage.execute(() -> {
            File f = file();
            if (!f.isFile()) {
                source.setException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND,
                        "Object does not exist at location."));
            } else if (!f.delete()) {
                source.setException(new StorageException(StorageException.ERROR_UNKNOWN, "could not delete " + getPath()));
            } else {
                generationFile().delete();
                source.setResult(null);
            }
        });
        return source.getTask();
    }
}
