package adorder;

public class OtherOrder extends AdOrder {
    public OtherOrder(String accountId, String parentId) {
        super(accountId, parentId);
    }
}
