package log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log folder (the external files folder, or the internal one when there is none) and
 * the text logs in it. A log that has grown past the maximum size is started afresh; a maximum
 * of -1 keeps every line.
 */
public final class LogFile {

    private static String directory;
    private static long maxSize = -1;

    private LogFile() {
    }

    public static class Options {
        private long maxSize = -1;

        public void setMaxSize(long maxSize) {
            this.maxSize = maxSize;
        }
    }

    public static void init(Context context, Options options) {
        maxSize = options.maxSize;
        getDirectory(context);
    }

    public static String getDirectory() {
        return directory;
    }

    public static synchronized String getDirectory(Context context) {
        if (directory == null) {
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            dir.mkdirs();
            directory = dir.getAbsolutePath();
        }
        return directory;
    }

    /** Appends the line, after the time, to the named log in the log folder. */
    public static synchronized void append(Context context, String name, String line) {
        File file = new File(getDirectory(context), name);
        boolean append = maxSize < 0 || file.length() < maxSize;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(time + " " + line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
