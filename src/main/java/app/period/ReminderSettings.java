/*
 * Serializable holder of four settings flags and a version number, with plain getters and setters.
 * New instances start visible and unlocked, with the sync and password flags false and version 0.
 */
package app.period;

import java.io.Serializable;

/**
 * 提醒设置
 */
public class ReminderSettings implements Serializable {
    private int version;
    private boolean locked;
    private boolean syncEnabled;
    private boolean passwordSet;
    private boolean visible;

    public ReminderSettings() {
        // visible is the only field whose starting value differs from the Java default; locked is
        // set to false explicitly.
        visible = true;
        locked = false;
    }

    public int getVersion() {
        return version;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setSyncEnabled(boolean value) {
        syncEnabled = value;
    }

    public void setPasswordSet(boolean value) {
        passwordSet = value;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
