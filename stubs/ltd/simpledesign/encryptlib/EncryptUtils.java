package ltd.simpledesign.encryptlib;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in (the native encryption library is not served): backup entries pass through Base64
 * of their UTF-8 text, so what encrypt() writes, decrypt() reads back. Files written by other
 * builds of the app are not readable with it.
 */
public class EncryptUtils {
    public String encrypt(Context context, String plain) {
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String decrypt(Context context, String encrypted) {
        return new String(Base64.decode(encrypted, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
