/*
 * Two-valued state, OPEN or CLOSE, with no behavior attached to either constant.
 */
package com.seltavio.dalnolor.view.calendar.month.schedule;

public enum ScheduleState {
    OPEN, CLOSE;
}
