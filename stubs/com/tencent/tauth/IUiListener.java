// Stand-in for the QQ SDK (not on a public registry): answer of a login or share.
package com.tencent.tauth;

/** Answer of {@link Tencent} calls. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
