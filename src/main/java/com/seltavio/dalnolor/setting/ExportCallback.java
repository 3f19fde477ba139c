package com.seltavio.dalnolor.setting;

import com.seltavio.dalnolor.googledrive.GoogleSignInHelper;

class ExportCallback implements GoogleSignInHelper.SignInCallback {
    private final UserInfoActivity activity;
    private final String nameArg;
    private final String valueArg;

    ExportCallback(UserInfoActivity activity, String s, String s1) {
        this.activity = activity;
        this.nameArg = s;
        this.valueArg = s1;
    }

    @Override
    public void onSuccess() {
        UserInfoActivity.startBackupFlow(activity, nameArg, valueArg);
    }

    @Override
    public void onFailure(String error) {
    }
}
