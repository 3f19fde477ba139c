package adapter;

import java.util.ArrayList;

import androidx.viewpager.widget.ViewPager;

import app.article.ui2.ArticleImagePagerAdapter;
import app.base.BaseActivity;
import app.model2.Article;

/** The article pager of the detail screen's intro; switched shows the page's second item. */
public class AdInteractionTrackerImpl extends ArticleImagePagerAdapter {

    public AdInteractionTrackerImpl(BaseActivity context, ArrayList<Article> articles, ViewPager viewPager) {
        super(context, articles, viewPager);
    }

    public void setSwitched(boolean switched) {
        refreshCurrentPage(switched);
    }
}
