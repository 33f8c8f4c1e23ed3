/*
 * Shows the names in NAMES as a plain list and, on a tap, opens MusicListActivity for the matching
 * entry of CODES. The two arrays are read by the same index, so they must keep the same order and
 * length. The list's positions follow NAMES, since the adapter is built from it.
 */
package com.dravovel.xlyt.module.unused.tiantian;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.module.homepage.recommend.musiclist.MusicListActivity;

/**
 * 天天动听入口: lists the four TianTian lists (hot songs, hot rank, singers, classified lists).
 * Tapping one opens it in MusicListActivity as a TianTian list ("isTT"), which loads its pages
 * with the list's provider code.
 */
public class TianTianActivity extends CActivity implements AdapterView.OnItemClickListener {

    private static final String[] CODES = {"26001", "26003", "26005", "26004"};
    private static final String[] NAMES = {"热门歌曲", "热门排行", "热门歌手", "分类歌单"};

    private String providerLogo;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.tiantian_layout);
        // Saved from the starting intent so it can be passed on unchanged to each list opened from
        // here.
        providerLogo = getIntent().getStringExtra("providerLogo");
        TextView title = (TextView) findViewById(R.id.tiantian_title);
        title.setText(getIntent().getStringExtra("titleName"));
        findViewById(R.id.tiantian_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.tiantian_list);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.zhibo_type_item, NAMES));
        list.setOnItemClickListener(this);
    }

    @Override
    protected void InitView() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MusicListActivity.class);
        intent.putExtra("providerCode", CODES[position]);
        // The same code is sent both as the provider code and as the column id; for example,
        // position 1 sends 26003 for both, with the title 热门排行.
        intent.putExtra("columnId", CODES[position]);
        intent.putExtra("titleName", NAMES[position]);
        intent.putExtra("providerType", "1");
        intent.putExtra("providerLogo", providerLogo);
        intent.putExtra("isTT", true);
        startActivity(intent);
    }
}
