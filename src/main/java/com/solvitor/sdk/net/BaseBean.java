/*
 * Serializable holder for the status code and message that responses share; YRequest reads rt to
 * choose between the OK and error callbacks.
 */
package com.solvitor.sdk.net;

import java.io.Serializable;

/**
 * 接口返回的公共部分：rt 为 1 表示成功，des 为说明
 */
public class BaseBean implements Serializable {
    private int rt;
    private String des;

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
