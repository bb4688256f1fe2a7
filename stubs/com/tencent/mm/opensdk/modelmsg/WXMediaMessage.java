// Stand-in for the WeChat open SDK (the WeChat app is not on these machines): a shared message.
package com.tencent.mm.opensdk.modelmsg;

/** A message to share: its content object and a description. */
public class WXMediaMessage {
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The content of a message (text, …). */
    public interface IMediaObject {
    }
}
