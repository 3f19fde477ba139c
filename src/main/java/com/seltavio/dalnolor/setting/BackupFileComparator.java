package com.seltavio.dalnolor.setting;

import java.util.Comparator;

import app.drive.DriveFileEntry;

class BackupFileComparator implements Comparator<DriveFileEntry> {
    private final UserInfoActivity activity;

    BackupFileComparator(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(DriveFileEntry lhs, DriveFileEntry rhs) {
        if(lhs.getTimeAt(0) < rhs.getTimeAt(0)) {
            return 1;
        }
        return -1;
    }
}
