package adtype;

/** Which kind of ad order or ad network slot an ad request was built from. */
public enum RequestType {
    ACCOUNT, OTHER, COVER, LAYOUT, DETAIL,
    VK_NATIVE, VK_NATIVE_BANNER, VK_NATIVE_BANNER_NATIVE, VK_BANNER, VK_INTERSTITIAL, VK_VIDEO,
    NATIVE, NATIVE_BANNER, BANNER, INTERSTITIAL, REWARDED, APP_OPEN
}
