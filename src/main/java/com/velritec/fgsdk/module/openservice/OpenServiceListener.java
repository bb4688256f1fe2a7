/*
 * Callback that receives the server's JSON data once the open-service check lets the player enter.
 */
package com.velritec.fgsdk.module.openservice;

import org.json.JSONObject;

/**
 * 开服检查：可以进入时回调服务端数据
 */
public interface OpenServiceListener {
    public void entrySuccess(JSONObject data);
}
