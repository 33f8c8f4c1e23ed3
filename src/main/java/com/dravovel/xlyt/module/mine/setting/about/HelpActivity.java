/*
 * Shows a help web page in a CommonWebView titled by the caller. The URL and title come from
 * intent extras, and text is set larger. Tapping the load-failure layout hides it and reloads the
 * same URL.
 */
package com.dravovel.xlyt.module.mine.setting.about;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.view.CommonWebView;
import com.dravovel.xlyt.view.SettingTopView;

/**
 * 帮助页面
 */
public class HelpActivity extends CActivity implements View.OnClickListener {
    private CommonWebView helpWeb;
    private LinearLayout load_fail_lly;
    private SettingTopView topView;
    /**
     * These defaults are replaced in LoadFram by the "url" and "title" extras; a missing extra
     * leaves null in their place.
     */
    private String url = "http://www.help.example/help/scyt/index.html";
    private String title = "使用帮助";


    @Override
    protected void InitView() {
    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.help_activity);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        load_fail_lly = (LinearLayout) findViewById(R.id.load_fail_lly);
        load_fail_lly.setOnClickListener(this);
        topView = (SettingTopView) findViewById(R.id.help_top_view);
        topView.setTitleStr(title);
        topView.setCallBack(new SettingTopView.SetCallBack() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onBackClick() {
                finish();
            }

        });
        helpWeb = (CommonWebView) findViewById(R.id.help_html);
        WebSettings setting = helpWeb.getSettings();
        setting.setTextSize(WebSettings.TextSize.LARGER);
        helpWeb.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the failure layout and retries the stored URL.
            case R.id.load_fail_lly:
                load_fail_lly.setVisibility(View.GONE);
                helpWeb.loadUrl(url);
                break;
            default:
                break;
        }
    }

}
