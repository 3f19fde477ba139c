package com.seltavio.dalnolor.setting;

import app.text.StringDecoder;

import java.util.Comparator;
import java.util.HashMap;

class RevisionTimeComparator implements Comparator<HashMap<String, String>> {
    private final UserInfoActivity activity;

    RevisionTimeComparator(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
        if(Long.parseLong(o1.get(StringDecoder.decode("", ""))) < Long.parseLong(o2.get(StringDecoder.decode("", "")))) {
            return 1;
        }
        return Long.parseLong(o1.get(StringDecoder.decode("", ""))) == Long.parseLong(o2.get(StringDecoder.decode("", ""))) ? 0 : -1;
    }
}
