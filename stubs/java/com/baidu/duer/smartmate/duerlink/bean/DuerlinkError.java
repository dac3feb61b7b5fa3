// Stand-in for the DuerOS speaker SDK (DuerlinkError), not the vendor's code.
package com.baidu.duer.smartmate.duerlink.bean;

public class DuerlinkError {
    private final int code;
    private final String msg;

    public DuerlinkError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    @Override
    public String toString() { return code + ": " + msg; }
}
