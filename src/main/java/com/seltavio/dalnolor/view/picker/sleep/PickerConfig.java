package com.seltavio.dalnolor.view.picker.sleep;

/** The scale of a {@link TimePickerView}: how many ticks, how far apart, how many in sight. */
public class PickerConfig {
    private final int tickCount;
    private final float tickSpacing;
    private final int visibleTicks;

    public PickerConfig(int tickCount, float tickSpacing, int visibleTicks) {
        this.tickCount = tickCount;
        this.tickSpacing = tickSpacing;
        this.visibleTicks = visibleTicks;
    }

    public int getTickCount() {
        return tickCount;
    }

    public float getTickSpacing() {
        return tickSpacing;
    }

    public int getVisibleTicks() {
        return visibleTicks;
    }
}
