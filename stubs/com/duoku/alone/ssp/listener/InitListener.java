// Stand-in for the Baidu ad SDK (not on a public registry): init answer.
package com.duoku.alone.ssp.listener;

/** Answer of {@link com.duoku.alone.ssp.DuoKuAdSDK#init}: code 0 means ready. */
public interface InitListener {
    void onBack(int code, String msg);
}
