package com.seltavio.dalnolor.model_compat;

import java.io.Serializable;

public class PeriodEdit implements Serializable {
    private boolean isMensesStart;
    private boolean isMensesEnd;
    private boolean isSelected = true;
    private int index;
    private boolean isAutoEnd = false;

    public int getIndex() {
        return index;
    }

    public boolean isAutoEnd() {
        return isAutoEnd;
    }

    public boolean isMensesEnd() {
        return isMensesEnd;
    }

    public boolean isMensesStart() {
        return isMensesStart;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAutoEnd(boolean autoEnd) {
        isAutoEnd = autoEnd;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMensesEnd(boolean mensesEnd) {
        isMensesEnd = mensesEnd;
    }

    public void setMensesStart(boolean mensesStart) {
        isMensesStart = mensesStart;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
