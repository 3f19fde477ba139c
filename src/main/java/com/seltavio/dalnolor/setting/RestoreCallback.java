package com.seltavio.dalnolor.setting;

import com.seltavio.dalnolor.googledrive.GoogleSignInHelper;

class RestoreCallback implements GoogleSignInHelper.SignInCallback {
    private final UserInfoActivity activity;

    RestoreCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        UserInfoActivity.startRestoreFlow(activity);
    }

    @Override
    public void onFailure(String error) {
    }
}
