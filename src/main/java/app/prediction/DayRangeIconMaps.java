/*
 * Builds one insertion-ordered table from integer day codes to a child map that pairs a day label
 * string resource with an album drawable under keys from StringDecoder.decode. The codes are
 * inserted as 2, 10, 15, 18, 30, 43, 24, 35, 3. A LinkedHashMap keeps that order on iteration, so
 * 43 comes before 24 and code 3 comes last. Every call returns new maps that no other caller
 * shares.
 */
package app.prediction;

import app.text.StringDecoder;

import com.seltavio.dalnolor.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DayRangeIconMaps {


    /**
     * Some codes here also key NoteLabels.getNoteLabels, but with different string resources. For
     * example, 24 maps to day_on_period here and to date_note_on_period there, and 30 maps to
     * day_period_start here and to date_note_period_start there. Code 2 means day_flow_start here
     * but light-flow text there, so a shared code does not always carry a matching meaning.
     */
    public static LinkedHashMap<Integer, HashMap<String, Integer>> buildDayRangeIcons() {
        LinkedHashMap<Integer, HashMap<String, Integer>> map = new LinkedHashMap<Integer, HashMap<String, Integer>>() ;
        HashMap<String, Integer> childMap = new HashMap<String, Integer>();

        childMap.put(StringDecoder.decode("NGEVZQ==", "xDjczXJr"), R.string.day_flow_start);
        childMap.put(StringDecoder.decode("M21n", "4zeceWuR"), R.drawable.album_7);
        map.put(2, childMap);

        // A new child map per code keeps each code's label and drawable separate. Reusing the
        // previous map would overwrite its entries.
        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("NGEVZQ==", "zpwx4xA1"), R.string.day_before_ovulation);
        childMap.put(StringDecoder.decode("BW1n", "ZSgHvTFg"), R.drawable.album_15);
        map.put(10, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("NGEVZQ==", "PchUNdhv"), R.string.day_ovulation);
        childMap.put(StringDecoder.decode("BW1n", "EsdSrXQe"), R.drawable.album_16);
        map.put(15, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("AmEGZQ==", "xHI3alr9"), R.string.day_after_ovulation);
        childMap.put(StringDecoder.decode("D21n", "YwfZ7V2Z"), R.drawable.album_17);
        map.put(18, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("FmE_ZQ==", "97xRrNH9"), R.string.day_period_start);
        childMap.put(StringDecoder.decode("M21n", "2ZwwtUxo"), R.drawable.album_21);
        map.put(30, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("NGEVZQ==", "cLhsKrbQ"), R.string.day_not_on_period);
        childMap.put(StringDecoder.decode("BW1n", "LcaiyiLT"), R.drawable.album_4);
        map.put(43, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("FGEVZQ==", "14zx7oVe"), R.string.day_on_period);
        childMap.put(StringDecoder.decode("BW1n", "KlLbW0Ed"), R.drawable.album_2);
        map.put(24, childMap);

        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("AmEGZQ==", "NqC2qva8"), R.string.day_before_period);
        childMap.put(StringDecoder.decode("Bm1n", "AzoeFX7g"), R.drawable.album_33);
        map.put(35, childMap);

        // Code 3 is inserted after every other code, so iteration reaches it last even though it
        // is the second-smallest key.
        childMap = new HashMap<String, Integer>();
        childMap.put(StringDecoder.decode("NGEVZQ==", "uJ8loz6y"), R.string.day_period_day);
        childMap.put(StringDecoder.decode("M21n", "bXerCbcw"), R.drawable.album_6);
        map.put(3, childMap);

        return map;
    }




}
