/*
 * Has getters but no setters, so its fields are filled only by gson's reflection and cannot be
 * changed through this class afterwards. nineSpaceFlag and providerType are kept as strings, not
 * as booleans or numbers.
 */
package com.dravovel.xlyt.model;

/**
 * 首页栏目（CatogeryDataParseUtil 用 gson 解析）
 */
public class CatogeryItem {
    private String providerCode;
    private String providerName;
    private String providerType;
    private String providerColumnId;
    private String columnType;
    private String androidLogoMaxUrl;
    private String nineSpaceFlag;

    public String getProviderCode() {
        return providerCode;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getProviderType() {
        return providerType;
    }

    public String getProviderColumnId() {
        return providerColumnId;
    }

    public String getColumnType() {
        return columnType;
    }

    public String getAndroidLogoMaxUrl() {
        return androidLogoMaxUrl;
    }

    public String getNineSpaceFlag() {
        return nineSpaceFlag;
    }
}
