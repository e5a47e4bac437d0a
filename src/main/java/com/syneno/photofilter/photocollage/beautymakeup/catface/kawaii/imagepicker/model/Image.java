/*
 * Crosses activity boundaries inside Intent extras as a Parcelable.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of the device: its media store id, file name and absolute path.
 */
public class Image implements Parcelable {
    private long id;
    private String name;
    private String path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    protected Image(Parcel in) {
        // Reads id, name and path in the order writeToParcel writes them. The two must change
        // together, or the fields shift.
        this(in.readLong(), in.readString(), in.readString());
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
    }

    /**
     * Android uses CREATOR to rebuild Images, and arrays of them, from a Parcel, as
     * getParcelableArrayListExtra does.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
