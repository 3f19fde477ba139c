package crypto;

import android.util.Base64;

/**
 * Base64 for avatars and cipher texts, with android.util.Base64's flags.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static String encode(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String input, int flags) {
        return Base64.decode(input, flags);
    }
}
