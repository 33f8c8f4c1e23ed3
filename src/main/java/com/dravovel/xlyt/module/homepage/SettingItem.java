/*
 * Holds one content section as the settings screen uses it: its id, name, type, category, detail
 * list, logo URLs for iOS and three Android sizes, an image URL and width and height values for
 * each Android size. All size values are kept as strings and nothing here parses or checks them.
 * Alongside the server data it carries an isSelect flag that the settings screen sets from saved
 * ids and flips on each tap.
 */
package com.dravovel.xlyt.module.homepage;

public class SettingItem {

    /**
     * Compared as a string against saved ids converted with toString, and joined with commas when
     * the selection is submitted.
     */
    private String id;

    /**
     * Client-side selection state: setSelect in the activity fills it, taps toggle it and the
     * adapter reads it to show the check mark.
     */
    private boolean isSelect;

    private String name;

    private String type;

    private String categoryId;

    private String detailList;

    private String iosLogo;
    
    private String androidMinLogo;
    
    /**
     * The adapter loads this URL into each grid cell.
     */
    private String androidMediLogo;
    
    private String androidMaxLogo;
    
    private String imgUrl;
    
    private String androidMinW;
    
    private String androidMinH;
    
    private String androidMediW;
    
    private String androidMediH;
    
    private String androidMaxW;
    
    private String androidMaxH;
    
    
    
    public String getImgUrl() {
        return imgUrl;
    }

    
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDetailList() {
        return detailList;
    }

    public void setDetailList(String detailList) {
        this.detailList = detailList;
    }

    public String getIosLogo() {
        return iosLogo;
    }

    public void setIosLogo(String iosLogo) {
        this.iosLogo = iosLogo;
    }
    
    public String getAndroidMinLogo() {
        return androidMinLogo;
    }

    
    public void setAndroidMinLogo(String androidMinLogo) {
        this.androidMinLogo = androidMinLogo;
    }

    
    public String getAndroidMediLogo() {
        return androidMediLogo;
    }

    
    public void setAndroidMediLogo(String androidMediLogo) {
        this.androidMediLogo = androidMediLogo;
    }

    
    public String getAndroidMaxLogo() {
        return androidMaxLogo;
    }

    
    public void setAndroidMaxLogo(String androidMaxLogo) {
        this.androidMaxLogo = androidMaxLogo;
    }

    
    public String getAndroidMinW() {
        return androidMinW;
    }

    
    public void setAndroidMinW(String androidMinW) {
        this.androidMinW = androidMinW;
    }

    
    public String getAndroidMinH() {
        return androidMinH;
    }

    
    public void setAndroidMinH(String androidMinH) {
        this.androidMinH = androidMinH;
    }

    
    public String getAndroidMediW() {
        return androidMediW;
    }

    
    public void setAndroidMediW(String androidMediW) {
        this.androidMediW = androidMediW;
    }

    
    public String getAndroidMediH() {
        return androidMediH;
    }

    
    public void setAndroidMediH(String androidMediH) {
        this.androidMediH = androidMediH;
    }

    
    public String getAndroidMaxW() {
        return androidMaxW;
    }

    
    public void setAndroidMaxW(String androidMaxW) {
        this.androidMaxW = androidMaxW;
    }

    
    public String getAndroidMaxH() {
        return androidMaxH;
    }

    
    public void setAndroidMaxH(String androidMaxH) {
        this.androidMaxH = androidMaxH;
    }

    
    
}
