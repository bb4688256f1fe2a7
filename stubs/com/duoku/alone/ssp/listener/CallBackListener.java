// Stand-in for the Baidu ad SDK (not on a public registry): video ad events.
package com.duoku.alone.ssp.listener;

/** Events of one cached video ad. */
public interface CallBackListener {
    void onReady();

    void onComplete();

    void onClick(int what);

    void onFailMsg(String msg);
}
