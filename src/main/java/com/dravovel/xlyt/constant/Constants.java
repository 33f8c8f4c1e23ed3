/*
 * Holds process-wide values as public static fields that any class reads and writes directly, with
 * no accessors and no synchronization. Only APP_NAME, APP_name and APP_type are final. UserInfo
 * and the action reporter read isLogin, userMode, MAC, soundBoxInfo and anchorpersonList from
 * here. Assigning any of these fields changes what those classes see on their next call.
 */
package com.dravovel.xlyt.constant;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.common.MianBean;
import com.dravovel.xlyt.common.PsBean;
import com.dravovel.xlyt.components.advertise.Advertise;
import com.dravovel.xlyt.model.MusicItem;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.model.ZhiBoType;
import com.dravovel.xlyt.module.homepage.SwitchBean;
import com.dravovel.xlyt.module.topic.TopicCollection;
import com.solvitor.cloudbox.model.SoundBoxInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量与运行时的共享状态
 */
public class Constants {

    /** 应用标识，用于评论、分享地址和升级包文件名 */
    public static final String APP_NAME = "xlyt";
    /** 应用名称，用于用户行为统计和微信分享的标题 */
    public static final String APP_name = "云听";
    /** 游戏接口的应用类型 */
    public static final String APP_type = "2";
    /** 本地手机播放时的设备 id（StartActivity 启动时改写） */
    public static String LOCAL_PLAY_FLAG = "localplayer";

    /******************** 用户 ********************/
    /** 当前用户，未登录时为空的用户，退出登录后为 null */
    public static UserMode userMode = new UserMode();
    /**
     * Both readers shown check this flag together with a non-null userMode. When either check
     * fails, they fall back to an empty UserMode or to MAC as the user id.
     */
    public static boolean isLogin = false;
    /** 未登录用户的本地 id（启动时间） */
    public static String LocalUserId = "";
    /** 设备 MAC 地址，未登录时作为用户 id */
    public static String MAC = "";
    /** 手机 IP，由用户行为统计记录 */
    public static String IP = "";
    public static String rongyunId = "";
    /**
     * Zero until assigned, as are the two counters below.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int localMusicCount;
    public static int favoriteMusicCount;

    /******************** 启动 ********************/
    public static PsBean psBean;
    public static MianBean mianBean;
    public static boolean is_main = false;
    public static boolean is_can = false;
    public static boolean is_ok = false;
    public static boolean clickTab = false;
    /**
     * Has no initializer, so it is null until assigned, unlike the lists in this class that start
     * empty.
     */
    public static List<SwitchBean> switchBeans;

    /******************** 广告位 ********************/
    public static Advertise SEARCH_FEED;
    /**
     * Each ad slot stays null until assigned, while the advertises list starts empty.
     */
    public static Advertise IMAGE_FEED;
    public static Advertise TEXTIMAGE_FEED;
    public static Advertise INTERACTION_FEED;
    public static Advertise ALBUM_BANNER;
    public static Advertise HOME_SPLASH;
    public static Advertise HOME_FEED;
    public static Advertise HOME_INDEX;
    public static Advertise HOME_HEADLINE;
    public static Advertise GAME_HEADLINE;
    public static Advertise GAME_FEED;
    public static List<Advertise> advertises = new ArrayList<Advertise>();

    /******************** 播放 ********************/
    /** 当前音箱（或手机）的播放信息 */
    public static SoundBoxInfo soundBoxInfo = new SoundBoxInfo();
    /**
     * curSong starts null and curSongList starts empty; the favorites pair below starts the same
     * way.
     */
    public static SingleSong curSong;
    public static List<SingleSong> curSongList = new ArrayList<SingleSong>();
    /** 当前收藏列表中正在播放的歌曲 */
    public static SingleSong curSongs;
    public static List<SingleSong> curSongLists = new ArrayList<SingleSong>();
    public static ZhiBo curZhiBo;
    /**
     * These strings start empty rather than null, so equals calls on them work before anything has
     * played.
     */
    public static String curSongUrl = "";
    public static String curSongName = "";
    public static String curColumnId = "";
    public static String curColumnName = "";
    public static String curPlayLogo = "";
    public static String curProName = "";
    public static String curProCode = "";
    public static String ProgramId = "";
    public static String ProgramName = "";
    /** 直播页是否显示进度条（重温节目时显示） */
    public static boolean showSeekBar = false;
    /** 当前节目的主播 */
    public static List<AnchorpersonListEntity> anchorpersonList = new ArrayList<AnchorpersonListEntity>();
    /**
     * flowerNum is zero and topicCon is null until assigned.
     */
    public static int flowerNum;
    public static TopicCollection topicCon;

    /******************** 列表返回栈 ********************/
    public static List<ArrayList<MusicItem>> cacheMusic = new ArrayList<ArrayList<MusicItem>>();
    /**
     * These lists start empty and are shared by reference, so any code that adds to or clears them
     * changes what every other reader sees.
     */
    public static List<String> titleList = new ArrayList<String>();
    public static List<String> cacheColumn = new ArrayList<String>();
    public static List<ArrayList<ZhiBoType>> cacheZB = new ArrayList<ArrayList<ZhiBoType>>();
    public static List<String> titleListZB = new ArrayList<String>();
    public static List<String> cacheTypeIdZB = new ArrayList<String>();

    /******************** 微信 ********************/
    public static String WX_SHARE_NAME = "";
    /**
     * Zero until assigned.
     */
    public static int WX_CHANNEL;
    /** 微信矩阵活动地址中的用户标识，分享时替换掉 */
    public static String WX_JUZHEN_USERID = "";
}
