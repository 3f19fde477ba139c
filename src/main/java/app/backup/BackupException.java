package app.backup;

import app.text.StringDecoder;

import java.io.IOException;

public class BackupException extends RuntimeException {

    public static final String messageKeyA = StringDecoder.decode("", "");
    public static final String messageKeyB = StringDecoder.decode("", "");
    public static final String messageKeyC = StringDecoder.decode("", "");
    public static final String messageKeyD = StringDecoder.decode("", "");
    public static final String messageKeyE = StringDecoder.decode("", "");
    public static final String messageKeyF = StringDecoder.decode("", "");
    public static final String messageKeyG = StringDecoder.decode("", "");
    public static final String messageKeyH = StringDecoder.decode("", "");
    public static final String messageKeyI = StringDecoder.decode("", "");
    public static final String messageKeyJ = StringDecoder.decode("", "");
    public static final String messageKeyK = StringDecoder.decode("", "");
    public static final String messageKeyL = StringDecoder.decode("", "");
    public static final String messageKeyM = StringDecoder.decode("", "");

    public String category, reason;

    public BackupException(String categ, String message) {
        super(categ + StringDecoder.decode("", "") + message);
        category = categ;
        reason = message;
    }

    public BackupException(String categ, IOException e) {
        super(categ + StringDecoder.decode("", "") + e.getMessage());
        reason = "";
        category = categ;
        String msg = "" + e.getMessage();
        if (msg.contains(StringDecoder.decode("", ""))) {
            reason = StringDecoder.decode("", "");
        } else if (msg.contains(StringDecoder.decode("", ""))) {
            reason = StringDecoder.decode("", "");
        } else if (msg.contains(StringDecoder.decode("", ""))) {
            reason = StringDecoder.decode("", "");
        } else if (msg.contains(StringDecoder.decode("", ""))) {
            reason = StringDecoder.decode("", "");
        } else if (msg.contains(StringDecoder.decode("", ""))) {
            reason = StringDecoder.decode("", "");
        } else if (msg.contains(StringDecoder.decode("", ""))) {
            reason = StringDecoder.decode("", "");
        } else if (msg.contains(StringDecoder.decode("", ""))) {
            reason = StringDecoder.decode("", "");
        } else if (msg.contains(StringDecoder.decode("", ""))) {
            reason = StringDecoder.decode("", "");
        } else {
            reason = StringDecoder.decode("", "");
        }
    }

}
