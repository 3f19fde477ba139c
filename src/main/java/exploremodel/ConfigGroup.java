package exploremodel;

import com.cylalor.explore.vo.SearchItemConfigVo;

import java.util.List;

/**
 * A search config's group of tags before their data is loaded: a title string resource and the
 * items, each naming a workout or workout list by id.
 */
public class ConfigGroup {

    private final int titleResId;
    private final List<SearchItemConfigVo> items;

    public ConfigGroup(int titleResId, List<SearchItemConfigVo> items) {
        this.titleResId = titleResId;
        this.items = items;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public List<SearchItemConfigVo> getItems() {
        return items;
    }
}
