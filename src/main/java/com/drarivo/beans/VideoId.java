/*
 * Wraps one video id string as a Parcelable. writeToParcel and the Parcel constructor carry only
 * that string, so both must keep writing and reading the same fields in the same order.
 */
package com.drarivo.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class VideoId implements Parcelable {
    public String id;

    public VideoId(String id) {
        this.id = id;
    }

    public VideoId(String id, String addtime, String part, String size) {
        this.id = id;
    }

    protected VideoId(Parcel in) {
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<VideoId> CREATOR = new Creator<VideoId>() {
        @Override
        public VideoId createFromParcel(Parcel in) {
            return new VideoId(in);
        }

        @Override
        public VideoId[] newArray(int size) {
            return new VideoId[size];
        }
    };
}
