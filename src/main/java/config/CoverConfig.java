package config;

import adorder.LayoutOrder;

/** A cover/layout ad order for a placement. */
public class CoverConfig extends LayoutOrder {
    public CoverConfig(String accountId, String parentId) {
        super(accountId, parentId);
    }
}
