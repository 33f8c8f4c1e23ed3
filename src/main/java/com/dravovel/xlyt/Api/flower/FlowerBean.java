/*
 * Reply carrying a flower count. object is an int, so it reads 0 if the reply omits it.
 */
package com.dravovel.xlyt.Api.flower;

import com.solvitor.sdk.net.BaseBean;

/**
 * 送花（点赞节目）的返回：object 为节目当前的花数
 */
public class FlowerBean extends BaseBean {
    private int object;

    public int getObject() {
        return object;
    }

    public void setObject(int object) {
        this.object = object;
    }
}
