/*
 * Reply shape for FavouriteApi.getFavouriteAlbumList. con lists the saved albums, each with name,
 * picture, anchor name, update time, columnId and providerCode.
 */
package com.dravovel.xlyt.Api.favourite;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * 收藏的专辑列表
 */
public class FavouriteAlbumListBean extends BaseBean {
    private List<AlbumBean> con;

    public List<AlbumBean> getCon() {
        return con;
    }

    public void setCon(List<AlbumBean> con) {
        this.con = con;
    }

    /**
     * Not Serializable, so pass its fields rather than the object wherever Serializable is
     * required.
     */
    public static class AlbumBean {
        /**
         * id is the favourite entry's own id, the value FavouriteApi.setFavoriteAlbumList takes in
         * ids; columnId identifies the album itself.
         */
        private String id;
        private String columnName;//专辑名称
        private String pic;
        private String anchorpersonName;
        /**
         * A plain string, so parse it with the noted pattern before comparing or sorting dates.
         */
        private String updateTime;//yyyy-MM-dd HH:mm:ss
        private String columnId;
        private String providerCode;

        public String getId() {
            return id;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getPic() {
            return pic;
        }

        public String getAnchorpersonName() {
            return anchorpersonName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getColumnId() {
            return columnId;
        }

        public String getProviderCode() {
            return providerCode;
        }
    }
}
