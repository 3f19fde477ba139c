/*
 * Unpacks a zip archive from zipPath into targetDir, entry by entry, and reports through the
 * listener. It calls onStart first, then onProgress(100) and onComplete on success, or onError
 * with whatever exception stopped it. Any failure aborts the rest of the archive, and entries
 * already written stay on disk.
 */
package workout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzip a zip file.
 */
public class ZipExtractor {
    String zipPath;
    String targetDir;
    ExtractListener listener;
    /**
     * Highest progress already reported; it persists across extract calls on the same instance.
     */
    int lastProgress = 0;

    public ZipExtractor(String zipPath, String targetDir, ExtractListener listener) {
        this.zipPath = zipPath;
        this.targetDir = targetDir;
        this.listener = listener;
    }

    /**
     * Checks zip path traversal security vulnerability
     */
    private void checkPathTraversal(File zipEntry, String targetDirPathStr) throws Exception {
        // Canonical paths resolve ".." and symbolic links before comparing, so an entry "../x"
        // under "/data/t" resolves to "/data/x" and is rejected. Comparing against the prefix with
        // a trailing separator keeps "/data/t2/x" from passing as inside "/data/t".
        final String canonicalizedTargetDirPathStr = new File(targetDirPathStr).getCanonicalPath();
        final String canonicalizedDestPathStr = zipEntry.getCanonicalPath();
        final String targetPrefix = canonicalizedTargetDirPathStr.endsWith(File.separator)
                ? canonicalizedTargetDirPathStr
                : canonicalizedTargetDirPathStr + File.separator;
        if (!canonicalizedDestPathStr.equals(canonicalizedTargetDirPathStr)
                && !canonicalizedDestPathStr.startsWith(targetPrefix)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalizedTargetDirPathStr));
        }
    }

    private void reportProgress(int progress, ExtractListener listener) {
        // Only strictly higher values reach the listener, so a second extract on the same instance
        // does not report 100 again.
        if (progress > lastProgress) {
            lastProgress = progress;
            listener.onProgress(progress);
        }
    }

    public void extract() {
        try {
            listener.onStart();
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            try {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = zis.getNextEntry()) != null) {
                    File zipEntryFile = new File(targetDir, entry.getName());
                    checkPathTraversal(zipEntryFile, targetDir);
                    // A directory entry creates its own folder, and a file entry creates its
                    // parent, so archives without explicit directory entries still unpack.
                    File dir = entry.isDirectory() ? zipEntryFile : zipEntryFile.getParentFile();
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                    }
                    if (entry.isDirectory()) {
                        continue;
                    }
                    FileOutputStream fout = new FileOutputStream(zipEntryFile);
                    try {
                        int count;
                        // read returns -1 at the end of the current entry, not at the end of the
                        // whole archive.
                        while ((count = zis.read(buffer)) != -1) {
                            fout.write(buffer, 0, count);
                            fout.flush();
                        }

                    } finally {
                        fout.close();
                    }
                }
            } finally {
                zis.close();
            }
            reportProgress(100, listener);
            listener.onComplete();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }

        }
    }

    public interface ExtractListener {
        void onStart();

        void onProgress(int progress);

        void onError(Exception ex);

        void onComplete();
    }
}
