/*
 * Carries the fields a third-party or channel login sends to the platform. Guest login sets only
 * openid. QQ login sets openid and qq_accessToken. toString prints just openid, nickname and
 * unionid, so logging a bean leaves out code, headico and the access token.
 */
package com.velritec.bean;

/**
 * 第三方/渠道登陆参数，由调用方填充后交给平台登陆
 */
public class LoginBean {

    private String openid;
    private String code;
    private String nickname;
    private String headico;
    private String unionid;
    /**
     * Filled by QQAuthorization from the "access_token" key of the QQ login response.
     */
    private String qq_accessToken;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadico() {
        return headico;
    }

    public void setHeadico(String headico) {
        this.headico = headico;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getQq_accessToken() {
        return qq_accessToken;
    }

    public void setQq_accessToken(String qq_accessToken) {
        this.qq_accessToken = qq_accessToken;
    }

    @Override
    public String toString() {
        return "LoginBean{openid=" + openid + ", nickname=" + nickname + ", unionid=" + unionid + "}";
    }
}
