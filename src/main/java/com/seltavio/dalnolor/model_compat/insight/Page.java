/*
 * Serializable value object for one page of an article: its number, offset, size, background
 * colour, footer text, a header TextItem and a grid of TextItem rows. It only stores and returns
 * what its setters are given, with nothing computed or checked.
 */
package com.seltavio.dalnolor.model_compat.insight;

import java.io.Serializable;
import java.util.ArrayList;

public class Page implements Serializable {
    private int pageNumber;
    private int offset;
    private int height;
    private int width;
    /**
     * Background colour and footer start as empty strings, so their getters return "" rather than
     * null until set.
     */
    private String backgroundColor = "";
    private String footer = "";
    private TextItem header;
    /**
     * A list of rows, each a list of TextItems. It stays null until setRows is called. The getter
     * returns the stored list itself, so callers' changes show up in this page.
     */
    private ArrayList<ArrayList<TextItem>> rows;

    public Page() {
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setBackgroundColor(String bgColor) {
        backgroundColor = bgColor;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getOffset() {
        return offset;
    }

    public int getWidth() {
        return width;
    }

    public TextItem getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public ArrayList<ArrayList<TextItem>> getRows() {
        return rows;
    }

    public void setHeader(TextItem header) {
        this.header = header;
    }

    public void setRows(ArrayList<ArrayList<TextItem>> rows) {
        this.rows = rows;
    }
}
