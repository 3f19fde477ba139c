/*
 * Prepares a horizontal RecyclerView for one Article. It resets the font scale to 1, sets a
 * horizontal layout without item animations and attaches an InsightCardAdapter. The adapter's list
 * always begins and ends with a placeholder item (type 1), with the header and then the styled
 * pages as content items (type 0) between them.
 */
package ui.insight;

import app.model2.Article;
import app.model2.ArticlePage;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 内容流数据列表设置
 */
public class InsightListSetup {

    /**
     * 构造数据列表
     *
     * @param insight 洞察内容
     * @return 数据列表
     */
    private static ArrayList<HashMap<String, Object>> buildItems(Article insight) {
        // 初始化内容列表
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        // 添加占位元素
        HashMap<String, Object> placeItem1 = new HashMap<>();
        placeItem1.put("type", 1);
        items.add(placeItem1);
        // 添加卡头
        if (insight.getHeader() != null && insight.getHeader().getStyle() != null) {
            HashMap<String, Object> headerItem = new HashMap<>();
            headerItem.put("type", 0);
            headerItem.put("page", insight.getHeader());
            items.add(headerItem);
        }
        // 添加卡片
        for (int i = 0, j = insight.getItems().size(); i < j; i++) {
            ArticlePage page = insight.getItems().get(i);
            if (page.getStyle() != null) {
                HashMap<String, Object> pageItem = new HashMap<>();
                pageItem.put("type", 0);
                pageItem.put("page", page);
                items.add(pageItem);
            }
        }
        // 添加占位元素
        HashMap<String, Object> placeItem2 = new HashMap<>();
        placeItem2.put("type", 1);
        items.add(placeItem2);
        return items;
    }

    /**
     * 内容数据列表配置
     *
     * @param activity     上下文
     * @param listView     列表组件
     * @param insight      洞察内容
     * @param tag          名称
     */
    public static void setupRecyclerView(Activity activity, RecyclerView listView, Article insight, String tag) {
        try {
            // 重置组件显示比例
            try {
                Configuration config = activity.getResources().getConfiguration();
                // Forcing 1.0 keeps the system font-size setting from enlarging card text.
                // updateConfiguration changes the activity's shared Resources, so other views in
                // the activity are affected too.
                if (config.fontScale != 1.0f) {
                    config.fontScale = 1.0f;
                    activity.getResources().updateConfiguration(config, null);
                }
            } catch (ClassCastException except) {
                except.printStackTrace();
            }
            // 设置布局方向
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listView.setLayoutManager(layoutManager);
            // 关闭条目动画
            listView.setItemAnimator(null);
            // 数据绑定
            listView.setAdapter(new InsightCardAdapter(activity, insight, buildItems(insight), tag));
        } catch (Exception except) {
            // A failure here only logs, so the list may be left without an adapter or layout
            // manager.
            except.printStackTrace();
        }
    }
}
