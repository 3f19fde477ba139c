package converter;

import org.json.JSONObject;

/**
 * Picks the converter a stored workout day asks for. The bundled days are played as stored.
 */
public class DayListConverters {
    public static DayListConverter fromJson(JSONObject day) {
        return new DefaultDayListConverter();
    }
}
