/*
 * Models the reply of the points record request: a total and one page of entries, each with an id,
 * a source text, the change and its time, all kept as strings.
 */
package com.dravovel.xlyt.Api.signin;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * 积分明细：totalIntegral 为总积分，integralList 为一页明细（每页 20 条，按 fId 翻页）
 */
public class IntegralListBean extends BaseBean {
    private int totalIntegral;
    private List<Integral> integralList;

    public int getTotalIntegral() {
        return totalIntegral;
    }

    public List<Integral> getIntegralList() {
        return integralList;
    }

    public static class Integral {
        private String id;
        private String integralContent;//积分来源说明
        /**
         * The change is kept as text, so a sign such as the "+" in "+5" shows as received; adding
         * entries up would need parsing first.
         */
        private String integral;//积分变化，如 "+5"
        private String createTime;

        public String getId() {
            return id;
        }

        public String getIntegralContent() {
            return integralContent;
        }

        public String getIntegral() {
            return integral;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
