package adcore;

import java.util.ArrayList;
import java.util.List;

/** An ad request list to try in order, and who hears the outcome. */
public class AdRequest {
    private final AdListener2 listener;
    private final List<AdLoadRequest> requests = new ArrayList<>();

    public AdRequest(AdListener2 listener) {
        this.listener = listener;
    }

    public void addAll(List<AdLoadRequest> list) {
        requests.addAll(list);
    }

    public AdListener2 getListener() {
        return listener;
    }

    public List<AdLoadRequest> getRequests() {
        return requests;
    }

    /**
     * The order the ad sources are tried in: requests whose order (AdLoadRequest.getOrder) comes
     * earlier in the list move first; the others keep their places after them.
     */
    public void setOrderList(List<String> orderList) {
        if (orderList == null || orderList.isEmpty()) {
            return;
        }
        List<AdLoadRequest> sorted = new ArrayList<>(requests);
        sorted.sort((a, b) -> Integer.compare(rank(orderList, a), rank(orderList, b)));
        requests.clear();
        requests.addAll(sorted);
    }

    private static int rank(List<String> orderList, AdLoadRequest request) {
        int index = orderList.indexOf(request.getOrder());
        return index < 0 ? orderList.size() : index;
    }
}
