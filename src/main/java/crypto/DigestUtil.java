/*
 * Hashes a string with a MessageDigest whose algorithm name is decoded at runtime. Each digest
 * byte is then written as two characters from a decoded digit table, high nibble first.
 */
package crypto;

import app.text.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    private static final String hexDigits = StringDecoder.decode("","");

    private void byteToHexString(StringBuffer tmp, byte b) {
        // A signed byte is shifted into 0–255 so f and s both fall in 0–15: byte -1 becomes 255,
        // giving indices 15 and 15.
        int n = b;
        if (n < 0) {
            n += 256;
        }
        int f = n / 16;
        int s = n % 16;
        tmp.append(hexDigits.charAt(f));
        tmp.append(hexDigits.charAt(s));
    }
    public String digestHex(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode("",""));
            // getBytes() here uses the platform default charset; a missing algorithm yields an
            // empty string.
            md.update(s.getBytes(), 0, s.getBytes().length);
            byte[] tmp = md.digest();
            return bytesToHex(tmp);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
    public String bytesToHex(byte[] bytes) {
        // Null input gives an empty string, just as a missing algorithm does in digestHex.
        if (bytes == null) {
            return "";
        }
        StringBuffer tmp = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            byteToHexString(tmp, bytes[i]);
        }
        return tmp.toString();
    }


}
