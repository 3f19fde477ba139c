package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Part of the local Storage replacement: copies a stored object into a local file. */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    private final StorageReference ref;
    private final File destination;
    private volatile long transferred;
    private volatile long total = -1;

    FileDownloadTask(StorageReference ref, File destination) {
        this.ref = ref;
        this.destination = destination;
    }

    @Override
    TaskSnapshot run() throws Exception {
        File source = ref.file();
        if (!source.isFile()) {
            throw new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND,
                    "Object does not exist at location.");
        }
        total = source.length();
        File parent = destination.getParentFile();
        if (parent != null) parent.mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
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
        return snapshot();
    }

    @Override
    TaskSnapshot snapshot() {
        return new TaskSnapshot(transferred, total);
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }

        public FileDownloadTask getTask() {
            return FileDownloadTask.this;
        }
    }
}
