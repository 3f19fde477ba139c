/*
 * Extracts a .zip archive into the folder that contains it, then deletes the archive. unzip
 * streams each entry to disk, creating folders as needed, and stops with false at the first entry
 * whose folder resolves outside that folder.
 */
package app.coroutines;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {
    /**
     * Returns true when extraction completes, and also when the file is missing or not named .zip,
     * since only an exception or a rejected entry leaves it false. The archive is deleted after
     * success or an exception, but not after a rejected entry, because that return skips the
     * deletion.
     */
    public boolean unzip(File zipFile) {
        boolean isZipped = false;
        try {
            if (zipFile.exists() && zipFile.getName().endsWith(".zip")) {
                // 파일 압축을 푼다.
                String zipPath = zipFile.getParentFile().getCanonicalPath();
                final File file = new File(zipPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                try (ZipFile zip = new ZipFile(zipFile)) {

                Enumeration e = zip.entries();
                while (e.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    String entryName = entry.getName();
                    try (InputStream in = zip.getInputStream(entry)) {
                    String str = zipPath + File.separator + entryName;
                    // Each '*' in the path becomes '/', so such names create subfolders.
                    str = str.replaceAll("\\*", "/");

                    // The part before the last '/' is the entry's folder; it is canonicalised next
                    // so '..' segments are resolved before the containment check.
                    String dirStr = str.substring(0, str.lastIndexOf('/'));


                    File entryFile = new File(dirStr);

                    // Reject entries that would end up outside the target folder
                    String entryDirPath = entryFile.getCanonicalPath();
                    // Accepts the target folder itself or anything beneath it; the separator
                    // suffix stops a sibling such as out2 passing as inside out.
                    if (!entryDirPath.equals(zipPath) && !entryDirPath.startsWith(zipPath + File.separator)) {
                        return false;
                    }

                    if (!entryFile.exists()) {
                        entryFile.mkdirs();
                    }

                    entryFile = new File(str);
                    // Entries naming an existing directory are skipped, since their folders were
                    // created above.
                    if (entryFile.isDirectory()) {
                        continue;
                    } else {
                        try (OutputStream fout = new FileOutputStream(str)) {
                        byte[] buf = new byte[1024];

                        int len;

                        // read returns -1 at the end. The streams and the ZipFile are closed
                        // even when an exception is thrown here.
                        while ((len = in.read(buf)) > 0) {
                            fout.write(buf, 0, len);
                        }

                        in.close();
                        fout.close();
                        }
                    }
                    }
                }
                }
            }
            isZipped = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (zipFile.exists()) {
                zipFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isZipped;

    }

}
