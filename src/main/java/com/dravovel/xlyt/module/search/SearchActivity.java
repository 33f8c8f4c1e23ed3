/*
 * Sets up the search screen: LoadFram inflates the layout, keeps the floating play bar and shows
 * the hot-search fragment; onDestroy cancels the bar's receiver before normal teardown.
 */
package com.dravovel.xlyt.module.search;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.module.homepage.searchhot.SearchHotFragment;
import com.dravovel.xlyt.view.PlayButtomView;

/**
 * @Description
 * <p>
 * 搜索界面
 */
public class SearchActivity extends CActivity {
    private PlayButtomView buttomView;//播放的悬浮窗
    @Override
    protected void LoadFram() {
        setContentView(R.layout.layout_search);
        buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
        //将 热门搜索界面的fragment显示出来
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        // replace drops any fragment already in the content container, and commit schedules the
        // change rather than running it at once.
        ft.replace(R.id.content, new SearchHotFragment(this)).commit();
    }

    @Override
    protected void InitView() {

    }

    @Override
    protected void onDestroy() {
        if(buttomView!=null){
            // Done before super.onDestroy so the bar's receiver is released while the activity
            // still exists.
            buttomView.cancelReceiver();
            buttomView=null;
        }
        super.onDestroy();
    }
}
