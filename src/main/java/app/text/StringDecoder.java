package app.text;

/**
 * Stands where the app's hidden strings are read: each call names a hidden text and its key.
 * The hidden text stays hidden: nothing is decoded, each call hands back the text it is given.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String text, String key) {
        return text;
    }

    public static String get(String text, String key) {
        return decode(text, key);
    }

    public static String decodeWithKey(String text, String key) {
        return decode(text, key);
    }

    public static String a(String text, String key) {
        return decode(text, key);
    }
}
