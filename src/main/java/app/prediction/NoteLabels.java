/*
 * Maps integer note codes to display text, and maps drawables to those codes. getNoteLabels
 * combines fixed resource strings, composed labels for codes 1002 to 1008, and titles taken from
 * the cached article list. buildIconTypeMap turns a drawable id into a code that getNoteLabels can
 * label. Used together, a flow drawable from CervicalIconMaps resolves to text: flow_heavy gives
 * 52, and 52 gives the tracker_heavyflow string, which matches the string in the same flow slot.
 */
package app.prediction;

import app.model2.Article;
import app.coroutines.FileStorage2;

import app.text.StringDecoder;

import android.content.Context;

import com.seltavio.dalnolor.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class NoteLabels {

    /**
     * Returns a HashMap, so iteration order is not defined. Callers should look labels up by code
     * rather than rely on their order.
     */
    public static HashMap<Integer, String> getNoteLabels(Context context) {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(26, context.getString(R.string.tracker_temp));
        map.put(2, context.getString(R.string.date_note_light_flow));
        map.put(10, context.getString(R.string.tracker_ovulationtest));

        map.put(61, context.getString(R.string.date_note_day_before_ovulation));
        map.put(24, context.getString(R.string.date_note_on_period));
        map.put(39, context.getString(R.string.date_note_ovulation_day));
        map.put(1, context.getString(R.string.date_note_spotting));
        map.put(23, context.getString(R.string.date_note_date_before_period));
        map.put(30, context.getString(R.string.date_note_period_start));
        map.put(5, context.getString(R.string.date_note_heavy_flow));
        map.put(20, context.getString(R.string.tracker_cramps));
        map.put(7, context.getString(R.string.tracker_headache));
        map.put(62, context.getString(R.string.date_note_day_after_ovulation));
        map.put(25, context.getString(R.string.date_note_period_day));
        map.put(42, context.getString(R.string.date_note_period_ended));
        map.put(51, context.getString(R.string.tracker_noflow));
        map.put(52, context.getString(R.string.tracker_heavyflow));
        map.put(53, context.getString(R.string.tracker_lightflow));
        map.put(54, context.getString(R.string.tracker_mediumflow));
        map.put(55, context.getString(R.string.tracker_spotting));

        map.put(1001, context.getString(R.string.data_not_set));

        // The language comes from the resources' configuration locale and is lowercased before the
        // comparison below. It is used only for code 1003.
        String language = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        // Codes 1002 to 1005 join the on-period label, a decoded separator and a flow strength, in
        // the order heavy, medium, light, spotting.
        map.put(1002, context.getString(R.string.date_note_on_period) + StringDecoder.decode("LQ==", "N7ilJ2Pw") + context.getString(R.string.flow_heavy));
        // one language gets a fixed label instead of the localized resource
        map.put(1003, context.getString(R.string.date_note_on_period) + StringDecoder.decode("LQ==", "M3L2VcxI") + (language.equals(StringDecoder.decode("CXM=", "Y8nCgVao")) ? StringDecoder.decode("NG8ZbSNs", "lmzkBLK7") : context.getString(R.string.flow_medium)));
        map.put(1004, context.getString(R.string.date_note_on_period) + StringDecoder.decode("LQ==", "blq3ET2i") + context.getString(R.string.flow_light));
        map.put(1005, context.getString(R.string.date_note_on_period) + StringDecoder.decode("LQ==", "p3l3f6Tb") + context.getString(R.string.flow_spotting));
        // Codes 1006 and 1008 label positive and negative ovulation test status. Code 1007 gets no
        // fixed label, so it receives text only if a cached article carries that id.
        map.put(1006, context.getString(R.string.date_note_ovulation_test_status) + StringDecoder.decode("LQ==", "Kp3PWBJg") + context.getString(R.string.result_positive));
        map.put(1008, context.getString(R.string.date_note_ovulation_test_status) + StringDecoder.decode("LQ==", "S7nRmjX4") + context.getString(R.string.result_negative));

        // ids without a built-in label take the title of their first page
        List<Article> articleList = FileStorage2.getCachedList(context);
        // Fixed labels take priority: an article whose getWidth matches an existing key is
        // skipped. Among articles that share a new id, the first one in list order wins. For
        // example, an article with width 26 keeps the temperature label, while width 70 takes the
        // article's title. Each article that gets added must have at least one item, or get(0)
        // throws.
        for (Article article : articleList) {
            if (!map.containsKey(article.getWidth())) {
                map.put(article.getWidth(), article.getItems().get(0).getStyle().getValue());
            }
        }
        return map;
    }

    /**
     * Keys are drawable ids and values are codes from getNoteLabels. Insertion order follows the
     * codes: 51 to 55 for the flow and spotting drawables, 1001 for default_icon, then 1002 to
     * 1008. Example: default_icon gives 1001, which gives data_not_set, the same text slot 5 of
     * buildFlowIcons pairs with that drawable.
     */
    public static LinkedHashMap<Integer, Integer> buildIconTypeMap() {
        LinkedHashMap<Integer, Integer> map = new LinkedHashMap<>();
        map.put(R.drawable.flow_none, 51);
        map.put(R.drawable.flow_heavy, 52);
        map.put(R.drawable.flow_light, 53);
        map.put(R.drawable.flow_medium, 54);
        map.put(R.drawable.spotting, 55);
        map.put(R.drawable.default_icon, 1001);
        map.put(R.drawable.icon_date_note_period_start_1, 1002);
        map.put(R.drawable.icon_date_note_period_start_2, 1003);
        map.put(R.drawable.icon_date_note_period_start_3, 1004);
        map.put(R.drawable.icon_date_note_period_start_4, 1005);
        map.put(R.drawable.icon_date_note_ovulation_test_1, 1006);
        // Code 1007 has no fixed label in getNoteLabels, so resolving this drawable depends on the
        // cached articles.
        map.put(R.drawable.icon_ovulation_test_2, 1007);
        map.put(R.drawable.icon_ovulation_test_3, 1008);
        return map;
    }
}
