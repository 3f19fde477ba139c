package Te;

/**
 * The hidden-string reader under this package's name: decodes nothing, hands back the text
 * it is given (see app.text.StringDecoder).
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String text, String key) {
        return app.text.StringDecoder.decode(text, key);
    }
}
