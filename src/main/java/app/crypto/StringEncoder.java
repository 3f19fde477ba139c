package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a text as URL- and file-name-safe Base64 of its UTF-8 bytes.
 */
public class StringEncoder {

    public String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
