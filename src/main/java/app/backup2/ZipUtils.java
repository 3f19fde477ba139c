package app.backup2;

import android.content.Context;
import android.os.Build;

import app.text.StringDecoder;

import dalvik.system.ZipPathValidator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public boolean unzip(Context context, String filepath, String dir) {
        FileOutputStream fs = null;
        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            // Entry paths are validated against the target directory below
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ZipPathValidator.clearCallback();
            }
            File file = new File(filepath);
            fileInputStream = new FileInputStream(file);
            zipInputStream = new ZipInputStream(fileInputStream);

            if (zipInputStream.available() <= 0) {
                return false;
            }

            ZipEntry nextEntry;
            while ((nextEntry = zipInputStream.getNextEntry()) != null) {
                if (nextEntry.getName().equals(StringDecoder.a("",""))) continue;
                if (nextEntry.isDirectory()) continue;
                if (nextEntry.getName().startsWith(StringDecoder.a("",""))) continue;

                // Reject entries that would land outside the target directory
                String canonicalPath = (new File(dir, nextEntry.getName())).getCanonicalPath();
                if (!canonicalPath.startsWith(new File(dir).getCanonicalPath() + File.separator)) {
                    return false;
                }

                File file1 = new File(dir, nextEntry.getName());
                if (!file1.exists()) {
                    file1.createNewFile();
                }
                fs = new FileOutputStream(file1);
                int b = -1;
                byte[] buff = new byte[8192];
                while ((b = zipInputStream.read(buff)) != -1 && b != 0) {
                    fs.write(buff, 0, b);
                }
                fs.flush();
                fs.close();
                zipInputStream.closeEntry();

            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fs != null) {
                    fs.close();
                }
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean zipDirectory(String outputPath, String filepath) {
        ZipOutputStream outputStream = null;
        FileOutputStream fs = null;
        BufferedOutputStream buffOutpurStream = null;
        File[] files = new File(outputPath).listFiles();
        File file = new File(filepath);

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fs = new FileOutputStream(file);
            buffOutpurStream = new BufferedOutputStream(fs);
            outputStream = new ZipOutputStream(buffOutpurStream);
            if (files != null) {
                for (File f : files) {
                    if (f.length() > 0) {
                        ZipEntry entry = new ZipEntry(f.getName());
                        outputStream.putNextEntry(entry);

                        FileInputStream fis = new FileInputStream(f);
                        try {
                            byte[] buff = new byte[8192];
                            int b = -1;
                            while ((b = fis.read(buff)) != -1) {
                                outputStream.write(buff, 0, b);
                            }
                        } finally {
                            fis.close();
                        }
                        outputStream.closeEntry();
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (buffOutpurStream != null) {
                    buffOutpurStream.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
