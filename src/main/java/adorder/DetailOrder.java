package adorder;

public class DetailOrder extends AdOrder {
    public DetailOrder(String accountId, String parentId) {
        super(accountId, parentId);
    }
}
