// Stand-in for the Baidu single-game SDK (not on a public registry): the answer callback.
package com.duoku.platform.single.callback;

/** Receives every answer of {@link com.duoku.platform.single.DKPlatform} as JSON text. */
public interface IDKSDKCallBack {
    void onResponse(String result);
}
