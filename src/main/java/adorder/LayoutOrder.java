package adorder;

public class LayoutOrder extends AdOrder {
    public LayoutOrder(String accountId, String parentId) {
        super(accountId, parentId);
    }
}
