/*
 * Login reply type that UserApi.login asks YRequest to parse into; it adds the user list con to
 * BaseBean's fields.
 */
package com.dravovel.xlyt.Api.User.bean;

import com.dravovel.xlyt.Api.User.UserMode;
import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * 登录的返回：con 的第一个元素为登录的用户
 */
public class LoginBean extends BaseBean {
    /**
     * May be null or empty when the reply carries no user, so check it before reading element 0.
     */
    private List<UserMode> con;

    public List<UserMode> getCon() {
        return con;
    }

    public void setCon(List<UserMode> con) {
        this.con = con;
    }
}
