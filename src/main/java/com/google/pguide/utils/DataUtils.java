package com.google.pguide.utils;

import android.content.res.AssetManager;

public class DataUtils {

    static {
        try {
            System.loadLibrary("pg-lib");
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static native String getString(String name);
    public static native String getData(AssetManager assetManager, String fileName);

    public static String getStringSafe(String key) {
        try {
            return getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDataSafe(AssetManager assetManager, String fileName) {
        try {
            return getData(assetManager, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
