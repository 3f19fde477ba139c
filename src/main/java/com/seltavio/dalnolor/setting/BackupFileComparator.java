package com.seltavio.dalnolor.setting;

import java.util.Comparator;

import com.seltavio.dalnolor.googledrive.ShowFile;

class BackupFileComparator implements Comparator<ShowFile> {
    private final UserInfoActivity activity;

    BackupFileComparator(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(ShowFile lhs, ShowFile rhs) {
        if(lhs.getDate(0) < rhs.getDate(0)) {
            return 1;
        }
        if(lhs.getDate(0) > rhs.getDate(0)) {
            return -1;
        }
        return 0;
    }
}
