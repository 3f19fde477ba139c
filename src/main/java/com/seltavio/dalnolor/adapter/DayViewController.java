package com.seltavio.dalnolor.adapter;

/**
 * Owner of the calendar day cells: a cell tells it when its one-time check animation has run.
 */
public interface DayViewController {
    void setAnimate(boolean animate);
}
