/*
 * Extends StateEntry with sync bookkeeping: last sync time, retry count, status, and a local copy
 * of the update time. Its overridden setters keep this extra state in step with the superclass.
 */
package model;

import entity.StateEntry;

public class SyncState extends StateEntry {
    private long lastSyncTime;
    private int retryCount;
    private int syncStatus;
    private long lastUpdateTime = 0;

    @Override // entity.StateEntry
    public void setUpdateTime(long time) {
        super.setUpdateTime(time);
        this.lastUpdateTime = time;
    }

    @Override // entity.StateEntry
    public void setSynced(boolean synced) {
        // Any setSynced call, true or false, zeroes retryCount before the superclass records the
        // flag.
        setRetryCount(0);
        super.setSynced(synced);
    }

    public long getLastSyncTime() {
        return this.lastSyncTime;
    }

    public int getSyncStatus() {
        return this.syncStatus;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setLastSyncTime(long time) {
        this.lastSyncTime = time;
    }

    public void setSyncStatus(int i) {
        this.syncStatus = i;
    }

    public void setRetryCount(int i) {
        this.retryCount = i;
    }
}
