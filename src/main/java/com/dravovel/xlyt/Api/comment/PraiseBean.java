/*
 * Reply of CommentApi.sendPraise. For example, tag -1 with sum 3 means the caller's praise was
 * removed and 3 praises remain.
 */
package com.dravovel.xlyt.Api.comment;

import com.solvitor.sdk.net.BaseBean;

/**
 * 点赞/取消点赞的返回：tag 为 1 表示已点赞，-1 表示已取消；sum 为点赞总数
 */
public class PraiseBean extends BaseBean {
    private int tag;
    private int sum;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
