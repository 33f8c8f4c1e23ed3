/*
 * Describes one live radio station: id, name, FM frequency text, logo and play url, provider,
 * type, subscription state with subscribeId, and a description. Every field is a string, including
 * the subscription flag. It is Serializable, so a whole station can be put into an Intent or
 * Bundle.
 */
package com.dravovel.xlyt.model;

import java.io.Serializable;

/**
 * 一个直播电台
 */
public class ZhiBo implements Serializable {
    private String id;
    private String name;
    private String fm;
    private String logoUrl;
    private String playUrl;
    private String providerCode;
    private String providerName;
    /**
     * type is whatever text the source sends, so compare it as a string and not as a number.
     */
    private String type;
    /**
     * isSubscribe is a string flag, not a boolean, so tests compare its text. subscribeId is the
     * id of that subscription.
     */
    private String isSubscribe;
    private String subscribeId;
    private String descriptions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFm() {
        return fm;
    }

    public void setFm(String fm) {
        this.fm = fm;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(String subscribeId) {
        this.subscribeId = subscribeId;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }
}
