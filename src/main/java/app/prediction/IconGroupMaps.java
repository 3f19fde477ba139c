/*
 * Builds the table of calendar icon groups, keyed 0 to 7 in insertion order: flow, spotting,
 * temperature, ovulation, weight, exercise, sex and cervical. Each child map holds a
 * tracker_calendar_icon_ string resource, a tracker_ drawable and an integer index, all under keys
 * from StringDecoder.decode. The method has no shared state, and every call builds new maps.
 */
package app.prediction;

import app.text.StringDecoder;

import com.seltavio.dalnolor.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class IconGroupMaps {

    /**
     * The outer map holds eight groups. Because it is a LinkedHashMap, iteration follows the 0 to
     * 7 insertion order, so the map is ordered by group.
     */
    public static LinkedHashMap<Integer, HashMap<String, Integer>> buildIconGroups() {
        LinkedHashMap<Integer, HashMap<String, Integer>> map = new LinkedHashMap<Integer, HashMap<String, Integer>>();

        HashMap<String, Integer> childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("AmEGZQ==", "utQYa6W5"), R.string.tracker_calendar_icon_flow);
        childMap.put(StringDecoder.decode("BW1n", "0XA6zabt"), R.drawable.tracker_flow);
        // The third entry stores the same number as the group's outer key, here 0. A child map
        // therefore still carries its group index after it is taken out of the outer map.
        childMap.put(StringDecoder.decode("LWURZwd0", "NDzpzyjN"), 0);
        map.put(0, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("NGEVZQ==", "EFCNtuok"), R.string.tracker_calendar_icon_spotting);
        childMap.put(StringDecoder.decode("M21n", "IWrx6umr"), R.drawable.tracker_spotting);
        childMap.put(StringDecoder.decode("LWURZwd0", "WRxU8grj"), 1);
        map.put(1, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("NGEVZQ==", "clelEpDY"), R.string.tracker_calendar_icon_temperature);
        childMap.put(StringDecoder.decode("BW1n", "BeDaQPxZ"), R.drawable.tracker_temp);
        childMap.put(StringDecoder.decode("LWURZwd0", "6uhzohRK"), 2);
        map.put(2, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("NGEVZQ==", "JTUxQMGw"), R.string.tracker_calendar_icon_ovulation);
        childMap.put(StringDecoder.decode("M21n", "4832rO8Y"), R.drawable.tracker_ovulation);
        // Group 3 stores index 3, again equal to its outer key, just as groups 0, 1 and 2 store 0,
        // 1 and 2.
        childMap.put(StringDecoder.decode("G2UCZwp0", "8lTiaz3P"), 3);
        map.put(3, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("NGEVZQ==", "liDrIpRf"), R.string.tracker_calendar_icon_weight);
        childMap.put(StringDecoder.decode("M21n", "FK1rDLmk"), R.drawable.tracker_weight);
        childMap.put(StringDecoder.decode("G2UCZwp0", "J9n4qX5k"), 4);
        map.put(4, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("NGEVZQ==", "ePNteOhu"), R.string.tracker_calendar_icon_exercise);
        childMap.put(StringDecoder.decode("BW1n", "84ya7a1V"), R.drawable.tracker_exercise);
        childMap.put(StringDecoder.decode("LWURZwd0", "2OkhkutX"), 5);
        map.put(5, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("NGEVZQ==", "zBVBPK4V"), R.string.tracker_calendar_icon_sex);
        childMap.put(StringDecoder.decode("GW1n", "R8p6s7Go"), R.drawable.tracker_sex);
        childMap.put(StringDecoder.decode("P2VbZyV0", "JjH2MQlt"), 6);
        map.put(6, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("AmEGZQ==", "RknRSn53"), R.string.tracker_calendar_icon_cervical);
        childMap.put(StringDecoder.decode("BW1n", "0hd9LEJV"), R.drawable.tracker_cervipos);
        childMap.put(StringDecoder.decode("G2UCZwp0", "ri0Hcs5q"), 7);
        // The cervical group uses the tracker_cervipos drawable, while
        // CervicalIconMaps.getCervicalIcon picks among the cervipos_ grid drawables for a single
        // note.
        map.put(7, childMap);
        return map;
    }
}
