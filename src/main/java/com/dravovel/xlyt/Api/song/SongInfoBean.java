/*
 * Models the reply of SongApi's song info request: one nested SongInfo whose id, name, play
 * address and cover address sit beside the ids of the album it belongs to.
 */
package com.dravovel.xlyt.Api.song;

import com.solvitor.sdk.net.BaseBean;

/**
 * 单曲信息：songInfo 为歌曲及其所属专辑
 */
public class SongInfoBean extends BaseBean {
    private SongInfo songInfo;

    public SongInfo getSongInfo() {
        return songInfo;
    }

    /**
     * The only setter; it replaces the whole record, while the song fields themselves have getters
     * only.
     */
    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    public static class SongInfo {
        private String id;
        private String name;
        private String playUrl;
        private String logoUrl;
        private String columnId;//所属专辑id
        private String columnName;//所属专辑名称

        /**
         * After setSongInfo(null), getSongInfo returns null, so readers should check before
         * calling these getters.
         */
        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getColumnId() {
            return columnId;
        }

        public String getColumnName() {
            return columnName;
        }
    }
}
