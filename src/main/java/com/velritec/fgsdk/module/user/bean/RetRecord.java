/*
 * Holds one platform reply as four values set only by the constructor and read through getters.
 * getData returns the stored JSONObject itself, so a caller that puts into it changes the record,
 * as AccountTest does.
 */
package com.velritec.fgsdk.module.user.bean;

import org.json.JSONObject;

/**
 * 平台接口返回结果：errno 1001 成功，statusCode 为服务端 code
 */
public class RetRecord {

    private int errno;
    private String msg;
    private int statusCode;
    private JSONObject data;

    public RetRecord(int errno, String msg, int statusCode, JSONObject data) {
        this.errno = errno;
        this.msg = msg;
        this.statusCode = statusCode;
        this.data = data;
    }

    public int getErrno() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints statusCode under the name code, the key LibDataUtils reads it from in the reply
        // JSON.
        return "RetRecord{errno=" + errno + ", msg=" + msg + ", code=" + statusCode + ", data=" + data + "}";
    }
}
