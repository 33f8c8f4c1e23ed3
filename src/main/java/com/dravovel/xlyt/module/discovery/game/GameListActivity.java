/*
 * Shows the game center screen: a list of games fetched from the server, under an optional
 * auto-scrolling banner header. The banner is fed either by the LargeImageManager ad library or by
 * one advert request. LoadFram builds the title bar, inflates the header, fills the banner,
 * attaches the adapter and then starts GetGameList, whose listener refills the shared
 * gameListBeans list in place so the adapter sees the new rows. Row taps come back through
 * GameListAdapterListener with type 0 for the description page and type 1 for play. Both open
 * MusicHtmlActivity, and play also reports the game through sendAddGame.
 */
package com.dravovel.xlyt.module.discovery.game;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.advertise.Advertise;
import com.dravovel.xlyt.components.advertise.AdvertiseBean;
import com.dravovel.xlyt.components.advertise.GetAdvertiseHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.homepage.classifycontent.BannerMode;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.SettingTopView;
import com.dravovel.xlyt.view.flow.CircleFlowIndicator;
import com.dravovel.xlyt.view.flow.ViewFlow;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.view.largeimage.LargeImage;
import com.taobao.newxp.view.largeimage.LargeImageManager;

import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends CActivity {
    private SettingTopView topView;
    /**
     * Set only by setupAlimama, so it stays null unless the advert type is "1", and loadBanner
     * then skips the library images.
     */
    private LargeImageManager mController;
    private RelativeLayout scyt_relativelayout_image_slide;
    private ViewFlow vflow;
    private View view;


    /**
     * The adapter holds this same list, so it must be changed in place (clear and addAll) to keep
     * the adapter's rows and the click positions pointing at the same entries.
     */
    private List<GameListBean> gameListBeans = new ArrayList<GameListBean>();
    private GameListAdapter gameListAdapter;
    private ListView list_view_a;
    /**
     * One instance serves both the list request and the play report, and its single listener is
     * set in GetGameList.
     */
    private GetGameListHttp getGameListHttp = new GetGameListHttp();

    /**
     * Its type picks the banner source: "1" uses the ad library and "0" uses an advert request. A
     * null advertise or any other type leaves the banner hidden.
     */
    private Advertise advertise = Constants.GAME_HEADLINE;//游戏
    /**
     * Banner entries passed to ClassifyGameAdapter: library images are appended with link type
     * "11" and the advert image with "-11".
     */
    private List<BannerMode> bannerList = new ArrayList<BannerMode>();//轮滚图集合

    @Override
    protected void LoadFram() {
        setContentView(R.layout.gamelist_activity);
        // Must run before loadBanner so that mController already exists when the header banner is
        // filled.
        if(advertise!=null&&advertise.getType().equals("1")){
            setupAlimama(advertise.getSlotId());
        }
        topView = (SettingTopView) findViewById(R.id.top_view);
        topView.setTitleStr("游戏中心");
        topView.setRefreshFlag(-1);
        topView.setCallBack(new SettingTopView.SetCallBack() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onBackClick() {
                GameListActivity.this.finish();
                overridePendingTransition(0, R.anim.new_push_right_out);
            }
        });

        // Inflated without a parent because it becomes a ListView header, and the header is added
        // before setAdapter.
        view = LayoutInflater.from(this).inflate(R.layout.game_activity_head, null);
        vflow = (ViewFlow) view.findViewById(R.id.gamelist_viewflow);
        scyt_relativelayout_image_slide = (RelativeLayout) view.findViewById(R.id.scyt_relativelayout_image_slide);
        loadBanner();

        list_view_a = (ListView) findViewById(R.id.list_view_a);
        list_view_a.addHeaderView(view);
        gameListAdapter = new GameListAdapter(gameListBeans, this);
        gameListAdapter.setGameListAdapterListener(new GameListAdapter.GameListAdapterListener() {
            @Override
            public void setClick(int position, int type) {
                // Type 0 opens the description URL and type 1 the play URL, each with type,
                // mobileId and gameId appended. For example, description URL "d", phone "p" and
                // gameId "7" give "d?type=T&mobileId=p&gameId=7", where T is Constants.APP_type.
                if (type == 0) {
                    if (Constants.isLogin && Constants.userMode != null) {
                        String url = gameListBeans.get(position).getGameDesUrl() + "?type=" + Constants.APP_type + "&mobileId=" + Constants.userMode.getPhone() + "&gameId=" + gameListBeans.get(position).getGameId();
                        MyLog.i("server_port","url>>0000>>"+gameListBeans.get(position).getGameDesUrl());
                        MyLog.i("server_port","url>>1111>>"+url);
                        OpenUrl(gameListBeans.get(position).getGameName(), url, null);
                    } else {
                        String url = gameListBeans.get(position).getGameDesUrl() + "?type="+ Constants.APP_type +"&mobileId=linker2583781229caodan001&gameId=" + gameListBeans.get(position).getGameId();
                        MyLog.i("server_port","url>>0000ss>>"+gameListBeans.get(position).getGameDesUrl());
                        MyLog.i("server_port","url>>1111ss>>"+url);
                        OpenUrl(gameListBeans.get(position).getGameName(), url, "1");
                    }
                } else if (type == 1) {
                    if (Constants.isLogin && Constants.userMode != null) {
                        String url = gameListBeans.get(position).getGamePlayUrl() + "?type=" + Constants.APP_type + "&mobileId=" + Constants.userMode.getPhone() + "&gameId=" + gameListBeans.get(position).getGameId();
                        // Reports the play before opening the page; the reply arrives at
                        // setAddGame, whose body here is empty.
                        getGameListHttp.sendAddGame(gameListBeans.get(position).getGameId(), Constants.userMode.getPhone());
                        OpenUrl(gameListBeans.get(position).getGameName(), url, null);
                    } else {
                        String url = gameListBeans.get(position).getGamePlayUrl() + "?type="+ Constants.APP_type +"&mobileId=linker2583781229caodan001&gameId=" + gameListBeans.get(position).getGameId();
                        // Guests are reported with userId "-1".
                        getGameListHttp.sendAddGame(gameListBeans.get(position).getGameId(), "-1");
                        OpenUrl(gameListBeans.get(position).getGameName(), url, "1");
                    }

                }
            }
        });
        list_view_a.setAdapter(gameListAdapter);

        // Started last, so the adapter exists before the listener calls notifyDataSetChanged on
        // it.
        GetGameList();
    }

    /**
     * 获取游戏列表
     */
    private void GetGameList(){
        // Prevents a second wait dialog from being stacked if one is already showing.
        if (!DialogUtils.isShowWaitDialog()){
            DialogUtils.showWaitDialog(this, "加载中", -1);
        }

        // Replaces the single listener on the shared GetGameListHttp each time this method runs.
        getGameListHttp.setGetGameHttpListener(new GetGameListHttp.GetGameHttpListener() {
            @Override
            public void setGameList(List<GameListBean> gameListBeans) {
                // A null result, sent on any failure or when rt is not "1", keeps the old rows;
                // the wait dialog is closed in every case.
                if (gameListBeans!=null){
                    GameListActivity.this.gameListBeans.clear();
                    GameListActivity.this.gameListBeans.addAll(gameListBeans);
                    gameListAdapter.notifyDataSetChanged();
                }
                handler.sendEmptyMessage(1000);
                if (DialogUtils.isShowWaitDialog()){
                    DialogUtils.dismissDialog();
                }
            }
            @Override
            public void setAddGame(boolean isOk) {

            }
        });
        getGameListHttp.SendGetGameList();
    }

    @Override
    protected void InitView() {
    }

    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            int flag = msg.what;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 去登录
     */
    private void loginInfo() {
        Intent intent = new Intent(GameListActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 轮滚图的数据加载
     *
     */
    private void loadBanner(){
        // Library images are used first. If the advert type is "0", an advert is then requested,
        // and a usable picture rebuilds the flow from the whole bannerList.
        List<Promoter> list = null;
        LargeImage mLargeImage = null;
        if (mController != null && mController.hasProduct()) {
            // 获得服务端返回的产品信息。
            // 如果有产品信息则显示下面的产品图片图像。
            mLargeImage = mController.getProduct();
            list = getTaobaoImage(mLargeImage);
        }
        if (list != null && list.size() > 0) {
            scyt_relativelayout_image_slide.setVisibility(View.VISIBLE);
            // Read after getTaobaoImage has appended its entries, so it counts the banner images.
            int adNum = bannerList.size();
            CircleFlowIndicator circleFlowIndicator = (CircleFlowIndicator) view
                    .findViewById(R.id.gamelist_viewflowindic);
            vflow.setAdapter(new ClassifyGameAdapter(this,mLargeImage, list,
                    bannerList,advertise));
            vflow.setmSideBuffer(adNum); // 实际图片张数
            vflow.setFlowIndicator(circleFlowIndicator);
            vflow.setTimeSpan(4500);
            // Starts at a multiple of the image count; for example, 3 images give position 3000.
            vflow.setSelection(adNum * 1000); // 设置初始位置
            vflow.startAutoFlowTimer(); // 启动自动播放
        } else {
            scyt_relativelayout_image_slide.setVisibility(View.GONE);
        }// 设置头标题广告图片加载
        // Hides the header until the advert reply arrives; a null reply or an empty or missing
        // picture URL keeps it hidden.
        if (advertise != null && advertise.getType().equals("0")) {
            scyt_relativelayout_image_slide.setVisibility(View.GONE);
            GetAdvertiseHttp getAdvertiseHttp = new GetAdvertiseHttp();
            getAdvertiseHttp.setGetAdvertiseHttpListener(new GetAdvertiseHttp.GetAdvertiseHttpListener() {
                @Override
                public void setBean(AdvertiseBean bean) {
                    if (bean != null && bean.getAd_pic_url() != null
                            && !bean.getAd_pic_url().equals("")) {
                        BannerMode bannerMode = new BannerMode();
                        // Link type "-11" marks the advert entry, apart from the "11" library
                        // entries.
                        bannerMode.setLinkType("-11");
                        bannerMode.setUrl(bean.getAd_pic_url());
                        bannerMode.setLinkUrl(bean.getAd_url());
                        bannerMode.setTitle(bean.getAd_plan_name());
                        bannerList.add(bannerMode);

                        scyt_relativelayout_image_slide
                                .setVisibility(View.VISIBLE);

                        ViewFlow vflow = GameListActivity.this.vflow;
                        int adNum = bannerList.size();
                        CircleFlowIndicator circleFlowIndicator = (CircleFlowIndicator) view
                                .findViewById(R.id.gamelist_viewflowindic);
                        // Null LargeImage and promoter list, so only bannerList feeds this
                        // adapter.
                        vflow.setAdapter(new ClassifyGameAdapter(GameListActivity.this,null, null,
                                bannerList,advertise));
                        vflow.setmSideBuffer(adNum); // 实际图片张数
                        vflow.setFlowIndicator(circleFlowIndicator);
                        vflow.setTimeSpan(4500);
                        vflow.setSelection(adNum * 1000); // 设置初始位置
                        vflow.startAutoFlowTimer(); // 启动自动播放
                    }
                }
            });
            getAdvertiseHttp.SendGetAdvertise(advertise.getSlotId());
        }
    }

    /**
     * 获取阿里妈妈图片
     *
     * @param mLargeImage
     */
    private List<Promoter> getTaobaoImage(final LargeImage mLargeImage) {
        // Returns the library's promoter list, or null when it is absent or empty. As a side
        // effect it reports an impression for each promoter and appends one BannerMode per
        // promoter to bannerList.
        List<Promoter> list = null;
        if(mLargeImage != null){
            list = mLargeImage.getPromoters();
            if (list!= null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    MyLog.i("server_port", "广告长度>>>" + list.size());
                    // 获得广告（图片）
                    Promoter adImage = list.get(i);
                    // 汇报广告展示
                    mLargeImage.getDataService(GameListActivity.this)
                            .reportImpression(adImage);
                    BannerMode bannerMode = new BannerMode();
                    bannerMode.setLinkType("11");
                    bannerMode.setUrl(adImage.img);
                    bannerList.add(bannerMode);
                }
            }else {
                list = null;
            }
        }
        return list;
    }

    /**
     * 设置阿里妈妈的默认值
     */
    private void setupAlimama(String slotId) {
        // The library context is set up before the manager is created. init and incubate run only
        // for a non-empty slot id; otherwise mController is still assigned but never given a slot.
        AlimmContext.getAliContext().init(GameListActivity.this);
        mController = new LargeImageManager(GameListActivity.this);
        if (mController != null && slotId != null && !slotId.equals("")) {
            mController.init(slotId);
            mController.incubate();
        }
    }

    /**
     * 打开游戏
     *
     * @param name
     * @param url
     */
    private void OpenUrl(String name, String url,String ts_type) {
        // ts_type is added only when it is non-null, which happens only for guests.
        Intent intent = new Intent(this, MusicHtmlActivity.class);
        intent.putExtra("htmlurl", url);
        intent.putExtra("htmltitle", name);
        intent.putExtra("type", "4");
        if (ts_type!=null){
            intent.putExtra("ts_type",ts_type);
        }
        startActivity(intent);
    }
}
