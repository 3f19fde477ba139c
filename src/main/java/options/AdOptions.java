package options;

import adcore.AdConfig;
import adparam.AdParam;
import items.RatioItem;
import items.OffsetItem;
import items.UserTypeItem;

/** The options of one placement's ad requests: user type and the size a native ad is laid out at. */
public class AdOptions extends AdParam {
    private UserTypeItem userType;
    private int width;
    private int height;
    private OffsetItem offset;
    private RatioItem ratio;

    public void setUserType(UserTypeItem userType) {
        this.userType = userType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOffset(OffsetItem offset) {
        this.offset = offset;
    }

    public void setRatio(RatioItem ratio) {
        this.ratio = ratio;
    }

    /** Puts the options that are set into the request's extras. */
    public void applyTo(AdConfig config) {
        if (userType != null) {
            config.getBundle().putBoolean("new_user", userType.isNewUser());
        }
        if (width > 0) {
            config.getBundle().putInt("width", width);
        }
        if (height > 0) {
            config.getBundle().putInt("height", height);
        }
        if (offset != null) {
            config.getBundle().putFloat("offset", offset.getValue());
        }
        if (ratio != null && ratio.getValue() > 0) {
            config.getBundle().putFloat("ratio", ratio.getValue());
        }
        if (getLayoutId() != 0) {
            config.getBundle().putInt("layout_id", getLayoutId());
        }
    }
}
