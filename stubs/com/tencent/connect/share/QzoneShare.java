// Stand-in for the QQ SDK (not on a public registry): share-to-QZone bundle keys.
package com.tencent.connect.share;

/** Keys of the bundle given to Tencent.shareToQzone; the image key holds an ArrayList<String>. */
public class QzoneShare {
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
}
