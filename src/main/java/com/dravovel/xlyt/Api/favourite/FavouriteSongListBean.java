/*
 * Reply shape for FavouriteApi.getFavouriteSongList. con lists saved songs, each with its
 * favourite entry id, song and album names, logo, album id, play URL, and provider code and name.
 */
package com.dravovel.xlyt.Api.favourite;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * 收藏的节目（歌曲）列表
 */
public class FavouriteSongListBean extends BaseBean {
    private List<SongBean> con;

    public List<SongBean> getCon() {
        return con;
    }

    public void setCon(List<SongBean> con) {
        this.con = con;
    }

    /**
     * Not Serializable, so pass its fields rather than the object wherever Serializable is
     * required.
     */
    public static class SongBean {
        /**
         * The favourite entry id, which goes into the comma-separated ids for
         * FavouriteApi.cancelFavouriteSongs.
         */
        private String id;
        private String songName;
        private String albumName;
        private String logo;
        private String albumId;
        private String playUrl;
        private String providerCode;
        private String providerName;

        public String getId() {
            return id;
        }

        public String getSongName() {
            return songName;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getLogo() {
            return logo;
        }

        public String getAlbumId() {
            return albumId;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getProviderCode() {
            return providerCode;
        }

        public String getProviderName() {
            return providerName;
        }
    }
}
