package workout;

import java.io.Serializable;

/**
 * A named picture set of an exercise (its folder) and the time each picture shows (ms).
 */
public class SpeedOption implements Serializable {
    public String name;
    public int speed;
}
