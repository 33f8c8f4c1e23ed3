package com.dravovel.xlyt.module.mine.coupon;

import java.io.Serializable;

/**
 * 优惠券: one item of the "con" list of the coupon reply (GiftBoxHttp.SendGiftBoxCoupon), filled by
 * gson, so the field names are the reply's keys.
 */
public class CouponBean implements Serializable {
    private String id;
    private String title;
    private String content;
    private String useRule;
    private String effectiveStartDate;
    private String effectiveEndDate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUseRule() {
        return useRule;
    }

    public String getEffectiveStartDate() {
        return effectiveStartDate;
    }

    public String getEffectiveEndDate() {
        return effectiveEndDate;
    }
}
