package com.dravovel.xlyt.module.mine.coupon;

import java.io.Serializable;

/**
 * 礼盒: one item of the "con" list of the gift box reply (GiftBoxHttp.SendGetGiftBox), filled by
 * gson, so the field names are the reply's keys. type: "0" shop page, "1" event, "2" web page,
 * "3" news, "4" coupon.
 */
public class GiftBoxBean implements Serializable {
    private String id;
    private String giftId;
    private String partType;
    private String partCount;
    private String type;
    private String title;
    private String url;
    private String relationId;
    private String cover;
    private String releaseTime;
    private String useRule;
    private String logo;
    private String recommendWord;
    private String isRecommend;

    public String getId() {
        return id;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getPartType() {
        return partType;
    }

    public String getPartCount() {
        return partCount;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getCover() {
        return cover;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getUseRule() {
        return useRule;
    }

    public String getLogo() {
        return logo;
    }

    public String getRecommendWord() {
        return recommendWord;
    }

    public String getIsRecommend() {
        return isRecommend;
    }
}
