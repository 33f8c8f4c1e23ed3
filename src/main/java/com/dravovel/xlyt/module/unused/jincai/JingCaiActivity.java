/*
 * Shows a recommendation screen built from one network request. LoadFram reads the intent extras,
 * wires the top and bottom bars, opens a wait dialog and calls sendMsgReq. JingCaiParseUtil parses
 * the response and hands it to jingCaiUIData, which refills the category list. On the first load
 * only, jingCaiUIData also runs GetImage, which sets up the auto-scrolling ad banner and closes
 * the dialog. Tapping a category opens JCGridActivity for it, and the top bar's receiver is
 * registered in onResume and unregistered in onPause.
 */
package com.dravovel.xlyt.module.unused.jincai;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.JingCai;
import com.dravovel.xlyt.model.JingCaiAD;
import com.dravovel.xlyt.model.JingCaiItem;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.module.search.SearchActivity1;
import com.dravovel.xlyt.module.unused.jccontent.JCGridActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.view.AtMostListView;
import com.dravovel.xlyt.view.BottomView;
import com.dravovel.xlyt.view.TopView;
import com.dravovel.xlyt.view.flow.CircleFlowIndicator;
import com.dravovel.xlyt.view.flow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class JingCaiActivity extends CActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private JingCai jcInstants;
    private JingCaiAdapter jcAdapter;
    private AtMostListView jingcaicon;
    private ArrayList<JingCaiAD> jingCaiAD;
    private ArrayList<JingCai> jingCaiType;

    /**
     * Categories looked up by list position in onItemClick.
     */
    private List<JingCai> con;
    private boolean isFirst;
    /**
     * firstLoad limits the ad banner setup to the first response after LoadFram; isFirst turns
     * false at the first onResume.
     */
    private boolean firstLoad;

    /*广告滚动*/
    private String[] adImgUrl;
    private ImagePageChangeListener ipcl;
    private SlideImageAdapter sia;
    private ArrayList<View> imagePageViews = null;
    private ViewPager viewPager = null;
    /**
     * Index of the dot currently marked selected, kept in step by the task runnable and by
     * onPageSelected.
     */
    private int pageIndex = 0;
    private ViewGroup imageCircleView = null;
    private ImageView[] imageCircleViews = null;
    private SlideImageLayout slideLayout = null;
    private ScrollViewExtend scrollview;

    private TextView biaoti;

    private BottomView bottomView;
    private TopView topView;

    private String providerCode, providerLogo;
    private String columnId;
    private String titleName;
    private String providerType;

    private Drawable[] adImgs = null;
    /**
     * Number of ads, set in GetImage.onPreExecute and used as the modulo in onPageSelected and for
     * the banner's start position.
     */
    private int num = 0;

    /**
     * While true, task reposts itself; once it is false, the cycle stops after the current tick
     * because nothing reposts it.
     */
    private boolean run = false;
    private Handler handler = new Handler();
    
    /**
     * Replaces the picture array with an empty one of the given size; setImgs and getImg expect
     * indexes below that size.
     */
    public void initDrawable(int size){
    	adImgs = new Drawable[size];
    }
    
    public Drawable[] getImgs(){
    	return adImgs;
    }
    
    public void setImgs(int index,Drawable da){
    	adImgs[index] = da;
    }
    
    public Drawable getImg(int index){
    	return adImgs[index];
    }

    /**
     * Moves the slide on every 6000 ms. The runnable reposts itself first, then advances pageIndex
     * and wraps it to 0 at the number of dots, so with 3 dots it goes 0, 1, 2, 0.
     */
    private Runnable task = new Runnable() {
        public void run() {
            if (run) {
                handler.postDelayed(this, 6000);
                pageIndex++;
                if (pageIndex == imageCircleViews.length) {
                    pageIndex = 0;
                }
                viewPager.setCurrentItem(pageIndex);
                // Marks the dot at pageIndex as selected and every other dot as plain.
                for (int i = 0; i < imageCircleViews.length; i++) {
                    if (pageIndex < imageCircleViews.length) {
                        imageCircleViews[pageIndex].setBackgroundResource(R.drawable.dot_selected);
                    }
                    if (pageIndex != i) {
                        imageCircleViews[i]
                                .setBackgroundResource(R.drawable.dot_none);
                    }
                }
            }
        }
    };

    @Override
    protected void InitView() {

    }

    @Override
    protected void LoadFram() {
        // State is reset before the layout is set, so a fresh load starts at the first page and
        // builds the banner again.
        num = 0;
        pageIndex = 0;
        firstLoad = true;
        isFirst = true;
        setContentView(R.layout.jingcai);
        Log.i("devlog", "--->JingCaiActivity 进入精彩推荐... start ");
        jcAdapter = new JingCaiAdapter();
        imagePageViews = new ArrayList<View>();
        getLayoutInflater();
        scrollview = (ScrollViewExtend) findViewById(R.id.jincai_scrollview);
        slideLayout = new SlideImageLayout(this);
        jingcaicon = (AtMostListView) findViewById(R.id.jingcaicon);

        // Extras come from the launching screen and any may be null; titleName is shown only when
        // it is not empty.
        providerCode = getIntent().getStringExtra("providerCode");
        columnId = getIntent().getStringExtra("columnId");
        titleName = getIntent().getStringExtra("titleName");
        providerType = getIntent().getStringExtra("providerType");
        providerLogo = getIntent().getStringExtra("providerLogo");

        biaoti = (TextView) findViewById(R.id.jingcai_biaoti);
        if (!StringUtils.isEmpty(titleName) && biaoti != null)
            biaoti.setText(titleName);

        // The dialog opens only if none is showing; it is closed in onFailure or when GetImage
        // finishes.
        if (!DialogUtils.isShowWaitDialog())
            DialogUtils.showWaitDialog(this, "加载中...", 10000L);
        Log.i("devlog", "--->JingCaiActivity 进入精彩推荐... end ");

        topView = (TopView) findViewById(R.id.jincai_top_view);
        topView.setCallBack(new TopView.TopCallBack() {
            @Override
            public void onMenueClick() {

            }
        });
        topView.setProCode(providerCode);
        bottomView = (BottomView) findViewById(R.id.jincai_bottom_view);
        bottomView.setFlag(BottomView.FLAG_NO_SHARE);
        bottomView.setCallback(new BottomView.BottomCallBack() {
            @Override
            public void onShareClick() {

            }

            @Override
            public void onHomeClick() {
                JingCaiActivity.this.finish();
            }

            @Override
            public void onBackClick() {
                JingCaiActivity.this.finish();
            }

            @Override
            public void onSearchClick() {
                Intent intent = new Intent();
                // Search starts with a fixed provider code and name, not the ones read from this
                // screen's intent.
                intent.putExtra("providerCode","200");
                intent.putExtra("providerName","精彩推荐");
                intent.setClass(JingCaiActivity.this, SearchActivity1.class);
                JingCaiActivity.this.startActivity(intent);
                JingCaiActivity.this.overridePendingTransition(R.anim.new_push_right_in, R.anim.new_push_left_out);
            }
        });

        // The request is sent last, after every view it fills has been looked up.
        sendMsgReq();
    }

    public void sendMsgReq() {
        String url = HttpClentLinkNet.getInstants().getJingCaiPath();

        HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(
                url, new AjaxCallBack() {

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        // A null result skips parsing, so the list stays as it was and the wait
                        // dialog is not closed here.
                        if (t != null) {
                            String str = String.valueOf(t);
                            JsonResult<JingCaiItem> mjrs = JingCaiParseUtil.getJinCaiData(str);
                            jingCaiUIData(mjrs);

                            // The title is set again once data has arrived.
                            if (!StringUtils.isEmpty(titleName) && biaoti != null)
                                biaoti.setText(titleName);
                        }

                        super.onSuccess(t);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (DialogUtils.isShowWaitDialog())
                            DialogUtils.dismissDialog();
                        Toast.makeText(JingCaiActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int pos, long id) {
        // The row position indexes con directly, so con must hold the same rows, in the same
        // order, as the list adapter shows.
        jcInstants = (JingCai) (con.get(pos));
        Log.i("devlog", "--->JingCaiAdapter 查看更多..." + jcInstants.getId() + " " + jcInstants.getCategoryName());

        Intent intent = new Intent(this, JCGridActivity.class);
        // The extra keys here are clumnId and providercode, spelled differently from the columnId
        // and providerCode this screen reads for itself.
        intent.putExtra("titleName", titleName);
        intent.putExtra("providerType", providerType);
        intent.putExtra("clumnId", jcInstants.getId());
        intent.putExtra("providercode", providerCode);
        intent.putExtra("providerLogo", providerLogo);
        startActivity(intent);
    }

    //********************广告滚动**************************//
    private class SlideImageAdapter extends PagerAdapter {
        /**
         * Pages come from imagePageViews, one view per page, and each page object is the view
         * itself, which isViewFromObject compares by identity.
         */
        @Override
        public int getCount() {
            return imagePageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The size check stops a removal once jingCaiUIData has cleared the page list.
            if (imagePageViews.size() > 0 &&
                    imagePageViews.get(position) != null) {
                ((ViewPager) container).removeView(
                        imagePageViews.get(position));
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            Log.i("test", "AD index : " + position);
            ((ViewPager) container).addView(
                    imagePageViews.get(position));
            return imagePageViews.get(position);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null means no paging state is kept across a restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    private class ImagePageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // The pager position is folded onto the ads, so with 4 ads position 9 selects dot 1.
            int index = position % num;
            pageIndex = index;
            for (int i = 0; i < imageCircleViews.length; i++) {
                if (index < imageCircleViews.length) {
                    imageCircleViews[index].setBackgroundResource(R.drawable.dot_selected);
                }
                if (index != i) {
                    imageCircleViews[i].setBackgroundResource(R.drawable.dot_none);
                }
            }
        }
    }

    /**
     * All of its work runs on the main thread: onPreExecute sizes the arrays from jingCaiAD,
     * doInBackground returns true at once, and onPostExecute builds the banner. It reads
     * jingCaiAD, so that list must be set before execute, as jingCaiUIData does.
     */
    public class GetImage extends AsyncTask<Void, Void, Boolean> {
        protected void onPreExecute() {
            num = jingCaiAD.size();
            adImgs = new Drawable[num];
            adImgUrl = new String[num];
            // Copies each ad's picture URL into its own slot, one slot per ad.
            for (int i = 0; i < adImgUrl.length; i++) {
                adImgUrl[i] = jingCaiAD.get(i).getImgUrl();
            }

            imageCircleViews = new ImageView[num];
            slideLayout.setCircleImageLayout(num);
            super.onPreExecute();
        }

        protected Boolean doInBackground(Void... yy) {
            return true;
        }

        protected void onPostExecute(Boolean result) {
            // Old dot views are dropped before the banner is rebuilt.
            if (imageCircleView != null)
                imageCircleView.removeAllViewsInLayout();
            scrollview.smoothScrollTo(0, 0);
            sia = new SlideImageAdapter();
            ipcl = new ImagePageChangeListener();


            // On the first successful load, the wait dialog closes here.
            if (DialogUtils.isShowWaitDialog())
                DialogUtils.dismissDialog();


            // 广告使用新的ui
            final ViewFlow vflow = (ViewFlow) findViewById(R.id.ttad);
            CircleFlowIndicator _flowIndicator = (CircleFlowIndicator) findViewById(R.id.ttcfi);
            JingCaiAdAdapter vf_ad = new JingCaiAdAdapter(JingCaiActivity.this, jingCaiAD);
            vflow.setAdapter(vf_ad);
            vflow.setmSideBuffer(num);//预加载图片
            vflow.setFlowIndicator(_flowIndicator);
            vflow.setTimeSpan(4500L);
            // Starting at a multiple of the ad count opens the banner on the first ad and leaves
            // room to scroll both ways: with 3 ads, the start is 3000 and 3000 % 3 = 0.
            vflow.setSelection(num * 1000);
            // The ViewFlow then advances on its own timer, using the span set above.
            vflow.startAutoFlowTimer();
            super.onPostExecute(result);
        }
    }


    @Override
    public void onClick(View view) {
    }

    private void jingCaiUIData(JsonResult<JingCaiItem> jr) {

        // Previous views and list contents are emptied before the new lists from the result
        // replace them.
        if (viewPager != null)
            viewPager.removeAllViews();
        if (jingCaiAD != null)
            jingCaiAD.clear();
        if (jingCaiType != null)
            jingCaiType.clear();
        if (imageCircleView != null)
            imageCircleView.removeAllViews();
        if (imagePageViews != null)
            imagePageViews.clear();

        jingCaiAD = jr.getJingCaiAD();
        jingCaiType = jr.getJingCaiType();

        // Only the first response after LoadFram builds the banner; later ones refresh just the
        // category list.
        if (firstLoad) {
            new GetImage().execute();
            firstLoad = false;
        }
        // A new category adapter is built on each response and given the provider extras read from
        // the intent.
        jcAdapter = new JingCaiAdapter(this, jingCaiType, providerType, providerCode, providerLogo);
        jingcaicon.setAdapter(jcAdapter);
        jcAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        if (scrollview != null)
            scrollview.smoothScrollTo(0, 0);
        isFirst = false;
        // Registering here and unregistering in onPause keeps the top bar's receiver active only
        // while the screen is in front; isShowRedDot is called right after registering.
        if (topView != null) {
            topView.registerReceiverTopView();
            topView.isShowRedDot();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (topView != null) {
            topView.unregisterReceiverTopView();
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {

            }
        }
        // The menu key is consumed and does nothing; all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
