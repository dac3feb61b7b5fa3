/*
 * Setters only: the status goes in errcode and errmsg, and the app version in the nested
 * data.version.
 */
package com.obnolix.xiaoqin.bean;

/**
 * 返回给 H5 的应用信息
 */
public class AppInfoBean {
    private int errcode;
    private String errmsg;
    private DataBean data;

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String version;

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
