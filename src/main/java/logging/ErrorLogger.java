package logging;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object built one value at a time; toString() gives its text. */
public class ErrorLogger {
    private final JSONObject json = new JSONObject();

    public ErrorLogger put(String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
