package config;

import adorder.OtherOrder;

/** An ad order of the "other" kind for a placement. */
public class BannerConfig extends OtherOrder {
    public BannerConfig(String accountId, String parentId) {
        super(accountId, parentId);
    }
}
