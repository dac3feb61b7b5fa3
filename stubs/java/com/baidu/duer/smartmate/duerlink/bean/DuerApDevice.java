// Stand-in for the DuerOS speaker SDK (DuerApDevice), not the vendor's code.
package com.baidu.duer.smartmate.duerlink.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** 扫描到的一个 Wi-Fi 热点（音箱配网模式下的热点或普通热点） */
public class DuerApDevice implements Parcelable {
    private final String ssid;
    private final String bssid;

    public DuerApDevice(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public String getSsid() { return ssid; }

    public String getBssid() { return bssid; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(bssid);
    }

    public static final Creator<DuerApDevice> CREATOR = new Creator<DuerApDevice>() {
        @Override
        public DuerApDevice createFromParcel(Parcel in) { return new DuerApDevice(in.readString(), in.readString()); }

        @Override
        public DuerApDevice[] newArray(int size) { return new DuerApDevice[size]; }
    };

    @Override
    public String toString() { return ssid + "/" + bssid; }
}
