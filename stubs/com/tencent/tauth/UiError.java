// Stand-in for the QQ SDK (not on a public registry): an error answer.
package com.tencent.tauth;

/** An error answered to {@link IUiListener#onError}. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
