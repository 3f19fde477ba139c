package adcore;

/** The ad that loaded: its network, format, unit and the network's response info. */
public class AdInfo {
    private final String network;
    private final String format;
    private final String unitId;
    private final String responseInfo;

    public AdInfo(String network, String format, String unitId, String responseInfo) {
        this.network = network;
        this.format = format;
        this.unitId = unitId;
        this.responseInfo = responseInfo;
    }

    public String getResponseInfo() {
        return responseInfo;
    }

    /** The ad unit. */
    public String id() {
        return unitId;
    }

    /** The network that filled it. */
    public String label() {
        return network;
    }

    /** The network's response info. */
    public String payload() {
        return responseInfo;
    }

    @Override
    public String toString() {
        return network + "-" + format + ":" + unitId;
    }
}
