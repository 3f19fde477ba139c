/*
 * A serializable description of one page of an article. It holds a name, index, type, sizes,
 * margin, weight, scale, column count, text fields and colour. It also holds a grid of ContentItem
 * cells, a SourceInfo decoration and a ContentItem used as its style. The string fields start
 * empty rather than null. The rows grid and style start null until their setters are called.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticlePage implements Serializable {
    private String name;
    private String label = "";

    private int index;
    /**
     * Starts as TYPE_DEFAULT, the first of the two ItemType constants.
     */
    private ItemType type = ItemType.TYPE_DEFAULT;
    private String color = "";
    private int width;
    private int height;
    /**
     * The outer list holds the rows and each inner list holds the cells of one row; the whole
     * value stays null until setRows is called.
     */
    private ArrayList<ArrayList<ContentItem>> rows;
    private int columns;
    private float scale;
    private String hint = "";
    private String subtitle = "";
    private int weight;
    private int margin;


    /**
     * Starts as an empty SourceInfo, so getDecoration is non-null unless setDecoration is passed
     * null.
     */
    private SourceInfo decoration = new SourceInfo();
    /**
     * Unlike decoration, this starts null, so callers of getStyle must handle null until setStyle
     * runs.
     */
    private ContentItem style;

    public ArticlePage() {
    }

    public void setDecoration(SourceInfo decoration) {
        this.decoration = decoration;
    }

    public void setStyle(ContentItem style) {
        this.style = style;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getHint() {
        return hint;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getColor() {
        return color;
    }

    /**
     * Returns the stored nested lists themselves, not a copy, so edits to them change this page.
     */
    public ArrayList<ArrayList<ContentItem>> getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public int getWidth() {
        return width;
    }

    public String getLabel() {
        return label;
    }

    public float getScale() {
        return scale;
    }

    public int getMargin() {
        return margin;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public ItemType getType() {
        return type;
    }

    public SourceInfo getDecoration() {
        return decoration;
    }

    public ContentItem getStyle() {
        return style;
    }

    public int getIndex() {
        return index;
    }

    public int getWeight() {
        return weight;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setRows(ArrayList<ArrayList<ContentItem>> rows) {
        this.rows = rows;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * The kind of page: the default kind or a customised one.
     */
    public enum ItemType {
        TYPE_DEFAULT,
        TYPE_CUSTOMIZE
    }
}
