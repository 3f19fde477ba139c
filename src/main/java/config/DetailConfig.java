package config;

import adorder.DetailOrder;

/** An ad order of the detail kind for a placement. */
public class DetailConfig extends DetailOrder {
    public DetailConfig(String accountId, String parentId) {
        super(accountId, parentId);
    }
}
