package converter;

import com.google.gson.avo.ActionListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the day's steps as stored.
 */
public class DefaultDayListConverter implements DayListConverter {
    @Override
    public List<ActionListVo> convert(List<ActionListVo> list) {
        return new ArrayList<>(list);
    }
}
