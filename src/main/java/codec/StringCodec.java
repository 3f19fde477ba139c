package codec;

import app.text.StringDecoder;

/**
 * The hidden-string reader under this package's name: decodes nothing, hands back the text
 * it is given (see app.text.StringDecoder).
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String decode(String text, String key) {
        return StringDecoder.decode(text, key);
    }

    public static String convert(String text, String key) {
        return StringDecoder.decode(text, key);
    }
}
