/*
 * Parses a note's symptom string into an ordered map from symptom id to duration, keeping only ids
 * that PeriodPredictor.isTrackedType accepts. Entries are split on one StringDecoder delimiter,
 * and each entry is split into id and duration at the last occurrence of a second one. A null
 * string yields an empty map.
 */
package app.period;

import app.prediction.PeriodPredictor;
import app.text.StringDecoder;

import com.seltavio.dalnolor.model.Note;

import java.util.LinkedHashMap;
import java.util.StringTokenizer;

/**
 * 
 * <p> 代表Note症状 </p> 
 *
 *
 */
public class NoteSymptoms {

    // 症状和时长
    public LinkedHashMap<Integer, Integer> symptoms = new LinkedHashMap<Integer, Integer>();

    public NoteSymptoms(Note note) {
        String symptomString = note.getSymptoms();
        if (symptomString == null) {
            symptomString = "";
        }
        StringTokenizer tokenizer = new StringTokenizer(symptomString, StringDecoder.decode("Iw==", "qHrnN0w4"));
        String noteString;
        int symptomId;
        Integer durationInteger;
        while (tokenizer.hasMoreElements()) {
            noteString = "" + tokenizer.nextElement();
            // Tokens without the second separator are skipped. A repeated id keeps its first
            // position in the map but takes the later duration. Non-numeric parts throw
            // NumberFormatException.
            if (noteString.contains(StringDecoder.decode("Og==", "eyDtni6h"))) {
                symptomId = Integer.valueOf(noteString.substring(0, noteString.lastIndexOf(StringDecoder.decode("Og==", "iX86qgy7"))));
                durationInteger = Integer.valueOf(noteString.substring(noteString.lastIndexOf(StringDecoder.decode("Og==", "mBmP4euL")) + 1));
                if (PeriodPredictor.isTrackedType(symptomId)) {
                    symptoms.put(symptomId, durationInteger);
                }
            }
        }
    }
}
