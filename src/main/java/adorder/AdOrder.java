package adorder;

/** An ad order from the server's list: the unit to load and the account it is billed to. */
public class AdOrder {
    private final String accountId;
    private final String parentId;

    public AdOrder(String accountId, String parentId) {
        this.accountId = accountId;
        this.parentId = parentId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getParentId() {
        return parentId;
    }
}
