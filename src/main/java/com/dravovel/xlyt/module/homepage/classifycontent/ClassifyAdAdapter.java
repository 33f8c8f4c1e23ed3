/*
 * Fills an endlessly scrolling banner strip with images from a list of banner entries and sends
 * each tap to the screen or player its link type names. getView maps any adapter position onto the
 * list by remainder, loads that entry's picture and attaches a click listener that first reports
 * the tap to analytics and then branches on the link type string. Most branches start
 * MusicHtmlActivity with extras that differ by type. The live and on-demand branches go through
 * playZhibo, which writes the now-playing fields in Constants and starts MyPlayer. The
 * constructor's type value only changes the analytics label. The Activity passed in is used for
 * layout inflation, image loading, starting screens and the player.
 */
package com.dravovel.xlyt.module.homepage.classifycontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YLog;
import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.advertise.Advertise;
import com.dravovel.xlyt.components.advertise.GetAdvertiseHttp;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.service.PlayRuntimeVariable;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.components.youzan.YouzanActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.module.discovery.Tab3Fragment;
import com.dravovel.xlyt.module.dj.DJDetailsActivity;
import com.dravovel.xlyt.module.homepage.recommend.choiceness.ChoicenessSongBean;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.CryptUtil;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.GoToPlayPageUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.PlayButtomView;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.view.largeimage.LargeImage;

import java.io.Serializable;
import java.util.List;

/**
 *fragment的轮播图适配器
 */

public class ClassifyAdAdapter extends BaseAdapter {
    /**
     * Kept as an Activity, not a plain Context, because getView reads window metrics from it and
     * every click branch calls startActivity on it.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Used together with promoter only in the "11" link-type branch, to hand the click to that
     * library's data service.
     */
    private LargeImage largeImage;
    private Promoter promoter;
    /**
     * May be null or empty; getView then returns the inflated view with no image request and no
     * click listener.
     */
    private List<RecommendBean.BannerListBean> mainAdList;
    /**
     * Only its getSlotId() is read, in the "11" branch, when reporting the ad click.
     */
    private Advertise slotId;
    /**
     * Added to the analytics label as "更多_" + lable only when type is 2.
     */
    private String lable;
    /**
     * Only decides the label sent with MobileAppTracker on click: 1 gives "首页_视频", 2 gives "更多_"
     * plus lable, and 0 or any other value sends an empty string.
     */
    private int type = 0; //0表示精品popwindow,1表示视频里面的轮播图，2:表示更多下的精品弹框
    private ZhiBo zhibo = new ZhiBo();

    /**
     * Delegates with an empty lable, so a type-2 adapter built here reports the label "更多_" with
     * nothing after it.
     */
    public ClassifyAdAdapter(Activity context, LargeImage largeImage, Promoter promoter, List<RecommendBean.BannerListBean> mainAdList, Advertise slotId, int type) {
        this(context, largeImage, promoter, mainAdList, slotId, type, "");
    }

    /**
     * Full constructor; every other constructor ends here. The inflater is fetched from the given
     * Activity once and reused for every row.
     */
    public ClassifyAdAdapter(Activity context, LargeImage largeImage, Promoter promoter, List<RecommendBean.BannerListBean> mainAdList, Advertise slotId, int type,String lable) {
        this.mContext = context;
        this.largeImage = largeImage;
        this.promoter = promoter;
        this.mainAdList = mainAdList;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.slotId = slotId;
        this.type = type;
        this.lable = lable;
    }

    /**
     * Delegates with type 0, so taps from this adapter carry an empty analytics label.
     */
    public ClassifyAdAdapter(Activity context, LargeImage largeImage, Promoter promoter, List<RecommendBean.BannerListBean> mainAdList, Advertise slotId) {
        this(context, largeImage, promoter, mainAdList, slotId, 0);
    }

    @Override
    public int getCount() {
        // Reports a near-unbounded count so the banner can be scrolled in either direction without
        // reaching an end; getView folds each position back onto the real list with a remainder.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw position, not a banner entry; callers that need the entry must reduce it
        // modulo the list size as getView does.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holds the ImageView so recycled rows skip findViewById; final because the click listener
        // built below is an inner class.
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.image_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imgView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With no banner data the view is returned blank, and a recycled view keeps whatever image
        // and listener it had before.
        if (mainAdList != null && mainAdList.size() > 0) {
            // Wraps the large position onto the list, for example position 7 with 3 entries reads
            // index 7 % 3 = 1, so entries repeat in order as the user scrolls.
            final RecommendBean.BannerListBean mainAd = mainAdList.get(position % mainAdList.size());
            String url = mainAd.getUrl();
            // 获取当前手机的宽度
            DisplayMetrics dm = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            if (position == mainAdList.size() - 1 && "11".equals(mainAdList.get(mainAdList.size() - 1).getLinkType())) {
                url = mainAd.getUrl();
            }
            if (position == mainAdList.size() - 1
                    && ("7".equals(mainAdList.get(mainAdList.size() - 1)
                    .getLinkType()) || "8".equals(mainAdList.get(mainAdList.size() - 1)
                    .getLinkType()) || "9".equals(mainAdList.get(mainAdList.size() - 1).getLinkType()) || "10"
                    .equals(mainAdList.get(mainAdList.size() - 1).getLinkType()))) {
                url = mainAd.getUrl();
            }
            // Loads the banner picture into the recycled ImageView, showing default_play until it
            // arrives, skipping the memory cache and resizing to the screen width by 170.
            YPic.with(mContext)
                    .into(viewHolder.imageView)
                    .placeHolder(R.drawable.default_play)
                    .skipMemory()
                    .resize(YPic.screenWidth,170)
                    .load(url);
            YLog.i("picurl=" + url);
            // A new listener is set on every bind, so a recycled row always opens the entry it
            // currently shows and not the one it held before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the tap before any branching, so the action is recorded even for
                    // link types that match no branch below.
                    UploadUserAction.UploadAction("0", mainAd.getId(), mainAd.getPrividerCode(), "4",
                            "ClassifyAdAdapter");
                    String labelStr = "";
                    if (type == 1) {
                        labelStr = "首页_视频";
                    } else if (type == 2) {
                        labelStr = "更多_" + lable;
                    }
                    UploadUserAction.MobileAppTracker(mainAd.getBroadcastingName(), "大图推荐", labelStr, mContext);
                    // Dispatches on the link type string; each value opens a different target, and
                    // a value not listed falls through with only the analytics calls made.
                    if ("1".equals(mainAd.getLinkType())) {
                        Intent intent = new Intent(mContext,
                                SingleActivity.class);
                        intent.putExtra("zjId", mainAd.getColumnId());
                        intent.putExtra("zjName", "");
                        intent.putExtra("zjPic", "");
                        intent.putExtra("providerCode", mainAd.getPrividerCode());
                        intent.putExtra("providerName", "");
                        intent.putExtra("titleName", "");
                        intent.putExtra("providerType", "");
                        intent.putExtra("providerLogo", "-2");
                        intent.putExtra("clumnId", mainAd.getColumnId());
                        intent.putExtra("isTab", true);
                        mContext.startActivity(intent);
                    } else if ("2".equals(mainAd.getLinkType())) {// 话题
                        // 判断我的频道
                        boolean isOk = StringUtils.isHave(mainAd.getLinkUrl(), "linker2583781229caodan001");
                        // When the link equals the stored psBean URL, the title comes from psBean
                        // and the page gets type "3"; otherwise the title comes from the banner
                        // itself. This comparison calls equals on getLinkUrl(), so that value must
                        // be non-null here.
                        if (Constants.psBean != null && Constants.psBean.getUrlInfo() != null
                                && mainAd.getLinkUrl().equals(Constants.psBean.getUrlInfo())) {
                            if (isOk) {
                                String url;
                                // Both isLogin and a non-null userMode are required before reading
                                // the phone, so a logged-out user gets the link with the token
                                // still in it.
                                if (Constants.isLogin && Constants.userMode != null) {
                                    url = mainAd.getLinkUrl().replace("linker2583781229caodan001",
                                            Constants.userMode.getPhone());
                                } else {
                                    url = mainAd.getLinkUrl();
                                }

                                Intent intent = new Intent(mContext,
                                        MusicHtmlActivity.class);
                                intent.putExtra("htmlurl", url);
                                intent.putExtra("htmltitle", Constants.psBean.getUrlName());
                                intent.putExtra("type", "3");
                                intent.putExtra("imgurl", mainAd.getUrl());
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext,
                                        MusicHtmlActivity.class);
                                intent.putExtra("htmlurl", mainAd.getLinkUrl());
                                intent.putExtra("htmltitle", Constants.psBean.getUrlName());
                                intent.putExtra("linktype", "4");
                                intent.putExtra("type", "3");
                                intent.putExtra("imgurl", mainAd.getUrl());
                                mContext.startActivity(intent);
                            }

                        } else {
                            if (isOk) {
                                Intent intent = new Intent(mContext,
                                        MusicHtmlActivity.class);
                                String url;
                                if (Constants.isLogin && Constants.userMode != null) {
                                    url = mainAd.getLinkUrl().replace("linker2583781229caodan001",
                                            Constants.userMode.getPhone());
                                } else {
                                    url = mainAd.getLinkUrl();
                                }
                                intent.putExtra("htmlurl", url);
                                intent.putExtra("htmltitle", mainAd.getTitle());
                                intent.putExtra("providerLogo", "-2");
                                // The ts_type "1" extra is only set on the token branch; the plain
                                // branch below omits it.
                                intent.putExtra("ts_type", "1");
                                intent.putExtra("imgurl", mainAd.getUrl());
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext,
                                        MusicHtmlActivity.class);
                                intent.putExtra("htmlurl", mainAd.getLinkUrl());
                                intent.putExtra("htmltitle", mainAd.getTitle());
                                intent.putExtra("providerLogo", "-2");
                                intent.putExtra("imgurl", mainAd.getUrl());
                                mContext.startActivity(intent);
                            }
                        }
                    } else if ("3".equals(mainAd.getLinkType())) {// H5(付费直播)
                        Intent intent = new Intent(mContext,
                                MusicHtmlActivity.class);
                        // Link type "3" stores a relative path, so it is joined to the server base
                        // address, for example a link of "live/a.html" becomes BaseAddr +
                        // "/live/a.html".
                        String url = HttpClentLinkNet.BaseAddr
                                + "/" + mainAd.getLinkUrl();
                        intent.putExtra("htmlurl", url);
                        intent.putExtra("htmltitle", mainAd.getTitle());
                        intent.putExtra("providerLogo", "-2");
                        intent.putExtra("imgurl", mainAd.getUrl());
                        mContext.startActivity(intent);
                    } else if ("4".equals(mainAd.getLinkType())) {// 活动
                        String url = HttpClentLinkNet.BaseAddr
                                + "/" + mainAd.getLinkUrl();
                        Intent intent = new Intent(mContext,
                                MusicHtmlActivity.class);
                        intent.putExtra("htmlurl", url);
                        intent.putExtra("htmltitle", mainAd.getTitle());
                        intent.putExtra("providerLogo", "-2");
                        // The event id comes from getColumnId() for "4" and "-4", but from getId()
                        // for "5" and "-5"; the type extra also differs, "2" here and "1" there.
                        intent.putExtra("eventid", mainAd.getColumnId());
                        intent.putExtra("imgurl", mainAd.getUrl());
                        intent.putExtra("linktype", "4");
                        intent.putExtra("time", "");
                        intent.putExtra("type", "2");
                        mContext.startActivity(intent);
                    } else if ("5".equals(mainAd.getLinkType())) {// 赛事
                        String url = HttpClentLinkNet.BaseAddr
                                + "/" + mainAd.getLinkUrl();
                        Intent intent = new Intent(mContext,
                                MusicHtmlActivity.class);
                        intent.putExtra("htmlurl", url);
                        intent.putExtra("htmltitle", mainAd.getTitle());
                        intent.putExtra("providerLogo", "-2");
                        intent.putExtra("eventid", mainAd.getId());
                        intent.putExtra("imgurl", mainAd.getUrl());
                        intent.putExtra("time", "");
                        intent.putExtra("type", "1");
                        mContext.startActivity(intent);
                    } else if ("6".equals(mainAd.getLinkType())) { // 直播
                        // Live entries without a program id are ignored without feedback; with
                        // one, playZhibo takes the live path.
                        if (StringUtils.isNotEmpty(mainAd.getProgramId())) {
                            playZhibo(mainAd, true);
                        }
                    } else if ("15".equals(mainAd.getLinkType())) {// 直播
                        // Type "15" always takes the on-demand path, with no program id check, and
                        // depends on getSong() returning a song.
                        playZhibo(mainAd, false);

                    } else if ("14".equals(mainAd.getLinkType())) {// 蓝天FM电台
                        // Handled exactly like "6": the live path runs only when a program id is
                        // present.
                        if (StringUtils.isNotEmpty(mainAd.getProgramId())) {
                            playZhibo(mainAd, true);
                        }
                    } else if ("-4".equals(mainAd.getLinkType())) {// 活动
                        // The negative codes "-4" and "-5" carry the same extras as "4" and "5"
                        // but use getLinkUrl() as a full address, without prefixing the base
                        // address.
                        Intent intent = new Intent(mContext,
                                MusicHtmlActivity.class);
                        intent.putExtra("htmlurl", mainAd.getLinkUrl());
                        intent.putExtra("htmltitle", mainAd.getTitle());
                        intent.putExtra("providerLogo", "-2");
                        intent.putExtra("eventid", mainAd.getColumnId());
                        intent.putExtra("imgurl", mainAd.getUrl());
                        intent.putExtra("time", "");
                        intent.putExtra("type", "2");
                        mContext.startActivity(intent);
                    } else if ("-5".equals(mainAd.getLinkType())) {// 赛事
                        Intent intent = new Intent(mContext,
                                MusicHtmlActivity.class);
                        intent.putExtra("htmlurl", mainAd.getLinkUrl());
                        intent.putExtra("htmltitle", mainAd.getTitle());
                        intent.putExtra("providerLogo", "-2");
                        intent.putExtra("eventid", mainAd.getId());
                        intent.putExtra("imgurl", mainAd.getUrl());
                        intent.putExtra("time", "");
                        intent.putExtra("type", "1");
                        mContext.startActivity(intent);
                    } else if ("11".equals(mainAd.getLinkType())) {// 第三方(广告)
                        // Logs the ad show or click against the configured slot and then lets the
                        // promoter library handle the click itself, so no screen is started from
                        // here.
                        UploadUserAction.SendAdvertiseAdd(slotId.getSlotId(), "");
                        largeImage.getDataService(mContext).clickOnPromoter(
                                mContext, promoter);
                    } else if ("-11".equals(mainAd.getLinkType())) {// 第三方(广告)
                        // Reports a "click" for this slot entry before opening its link as a page
                        // with type "4".
                        GetAdvertiseHttp.SendAD_SLOT_REST(mainAd.getId(),
                                mainAd.getColumnId(), "click",
                                mainAd.getPrividerCode());
                        Intent intent = new Intent(mContext,
                                MusicHtmlActivity.class);
                        intent.putExtra("htmlurl", mainAd.getLinkUrl());
                        intent.putExtra("htmltitle", mainAd.getTitle());
                        intent.putExtra("providerLogo", "-2");
                        intent.putExtra("imgurl", mainAd.getUrl());
                        intent.putExtra("type", "4");
                        mContext.startActivity(intent);
                    } else if ("9".equals(mainAd.getLinkType())) { // 听单
                        // Opens the detail screen, passing the column id as the user id and the
                        // link URL field as the synopsis text.
                        Intent intent = new Intent(mContext, DJDetailsActivity.class);
                        intent.putExtra("userId", mainAd.getColumnId());
                        intent.putExtra("synopsiss", mainAd.getLinkUrl());
                        intent.putExtra("names", mainAd.getBroadcastingName());
                        mContext.startActivity(intent);
                    } else if ("10".equals(mainAd.getLinkType())) { // 活动(有药)
                        // 有药活动
                        if (mainAd.getLinkUrl() == null) {
                            // With no link there is nothing to open or to replace the token in, so
                            // the tap ends after the analytics calls.
                            return;
                        }
                        // Pauses audio that is currently playing before the page opens.
                        if (PlayButtomView.isPlaye) {
                            MyPlayer.getInstance(mContext).mPause();
                        }
                        String url;
                        if (Constants.isLogin && Constants.userMode != null) {
                            url = mainAd.getLinkUrl().replace("linker2583781229caodan001",
                                    Constants.userMode.getPhone());
                        } else {
                            url = mainAd.getLinkUrl();
                        }
                        Intent intent = new Intent(mContext, MusicHtmlActivity.class);
                        intent.putExtra("htmlurl", url);
                        intent.putExtra("htmltitle", mainAd.getBroadcastingName());
                        intent.putExtra("type", "3");
                        intent.putExtra("ts_type", "1");
                        intent.putExtra("imgurl", mainAd.getUrl());
                        mContext.startActivity(intent);
                    } else if ("12".equals(mainAd.getLinkType())) { //口碑购物
                        // Opens the shop page with the banner's link as its url and a fixed
                        // user_name extra.
                        Intent intent = new Intent();
                        intent.setClass(mContext, YouzanActivity.class);
                        intent.putExtra("htmltitle", mainAd.getBroadcastingName());
                        intent.putExtra("url", mainAd.getLinkUrl());
                        intent.putExtra("user_name", "lantianyunting");
                        intent.putExtra("imgurl", mainAd.getUrl());
                        mContext.startActivity(intent);
                    } else if ("13".equals(mainAd.getLinkType())) { // 微信矩阵活动
                        Intent intent = new Intent(mContext, MusicHtmlActivity.class);
                        // The raw link is passed through CryptUtil.getWeChatMatrix before use; the
                        // log line keeps the untransformed link for comparison.
                        String url = CryptUtil.getWeChatMatrix(mainAd.getLinkUrl());
                        MyLog.i("server_port", "===微信矩阵活动原始url>> " + mainAd.getLinkUrl());
                        intent.putExtra("htmlurl", url);
                        intent.putExtra("htmltitle", mainAd.getTitle());
                        intent.putExtra("type", "2");
                        intent.putExtra("imgurl", mainAd.getUrl());
                        intent.putExtra("isWxType", true);
                        mContext.startActivity(intent);
                    } else if ("12".equals(mainAd.getLinkType())) { //口碑购物
                        Intent intent = new Intent();
                        intent.setClass(mContext, YouzanActivity.class);
                        intent.putExtra("htmltitle", mainAd.getTitle());
                        intent.putExtra("user_name", Tab3Fragment.APP_YOUZAN_UA);
                        intent.putExtra("url", mainAd.getUrl());
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    // 前往登录页面
    private void loginInfo() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Starts playback for a banner entry: banbi true plays the entry's live stream, false plays
     * its attached song on demand. Nothing happens unless DeviceState.isDeviceState returns true
     * for this Activity. Afterwards the play action is reported.
     */
    private void playZhibo(RecommendBean.BannerListBean mainAd, boolean banbi) {
        if (DeviceState.isDeviceState(mContext)) {
            // Shows the loading dialog only if one is not already up, which avoids stacking
            // dialogs on repeated taps.
            if (!DialogUtils.isShowWaitDialog()) {
                DialogUtils.showWaitDialog(mContext, "加载中...", -1L);
            }
            if (banbi) {
                // The live path sets the shared now-playing fields in Constants before calling
                // mPlay, since the player and PlayActivity read the stream URL, names and logo
                // from there; the column id is fixed to "-1".
                Constants.curColumnId = "-1";
                Constants.curColumnName = mainAd.getBroadcastingName();
                Constants.curProCode = HttpClentLinkNet._curColumnId;
                Constants.curProName = mainAd.getBroadcastingFrequency();
                Constants.curPlayLogo = mainAd.getBroadcastingLogo();
                // 蓝天FM电台
                Constants.curSongUrl = mainAd.getBroadcastingPlayUrl();
                Constants.curSongName = mainAd.getProgramColumnName();

                // Mode 50 with LIVE starts the stream, then PlayActivity opens with the program,
                // its column, the praise count and the anchor list; the list is cast to
                // Serializable so it fits in the Intent.
                MyPlayer.getInstance(mContext).mPlay(50, PlayRuntimeVariable.CurrentPlayType.LIVE);
                mContext.startActivity(new Intent(mContext, PlayActivity.class)
                        .putExtra("id", mainAd.getProgramId())
                        .putExtra("columnId",mainAd.getProgramColumnId())
                        .putExtra("flowerNum",mainAd.getPaiseNum())
                        .putExtra("anchorpersonList",(Serializable) mainAd.getAnchorpersonList())
                        .putExtra("type", "8"));
                // Closes the loading dialog once the live screen has been started.
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
            } else {
                // The on-demand path copies the banner's song into a new SingleSong and stores it
                // as Constants.curSong, together with matching URL, name and logo fields, before
                // mPlay is called.
                ChoicenessSongBean songBean = mainAd.getSong();
                SingleSong nowSong = new SingleSong();
                nowSong.setPlayUrl(songBean.getPlayUrl());
                nowSong.setSongName(songBean.getName());
                nowSong.setPicUrl(songBean.getLogoUrl());
                nowSong.setSongId(songBean.getId());
                nowSong.setProviderCode(HttpClentLinkNet._curColumnId);
                nowSong.setProviderName("");
                Constants.curSong = nowSong;
                Constants.curProCode = HttpClentLinkNet._curColumnId;
                Constants.curProName = songBean.getName();
                Constants.curPlayLogo = songBean.getLogoUrl();
                Constants.curSongUrl = songBean.getPlayUrl();
                Constants.curSongName = songBean.getName();
                Constants.curColumnName = "";
                Constants.curColumnId = mainAd.getColumnId();
                // Mode 51 and ON_DEMAND are written to PlayRuntimeVariable before mPlay reads
                // them, which tells the player this is a single on-demand track rather than a live
                // stream.
                PlayRuntimeVariable.curPlayMode = 51;
                PlayRuntimeVariable.currentPlayType = PlayRuntimeVariable.CurrentPlayType.ON_DEMAND;
                MyPlayer.getInstance(mContext).mPlay(mContext, 1);
            }
            // Recorded under the name "ZhiBoGridViewActivity" with action code "1", separate from
            // the tap already reported in the click listener.
            UploadUserAction.UploadAction("0", mainAd.getId(),
		     mainAd.getPrividerCode(), "1", "ZhiBoGridViewActivity", "4");
        }

    }

    /**
     * Per-row cache of the banner ImageView, stored as the view's tag so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        private ImageView imageView;
    }

    /**
     * Asks the device whose id is saved under "devid" to play the address given as the first
     * parameter. It then opens the play page on success or shows "播放失败" on failure. execute must
     * be given at least one string, because params[0] is read.
     */
    public class ZhiBoPlay extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            boolean suc = false;
            Log.i("luo111", "直播...." + params[0]);
            // Looks the device up by its saved id; a missing device or one reporting offline means
            // no play request is sent and the result stays false.
            String deviceId = SharePreferenceDataUtil.getSharedStringData(mContext, "devid");
            DeviceDisplay device = FrameService.getCurrentDevice(deviceId, false);
            if (device != null && !device.isOffLine()) {
                suc = DeviceControlImpl.getInstance(deviceId).play(params[0]);
            } else {
                Log.i("luo111", "没有播放...");
            }
            // The loading dialog is closed here whatever the outcome, so onPostExecute only finds
            // it still open if it was shown again in the meantime.
            if (DialogUtils.isShowWaitDialog()) {
                DialogUtils.dismissDialog();
            }
            return suc;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // True only when the device was online and DeviceControlImpl.play returned true; the
            // play page is opened only in that case.
            if (result) {
                GoToPlayPageUtil.gotoPlayPage(mContext);
            } else {
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                // Covers both the offline or missing device case and a failed play call with the
                // same message.
                DialogShow.showMessage(mContext, "播放失败");
            }

        }

    }

}
