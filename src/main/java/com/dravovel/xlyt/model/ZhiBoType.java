/*
 * Describes one category of live radio stations, with an id, name, type and image url, all kept as
 * strings and set field by field.
 */
package com.dravovel.xlyt.model;

/**
 * 直播电台的分类
 */
public class ZhiBoType {
    private String id;
    private String name;
    private String type;
    private String imgUrl;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
