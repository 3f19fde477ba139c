package xn;

import app.text.StringDecoder;

/**
 * The hidden-string reader under this package's name: decodes nothing, hands back the text
 * it is given (see app.text.StringDecoder).
 */
public final class TextHelper {

    private TextHelper() {
    }

    public static String decode(String text, String key) {
        return StringDecoder.decode(text, key);
    }
}
