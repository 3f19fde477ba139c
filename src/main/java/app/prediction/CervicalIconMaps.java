/*
 * Builds Android resource-id tables and lookups for flow and cervix display. The two builders
 * return insertion-ordered maps from an integer slot to a small child map that holds a string
 * resource and a drawable resource under keys from StringDecoder.decode. The two lookup methods
 * read fields of a Note and choose a drawable through switch statements. No state is shared
 * between calls, and every builder call creates new maps, so a caller may change a result without
 * affecting later calls.
 */
package app.prediction;

import app.text.StringDecoder;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CervicalIconMaps {

    /**
     * Fills slots 0 to 5 in order, so iteration runs 0, 1, 2, 3, 4, 5. Slots 0 to 4 pair a
     * tracker_ flow string with its flow drawable, and slot 5 pairs data_not_set with
     * default_icon.
     */
    public static LinkedHashMap<Integer, HashMap<String, Integer>> buildFlowIcons() {
        LinkedHashMap<Integer, HashMap<String, Integer>>  map = new LinkedHashMap<Integer, HashMap<String, Integer>>() ;
        HashMap<String, Integer> childMap = new HashMap<String, Integer>();

        childMap.put(StringDecoder.decode("AmEGZQ==", "9gL7W0uS"), R.string.tracker_noflow);
        childMap.put(StringDecoder.decode("M21n", "VAOGNnUg"), R.drawable.flow_none);
        map.put(0, childMap);

        // Each slot gets a new child map. If one instance were reused, every slot would point to
        // the same object and show only the last values written.
        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("NGEVZQ==", "sDtPkGzj"), R.string.tracker_heavyflow);
        childMap.put(StringDecoder.decode("BW1n", "05GlPeE4"), R.drawable.flow_heavy);
        map.put(1, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("AmEGZQ==", "CH8BK103"), R.string.tracker_lightflow);
        childMap.put(StringDecoder.decode("BW1n", "iRS1tpo0"), R.drawable.flow_light);
        map.put(2, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("NGEVZQ==", "JV2enjW2"), R.string.tracker_mediumflow);
        childMap.put(StringDecoder.decode("BW1n", "sraUj17R"), R.drawable.flow_medium);
        map.put(3, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("O2FUZQ==", "W8U9xZVN"), R.string.tracker_spotting);
        childMap.put(StringDecoder.decode("G21n", "tHrKWn2k"), R.drawable.spotting);
        map.put(4, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("NGEVZQ==", "g6eysEyB"), R.string.data_not_set);
        childMap.put(StringDecoder.decode("M21n", "xv8rxsRN"), R.drawable.default_icon);
        map.put(5, childMap);
        return map;
    }

    /**
     * Picks one of nine drawables from a 3-by-3 grid: the outer switch uses the cervical position
     * and the inner one uses the cervix value. Any value other than 1 or 3 falls into the middle
     * row or column, named 2. For example, position 3 with cervix 7 gives cervipos_3_2, and
     * position 0 with cervix 1 gives cervipos_2_1.
     */
    public static int getCervicalIcon(Note note) {
        switch (note.getCervicalPosition()) {
            case 1:
                switch (note.getCervix()) {
                    case 1:
                        return R.drawable.cervipos_1_1;
                    case 3:
                        return R.drawable.cervipos_1_3;
                    default:
                        return R.drawable.cervipos_1_2;
                }
            case 3:
                switch (note.getCervix()) {
                    case 1:
                        return R.drawable.cervipos_3_1;
                    case 3:
                        return R.drawable.cervipos_3_3;
                    default:
                        return R.drawable.cervipos_3_2;
                }
            default:
                switch (note.getCervix()) {
                    case 1:
                        return R.drawable.cervipos_2_1;
                    case 3:
                        return R.drawable.cervipos_2_3;
                    default:
                        return R.drawable.cervipos_2_2;
                }
        }
    }

    /**
     * Returns a one-slot table at key 0 with the same pair as slot 5 of buildFlowIcons:
     * data_not_set with default_icon.
     */
    public static LinkedHashMap<Integer, HashMap<String, Integer>> buildDefaultIcons() {
        LinkedHashMap<Integer, HashMap<String, Integer>> map = new LinkedHashMap<Integer, HashMap<String, Integer>>() ;
        HashMap<String, Integer> childMap = new HashMap<String, Integer>();

        childMap.put(StringDecoder.decode("AmEGZQ==", "R0jSB5xH"), R.string.data_not_set);
        childMap.put(StringDecoder.decode("BW1n", "VVYwZpDS"), R.drawable.default_icon);
        map.put(0, childMap);
        return map;
    }

    /**
     * Only textures 1 and 3 have their own drawable. Every other value, including 2, falls through
     * the switch to texture_null, so texture 2 gives texture_null rather than a cervex drawable.
     */
    public static int getCervicalTextureIcon(Note note) {
        switch (note.getCervicalTexture()) {
            case 1: return R.drawable.cervex_1;
            case 3: return R.drawable.cervex_3;
        }
        return R.drawable.texture_null;
    }
}
