package com.velritec.fgsdk.module.share.bean;

/**
 * 微信好友分享内容：一段文字
 */
public class WXShareBean {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
