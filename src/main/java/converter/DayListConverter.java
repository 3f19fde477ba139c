package converter;

import com.google.gson.avo.ActionListVo;

import java.util.List;

/**
 * Turns the steps of a workout day as stored into the steps the day is played with.
 */
public interface DayListConverter {
    List<ActionListVo> convert(List<ActionListVo> list);
}
