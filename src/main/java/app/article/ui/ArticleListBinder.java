/*
 * Sets up a horizontal RecyclerView of article cards for one section: it pins the font scale to
 * 1.0, builds one row map per article between two loading rows, and attaches an ArticleCardAdapter
 * over them. Failures are printed and leave the view without a new adapter.
 */
package app.article.ui;

import app.model2.Article;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class ArticleListBinder {
    public static void bind(Activity activity, RecyclerView recyclerView, ArrayList<Article> articles, String sectionName) {
        try {
            try {
                Configuration configuration = activity.getResources().getConfiguration();
                // Pinning the scale at 1.0 keeps card text the same size whatever the system font
                // setting; it is written back only when it differs.
                if (configuration.fontScale != 1.0f) {
                    configuration.fontScale = 1.0f;
                    activity.getResources().updateConfiguration(configuration, null);
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(null);

            ArrayList<HashMap<String, Object>> items = new ArrayList<>();

            HashMap<String, Object> loading = new HashMap<>();
            loading.put("type", 1);
            items.add(loading);

            // For 3 articles the rows are loading, indexes 0 to 2, loading: five in all.
            for (int i = 0, n = articles.size(); i < n; i++) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("type", 0);
                item.put("articleIndex", i);
                items.add(item);
            }

            HashMap<String, Object> loadingEnd = new HashMap<>();
            loadingEnd.put("type", 1);
            items.add(loadingEnd);

            recyclerView.setAdapter(new ArticleCardAdapter(activity, items, articles, sectionName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
