package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Part of the local Storage replacement: stores a local file (a file: Uri) as an object. */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    private final StorageReference ref;
    private final Uri source;
    private volatile long transferred;
    private volatile k_2 metadata;

    UploadTask(StorageReference ref, Uri source) {
        this.ref = ref;
        this.source = source;
    }

    @Override
    TaskSnapshot run() throws Exception {
        File target = ref.file();
        File parent = target.getParentFile();
        if (parent != null) parent.mkdirs();
        File part = new File(target.getPath() + ".part");
        try (InputStream in = new FileInputStream(source.getPath()); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (isCancelRequested()) {
                    throw new StorageException(StorageException.ERROR_CANCELED, "cancelled");
                }
                out.write(buffer, 0, n);
                transferred += n;
                progress();
            }
        }
        if (target.exists() && !target.delete() || !part.renameTo(target)) {
            part.delete();
            throw new StorageException(StorageException.ERROR_UNKNOWN, "could not store " + ref.getPath());
        }
        metadata = ref.writeGeneration();
        return snapshot();
    }

    @Override
    TaskSnapshot snapshot() {
        return new TaskSnapshot(transferred, metadata);
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final k_2 metadata;

        TaskSnapshot(long bytesTransferred, k_2 metadata) {
            this.bytesTransferred = bytesTransferred;
            this.metadata = metadata;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        /** The stored object's metadata (the name the app's callers use). */
        public k_2 d() {
            return metadata;
        }

        public UploadTask getTask() {
            return UploadTask.this;
        }
    }
}
