package workout;

import java.io.Serializable;

/**
 * A spoken or shown tip of an exercise: its kind and text.
 */
public class ExerciseAction implements Serializable {
    public int type;
    public String text;

    public ExerciseAction(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
