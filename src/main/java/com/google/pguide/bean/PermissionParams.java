package com.google.pguide.bean;

import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;

import com.seltavio.dalnolor.R;

import holder.AppContextHolder;

import guideutils.ParamUtils;
import guideutils.RomUtils;

public class PermissionParams extends BaseBean {

    public String home = ParamUtils.getHome();
    public String lang = ParamUtils.getLanguage();
    public String lang_os = ParamUtils.getOsLanguage();
    public String pkg = AppContextHolder.app.getPackageName();
    public String app_name = AppContextHolder.app.getString(R.string.app_name);
    public String os = Build.VERSION.RELEASE;
    public String os_sdk = "" + Build.VERSION.SDK_INT;
    public String brand = RomUtils.getBrand();
    public String device;

    public PermissionParams() {
        String str = Build.DEVICE;
        device = TextUtils.isEmpty(str) ? "" : str.toLowerCase();
    }

    @Override
    public String toString() {
        StringBuffer params = new StringBuffer();
        params.append("permission2.php?");
        params.append("home=" + home)
                .append("&lang=" + lang)
                .append("&lang_os=" + lang_os)
                .append("&pkg=" + pkg)
                .append("&app_name=" + URLEncoder.encode(app_name))
                .append("&os=" + os)
                .append("&os_sdk=" + os_sdk)
                .append("&brand=" + brand)
                .append("&device=" + device);
        return params.toString();
    }
}
