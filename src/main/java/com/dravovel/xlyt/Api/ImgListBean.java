/*
 * Holds one image URL and is serializable, so it can travel inside the serializable comment beans.
 */
package com.dravovel.xlyt.Api;

import java.io.Serializable;

/**
 * 评论、话题、投票中的一张图片（json 中 imgList 的元素）
 */
public class ImgListBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
