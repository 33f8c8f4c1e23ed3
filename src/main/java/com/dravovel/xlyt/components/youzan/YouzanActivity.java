/*
 * Builds a shop screen around a single web view. LoadFram reads the intent extras, wires the top
 * bar and both clickable views, starts the share-thumbnail load and then loads the page. goBack
 * and onKeyDown follow one rule: step back through web history before leaving the screen. The
 * share tap uses shareBitmap, which stays null until the thumbnail load succeeds. The failure
 * panel is shown by a load error or a missing url, and is hidden only by a tap that reloads.
 */
package com.dravovel.xlyt.components.youzan;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.module.playpage.PlayWxShareUtil;
import com.dravovel.xlyt.view.CommonWebView;
import com.dravovel.xlyt.view.SettingTopView;

/**
 * 有赞商城页面: shows the shop page given by the "url" extra, titled with "htmltitle". The
 * "user_name" extra is the shop's UA mark, added to the web view's user agent. The share button
 * shows while the shop switch allows sharing (isShare, set by GetSwitchBeanHttp) and shares the
 * page through WeChat, with the "imgurl" picture when one is given.
 */
public class YouzanActivity extends CActivity implements View.OnClickListener {
    /** 是否可分享，由开关列表设置 */
    public static boolean isShare = false;

    private CommonWebView webView;
    private SettingTopView topView;
    private TextView shareTxt;
    private LinearLayout load_fail_lly;
    /**
     * Replaced by the "url" extra in LoadFram; both the first load and the retry tap read this
     * field.
     */
    private String url = "";
    private String title = "";
    /**
     * Null when no imgurl is given, or while the load has not finished or after it failed; the
     * share call then receives null.
     */
    private Bitmap shareBitmap;

    @Override
    protected void InitView() {
    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.youzan_activity);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("htmltitle");
        String ua = getIntent().getStringExtra("user_name");
        String imgurl = getIntent().getStringExtra("imgurl");

        topView = (SettingTopView) findViewById(R.id.youzan_top_view);
        topView.setTitleStr(title == null ? "" : title);
        topView.setRefreshFlag(-1);
        topView.setCallBack(new SettingTopView.SetCallBack() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onBackClick() {
                goBack();
            }
        });
        shareTxt = (TextView) findViewById(R.id.youzan_share);
        // Read only once here, so a later change to isShare does not show or hide the button on a
        // screen that is already open.
        shareTxt.setVisibility(isShare ? View.VISIBLE : View.GONE);
        shareTxt.setOnClickListener(this);
        load_fail_lly = (LinearLayout) findViewById(R.id.load_fail_lly);
        load_fail_lly.setOnClickListener(this);

        if (StringUtils.isNotEmpty(imgurl)) {
            // The ImageView is only a throwaway target. Just the bitmap from the listener is kept,
            // requested at 20 by 20 for the share thumbnail.
            YPic.with(this).into(new ImageView(this)).resize(20, 20)
                    .listener(new YPic.listener() {
                        @Override
                        public void onSuccess(Bitmap bm) {
                            shareBitmap = bm;
                        }

                        @Override
                        public void onError() {
                            shareBitmap = null;
                        }
                    }).load(imgurl);
        }

        webView = (CommonWebView) findViewById(R.id.youzan_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (StringUtils.isNotEmpty(ua)) {
            // The mark is appended after a space to the default agent, so the page still sees the
            // standard agent text followed by the mark.
            settings.setUserAgentString(settings.getUserAgentString() + " " + ua);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String u) {
                view.loadUrl(u);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                load_fail_lly.setVisibility(View.VISIBLE);
            }
        });
        if (StringUtils.isNotEmpty(url)) {
            webView.loadUrl(url);
        } else {
            // Without a url the panel shows at once, and tapping it does nothing because the retry
            // also checks url.
            load_fail_lly.setVisibility(View.VISIBLE);
        }
    }

    /** Steps back in the shop's pages, and closes the screen on its first page. */
    private void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only while web history exists; on the first page the default
        // handling runs instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.youzan_share:
                // Shares the page now shown, falling back to the starting url while the view
                // reports no url yet.
                PlayWxShareUtil.getInstance(this).wxWebShare(webView.getUrl() != null ? webView.getUrl() : url,
                        null, title, shareBitmap, 0);
                break;
            case R.id.load_fail_lly:
                if (StringUtils.isNotEmpty(url)) {
                    // Retries the starting url, not the page that failed.
                    load_fail_lly.setVisibility(View.GONE);
                    webView.loadUrl(url);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super, so the web view's resources are released together with the
            // screen.
            webView.destroy();
        }
        super.onDestroy();
    }
}
