package com.common.common.announcement.net;

/**
 * The envelope of the announcement server's answers: a result code and its message. NetRequestHelper
 * treats "200", "0" and "0000" as success.
 */
public class NetResultBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
