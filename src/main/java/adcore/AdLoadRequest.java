package adcore;

import adtype.RequestType;

/** One entry of an ad request list: the ad unit, its kind and the server order it came from. */
public class AdLoadRequest {
    private final RequestType type;
    private final String order;
    private final AdConfig adConfig;

    public AdLoadRequest(RequestType type, String order, AdConfig adConfig) {
        this.type = type;
        this.order = order;
        this.adConfig = adConfig;
    }

    public RequestType getType() {
        return type;
    }

    public String getOrder() {
        return order;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }
}
