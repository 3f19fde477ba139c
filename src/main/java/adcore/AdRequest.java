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
}
