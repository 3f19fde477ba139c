/*
 * Parses a note's mood string into a list of integers, splitting on a delimiter produced by
 * StringDecoder; a null string gives an empty list.
 */
package app.period;

import app.text.StringDecoder;

import com.seltavio.dalnolor.model.Note;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * 
 * <p> 表示 Note Moods </p> 
 *
 *
 */
public class NoteMoods {

    // 情绪数组
    public ArrayList<Integer> moods = new ArrayList<>();

    public NoteMoods(Note note) {
        String moodString = note.getMoods();
        if (moodString == null) {
            moodString = "";
        }
        StringTokenizer tokenizer = new StringTokenizer(moodString, StringDecoder.decode("LA==", "2NuQyEtm"));
        while (tokenizer.hasMoreElements()) {
            // Integer.parseInt throws NumberFormatException on any non-numeric token, which aborts
            // construction.
            int moodValue = Integer.parseInt(tokenizer.nextElement().toString());
            moods.add(moodValue);
        }
    }

}
