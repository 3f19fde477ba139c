package config;

import adorder.AccountOrder;

/** An account ad order for a placement. */
public class AccountConfig extends AccountOrder {
    public AccountConfig(String accountId, String parentId) {
        super(accountId, parentId);
    }
}
