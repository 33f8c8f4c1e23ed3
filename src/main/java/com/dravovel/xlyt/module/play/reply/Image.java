/*
 * Holds one picked image and lets it travel between screens as a Parcelable.
 */
package com.dravovel.xlyt.module.play.reply;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一张待发布的图片：相册选中或拍照得到的本地文件，path 为文件的绝对路径
 */
public class Image implements Parcelable {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Changing one order without
     * the other mixes up the values.
     */
    protected Image(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        isSelected = in.readByte() != 0;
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
        // The boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * The Parcelable machinery uses CREATOR to rebuild Image objects and arrays from a Parcel.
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
