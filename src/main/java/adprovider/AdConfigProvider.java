package adprovider;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import adcore.AdLoadRequest;
import app.ads2.AdFactory;
import app.common.AppSettings;
import app.common.SettingsStore;

import com.seltavio.dalnolor.R;

/**
 * The main page banner's ad requests: AdFactory's main-page lists, the new-user ones while the
 * splash's new-user policy is on (SettingsStore.isAnalyticsOn), else the others, by the user's
 * type (2 conceive, 3 pregnancy, else period), built on the main page's ad card layouts.
 */
public final class AdConfigProvider {

    private AdConfigProvider() {
    }

    public static Config getConfig(Activity activity) {
        int card = R.layout.ad_layout_card_main;
        int root = R.layout.ad_root_layout_main;
        int userType = AppSettings.getUserType(activity);
        ArrayList<AdLoadRequest> requests;
        if (SettingsStore.isAnalyticsOn(activity)) {
            if (userType == 2) {
                requests = AdFactory.mainPageNewUserPrepare(activity, card, root, "");
            } else if (userType == 3) {
                requests = AdFactory.mainPageNewUserPregnant(activity, card, root, "");
            } else {
                requests = AdFactory.mainPageNewUserPeriod(activity, card, root, "");
            }
        } else {
            if (userType == 2) {
                requests = AdFactory.mainPageUpPrepare(activity, card, root, "");
            } else if (userType == 3) {
                requests = AdFactory.mainPageUpPregnant(activity, card, root, "");
            } else {
                requests = AdFactory.mainPageUpPeriod(activity, card, root, "");
            }
        }
        return new Config(requests);
    }

    /** The requests, and the order of their ad sources as AdFactory listed them. */
    public static final class Config {
        private final ArrayList<AdLoadRequest> requests;

        Config(ArrayList<AdLoadRequest> requests) {
            this.requests = requests;
        }

        public ArrayList<AdLoadRequest> requests() {
            return requests;
        }

        public List<String> orderList() {
            List<String> orders = new ArrayList<>();
            for (AdLoadRequest request : requests) {
                if (request.getOrder() != null && !orders.contains(request.getOrder())) {
                    orders.add(request.getOrder());
                }
            }
            return orders;
        }
    }
}
