/*
 * Receives the token reply of an authorization-code exchange as six string fields, each written
 * through its own setter.
 */
package com.dravovel.xlyt.Api.User.bean;

/**
 * 微信授权码换得的令牌
 */
public class AccessTokenBean {
    private String access_token;
    /**
     * The lifetime is kept as a string, so parse it to a number before doing any time arithmetic
     * with it.
     */
    private String expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
