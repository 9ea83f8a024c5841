/*
 * Holds a broker's id, phone, icon path, nickname, true name and name, and can be written to and
 * rebuilt from an Android Parcel so it can travel in an Intent or Bundle. writeToParcel and the
 * Parcel constructor must read and write the fields in the same order.
 */
package com.alrilin.shine.zhaofang.Profile.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Broker implements Parcelable{

    int id;
    String phone;
    String icon;
    String nickName;
    String trueName;
    String name;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Required by Parcelable; the system uses it to rebuild single Broker objects and arrays of
     * them from a parcel.
     */
    public static final Creator<Broker> CREATOR = new Creator<Broker>() {
        @Override
        public Broker createFromParcel(Parcel source) {
            return new Broker(source);
        }

        @Override
        public Broker[] newArray(int size) {
            return new Broker[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as id, nickName, trueName, icon, phone, name, not in declaration
        // order. The Parcel constructor reads them back in this exact order, so a new field must
        // go at the same place in both.
        dest.writeInt(this.id);
        dest.writeString(this.nickName);
        dest.writeString(this.trueName);
        dest.writeString(this.icon);
        dest.writeString(this.phone);
        dest.writeString(this.name);
    }

    /**
     * Empty constructor for building a Broker field by field through the setters.
     */
    public Broker() {
    }

    protected Broker(Parcel in) {
        this.id = in.readInt();
        this.nickName = in.readString();
        this.trueName = in.readString();
        this.icon = in.readString();
        this.phone = in.readString();
        this.name = in.readString();
    }
}
