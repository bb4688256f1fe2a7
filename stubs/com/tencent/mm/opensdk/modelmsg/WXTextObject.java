// Stand-in for the WeChat open SDK (the WeChat app is not on these machines): text content.
package com.tencent.mm.opensdk.modelmsg;

/** Text content of a shared message. */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    public WXTextObject(String text) {
        this.text = text;
    }
}
