/*
 * A serializable data holder for one article. It has a header page, a list of item pages, a title,
 * sizes and depth, visibility, lock and flag state, and lists of badges and tags. Each field is
 * read and written only through its accessors. The list setters store the list they are given
 * rather than a copy.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;

public class Article implements Serializable {
    private ArticlePage header;
    private String title;
    private int width;
    /**
     * Starts as an empty list, so getItems is non-null unless setItems is given null.
     */
    private ArrayList<ArticlePage> items = new ArrayList<>();
    private int height;
    /**
     * Visible defaults to true; locked and flagged default to false.
     */
    private boolean visible = true;
    private boolean locked;
    private ArrayList<CategoryInfo> badges = new ArrayList<CategoryInfo>();
    private int depth;
    private boolean flagged = false;
    private ArrayList<TagInfo> tags = new ArrayList<TagInfo>();


    public Article() {
    }

    public ArticlePage getHeader() {
        return header;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Returns the list held by this object, so changes the caller makes to it change this
     * article's pages.
     */
    public ArrayList<ArticlePage> getItems() {
        return items;
    }

    public int getHeight() {
        return height;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setBadges(ArrayList<CategoryInfo> badges) {
        this.badges = badges;
    }

    public void setHeader(ArticlePage header) {
        this.header = header;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Keeps the given list itself, so later changes to that list show through getItems.
     */
    public void setItems(ArrayList<ArticlePage> items) {
        this.items = items;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setTags(ArrayList<TagInfo> tags) {
        this.tags = tags;
    }
}
