package com.torsavia.inplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoPlayListBean implements Parcelable {

    public String title;
    public long addedTime;
    public String path;
    public long size;
    public int position = -1;

    public int playCount = -1;

    public VideoPlayListBean() {}

    private VideoPlayListBean(Parcel in) {
        title = in.readString();
        addedTime = in.readLong();
        path = in.readString();
        size = in.readLong();
        position = in.readInt();
        playCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(addedTime);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(position);
        dest.writeInt(playCount);
    }

    public static final Creator<VideoPlayListBean> CREATOR = new Creator<VideoPlayListBean>() {
        @Override
        public VideoPlayListBean createFromParcel(Parcel in) {
            return new VideoPlayListBean(in);
        }

        @Override
        public VideoPlayListBean[] newArray(int size) {
            return new VideoPlayListBean[size];
        }
    };

}
