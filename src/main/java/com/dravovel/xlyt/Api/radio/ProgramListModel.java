/*
 * Reply shape for a station's programme schedule. The top level names the station and its play
 * URL, and con groups programmes by day into ProgramItem entries. Each entry holds
 * ProgamlistEntity items with times, play URL, play count, appraise count, anchors and logos.
 * Dates, times and playTimes are kept as server strings, so sorting or finding the current
 * programme needs parsing first.
 */
package com.dravovel.xlyt.Api.radio;

import com.solvitor.sdk.net.BaseBean;

import java.util.List;

/**
 * Response of getProgramList: the station's name and play URL, and con with one ProgramItem per
 * date, each holding that day's programme list under the key progamlist.
 */
public class ProgramListModel extends BaseBean {

    private String broadcastName;
    private String broadcastPlayUrl;
    /**
     * Any list here may be null when the reply leaves it out, so check before iterating.
     */
    private List<ProgramItem> con;

    public String getBroadcastName() {
        return broadcastName;
    }

    public String getBroadcastPlayUrl() {
        return broadcastPlayUrl;
    }

    public List<ProgramItem> getCon() {
        return con;
    }

    public void setCon(List<ProgramItem> con) {
        this.con = con;
    }

    /**
     * One day of the programme list; datetime is the date the list belongs to.
     */
    public static class ProgramItem {
        /**
         * A string, so match it against a formatted date string rather than a Date.
         */
        private String datetime;
        private List<ProgamlistEntity> progamlist;

        public String getDatetime() {
            return datetime;
        }

        public List<ProgamlistEntity> getProgamlist() {
            return progamlist;
        }

        /**
         * One programme. startTime and endTime are kept as the server sends them.
         */
        public static class ProgamlistEntity {
            private String id;
            private String channelId;
            private String columnId;
            private String name;
            /**
             * Both are unparsed strings. To find the programme on air, parse both and test start
             * <= now < end.
             */
            private String startTime;
            private String endTime;
            private String playUrl;
            /**
             * playTimes is a string, while appraiseCount is an int that defaults to 0.
             */
            private String playTimes;
            private int appraiseCount;
            /**
             * Uses the same AnchorpersonListEntity type as RecommendBean.BannerListBean.
             */
            private List<AnchorpersonListEntity> anchorpersonList;
            private List<LogoListEntity> logoList;

            public String getId() {
                return id;
            }

            public String getChannelId() {
                return channelId;
            }

            public String getColumnId() {
                return columnId;
            }

            public String getName() {
                return name;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public String getPlayTimes() {
                return playTimes;
            }

            public int getAppraiseCount() {
                return appraiseCount;
            }

            public List<AnchorpersonListEntity> getAnchorpersonList() {
                return anchorpersonList;
            }

            public List<LogoListEntity> getLogoList() {
                return logoList;
            }

            /**
             * Holds only a url, like ImgListBean, but it is a separate type and is not
             * Serializable.
             */
            public static class LogoListEntity {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
