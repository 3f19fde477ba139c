package adorder;

public class AccountOrder extends AdOrder {
    public AccountOrder(String accountId, String parentId) {
        super(accountId, parentId);
    }
}
