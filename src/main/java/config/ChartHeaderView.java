package config;

import adorder.AccountOrder;

/** An account ad order for a placement. */
public class ChartHeaderView extends AccountOrder {
    public ChartHeaderView(String accountId, String parentId) {
        super(accountId, parentId);
    }
}
