/*
 * Serializable holder for one numbered article and its list of pages. When no title text is set,
 * the title falls back to the article number.
 */
package com.seltavio.dalnolor.model_compat.insight;

import java.io.Serializable;
import java.util.ArrayList;

public class Article implements Serializable {
    private int number;
    private String title = "";
    private ArrayList<Page> pages;

    public Article() {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        // An empty title returns the number as text, so number 7 with no title gives "7".
        if (title.equals("")) {
            return String.valueOf(number);
        } else {
            return title;
        }
    }

    public ArrayList<Page> getPages() {
        return pages;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPages(ArrayList<Page> pages) {
        this.pages = pages;
    }
}
