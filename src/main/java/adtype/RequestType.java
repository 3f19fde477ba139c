package adtype;

/** Which kind of ad order an ad request was built from. */
public enum RequestType {
    ACCOUNT, OTHER, COVER, LAYOUT, DETAIL
}
