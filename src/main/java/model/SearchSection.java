package model;

import com.cylalor.explore.vo.SearchItemConfigVo;

import java.util.List;

/**
 * One titled group of the search screen's tags, as ExploreDataLoader builds it from a ConfigGroup
 * whose items have their data attached.
 */
public class SearchSection {

    private final String title;
    private final List<SearchItemConfigVo> items;

    public SearchSection(String title, List<SearchItemConfigVo> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<SearchItemConfigVo> getItems() {
        return items;
    }
}
