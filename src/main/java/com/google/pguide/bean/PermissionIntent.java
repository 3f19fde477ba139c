package com.google.pguide.bean;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class PermissionIntent implements Parcelable {

    public int type;//权限类型
    public Intent intent;//跳转intent
    public int requestCode = -1;
    public int state = -1;

    public String value;

    public PermissionIntent(int type) {
        this.type = type;
    }

    protected PermissionIntent(Parcel in) {
        type = in.readInt();
        intent = in.readParcelable(PermissionIntent.class.getClassLoader());
        requestCode = in.readInt();
        value = in.readString();
    }

    public void parseFromIntent(Intent i) {
        parseTag(i, null);
    }

    public void parseTag(Intent i, String tag) {
        List<String> tagList = i.getStringArrayListExtra("tag");
        if (tagList != null) {
            if (TextUtils.isEmpty(tag)) {
                tag = tagList.get(0);
            } else {
                boolean has = false;
                for (String key : tagList) {
                    if (TextUtils.equals(key, tag)) {
                        has = true;
                        break;
                    }
                }
                if (!has) return;
            }
            value = i.getStringExtra(tag);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(intent, flags);
        dest.writeInt(requestCode);
        dest.writeString(value);
    }

    public static final Creator<PermissionIntent> CREATOR = new Creator<PermissionIntent>() {
        @Override
        public PermissionIntent createFromParcel(Parcel in) {
            return new PermissionIntent(in);
        }

        @Override
        public PermissionIntent[] newArray(int size) {
            return new PermissionIntent[size];
        }
    };
}
