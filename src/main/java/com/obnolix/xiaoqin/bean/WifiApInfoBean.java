/*
 * Carries the Wi-Fi name and password to configure on the speaker, plus the speaker hotspot names
 * found by a scan. It moves between components as a Parcelable, and a no-argument constructor with
 * setters builds it on the sending side.
 */
package com.obnolix.xiaoqin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 要配置给音箱的 WiFi 以及扫描到的音箱热点名
 */
public class WifiApInfoBean implements Parcelable {
    private String ssid;
    private String password;
    private List<String> duerApNamesLists;

    public WifiApInfoBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: ssid, password, then the list.
     * Adding a field means changing both places at the same position, or every later value is read
     * into the wrong field.
     */
    protected WifiApInfoBean(Parcel in) {
        ssid = in.readString();
        password = in.readString();
        // When a null list was written, createStringArrayList returns null, so a null list stays
        // null after the round trip.
        duerApNamesLists = in.createStringArrayList();
    }

    public static final Creator<WifiApInfoBean> CREATOR = new Creator<WifiApInfoBean>() {
        @Override
        public WifiApInfoBean createFromParcel(Parcel in) {
            return new WifiApInfoBean(in);
        }

        @Override
        public WifiApInfoBean[] newArray(int size) {
            return new WifiApInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(password);
        dest.writeStringList(duerApNamesLists);
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<String> getDuerApNamesLists() {
        return duerApNamesLists;
    }

    public void setDuerApNamesLists(List<String> duerApNamesLists) {
        this.duerApNamesLists = duerApNamesLists;
    }
}
