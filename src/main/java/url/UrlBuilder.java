package url;

/** The name of a request list: the referring screen's name followed by the placement's order. */
public class UrlBuilder {

    public static String buildUrl(String referrer, String key) {
        if (key == null || key.isEmpty()) {
            return referrer;
        }
        return referrer + "/" + key;
    }
}
