/*
 * Container that groups three lists for one screen: bespoke entries, albums and live entries. Each
 * list starts as an empty ArrayList, so getters return non-null until a setter replaces it.
 * Getters hand out the stored list itself, so adding to a returned list changes this bean.
 */
package com.dravovel.xlyt.module.homepage.custom;

import java.util.ArrayList;
import java.util.List;

public class BespokeBean {
    private List<BespokeListBean> bespokeListBeans = new ArrayList<BespokeListBean>();
    private List<AlbumListBean> albumListBeans = new ArrayList<AlbumListBean>();
    private List<LiveListBean> liveListBeans = new ArrayList<LiveListBean>();

    public List<BespokeListBean> getBespokeListBeans() {
        return bespokeListBeans;
    }

    /**
     * The passed list is stored as is. Passing null makes the matching getter return null.
     * Likewise for the other two setters.
     */
    public void setBespokeListBeans(List<BespokeListBean> bespokeListBeans) {
        this.bespokeListBeans = bespokeListBeans;
    }

    public List<AlbumListBean> getAlbumListBeans() {
        return albumListBeans;
    }

    public void setAlbumListBeans(List<AlbumListBean> albumListBeans) {
        this.albumListBeans = albumListBeans;
    }

    public List<LiveListBean> getLiveListBeans() {
        return liveListBeans;
    }

    public void setLiveListBeans(List<LiveListBean> liveListBeans) {
        this.liveListBeans = liveListBeans;
    }
}
