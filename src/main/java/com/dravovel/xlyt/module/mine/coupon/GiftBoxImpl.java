/*
 * Callback contract through which GiftBoxHttp returns parsed gift, coupon or binding results.
 */
package com.dravovel.xlyt.module.mine.coupon;

import java.util.List;

public interface GiftBoxImpl {
    void SetGiftBoxBean(GiftBoxBean giftBoxBean);
    void SetCouponBeanList(List<CouponBean> couponBeanList,String type);
    void SetGiftBoxIsBinding(boolean isOk);
}
