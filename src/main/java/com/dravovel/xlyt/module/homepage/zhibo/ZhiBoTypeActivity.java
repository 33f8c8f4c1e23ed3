/*
 * Shows one level of a live-category tree and lets the user walk down into it and back out.
 * LoadFram reads the providerCode, zb_type and zb_title extras, shows a wait dialog and calls
 * sendZhiBoTypeReq. The parsed items are appended to types and shown by the adapter, and loadFail
 * then posts message 1002 so handler shows the list or a retry panel. Before opening a tapped
 * entry, addToCache pushes the current list, title and typeId onto three static lists in Constants
 * that every instance shares. Back, from the bottom bar or the hardware key, pops the last entry
 * into this screen in place, and Home clears the three lists.
 */
package com.dravovel.xlyt.module.homepage.zhibo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.ZhiBoType;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.view.BottomView;
import com.dravovel.xlyt.view.PlayButtomView;
import com.dravovel.xlyt.view.TopView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class ZhiBoTypeActivity extends CActivity implements AdapterView.OnItemClickListener, View.OnClickListener, DialogUtils.LoadingTimeOut {
    private ListView listview;
    private ZhiBoTypeAdapter typeAdapter;
    /**
     * Backing list for typeAdapter. It is only changed in place (append, clear, addAll), and each
     * change is followed by notifyDataSetChanged.
     */
    private ArrayList<ZhiBoType> types = new ArrayList<ZhiBoType>();
    private TopView topView;
    private BottomView botView;
    /**
     * Read from the intent and passed unchanged to the top view and to every screen opened from
     * here.
     */
    private String providerCode;
    private TextView biaoTi;
    private ImageView musichtml_back_html;
    private String title;
    /**
     * Id whose path sendZhiBoTypeReq requests. addToCache stores it with the current list, and
     * back navigation overwrites it with a popped id.
     */
    private String typeId;
    private boolean isFirst;
    private PlayButtomView buttomView;
    private LinearLayout loadFailLly;

    @Override
    protected void InitView() {

    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.zhibo_types_layout);
        providerCode = getIntent().getStringExtra("providerCode");
        isFirst = true;
        typeId = getIntent().getStringExtra("zb_type");
        title = getIntent().getStringExtra("zb_title");
        listview = (ListView) findViewById(R.id.zhibo_type_list);
        topView = (TopView) findViewById(R.id.zhibo_type_top_view);
        botView = (BottomView) findViewById(R.id.zhibo_type_single_bottom_view);
        biaoTi = (TextView) findViewById(R.id.zhibo_type_biaoti);
        biaoTi.setText(title);
        loadFailLly = (LinearLayout) findViewById(R.id.zhibo_type_load_fail_lly);
        loadFailLly.setOnClickListener(this);
        typeAdapter = new ZhiBoTypeAdapter(this, types);
        listview.setAdapter(typeAdapter);
        listview.setOnItemClickListener(this);
        topView.setCallBack(new TopView.TopCallBack() {
            @Override
            public void onMenueClick() {

            }
        });
        topView.setProCode(providerCode);
        botView.setFlag(BottomView.FLAG_LIVE);
        botView.setCallback(new BottomView.BottomCallBack() {
            @Override
            public void onShareClick() {

            }

            @Override
            public void onSearchClick() {
            }

            @Override
            public void onHomeClick() {
                // All three shared lists are cleared before going home, so a later visit starts
                // with no cached levels.
                Constants.cacheZB.clear();
                Constants.titleListZB.clear();
                Constants.cacheTypeIdZB.clear();
                Intent intent = new Intent(ZhiBoTypeActivity.this, MainActivitys.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onBackClick() {
                // When levels are cached, back stays on this screen and restores the last pushed
                // level, taking from the same last index in all three lists. Example: after a
                // Category is tapped on level A, the lists hold (A items, A title, A id); back
                // pops them, and this screen shows A's items under A's title.
                if (Constants.cacheZB.size() > 0) {
                    botView.setFlag(BottomView.FLAG_LIVE);
                    List<ZhiBoType> zb_type = Constants.cacheZB.remove(Constants.cacheZB.size() - 1);
                    String tit = Constants.titleListZB.remove(Constants.titleListZB.size() - 1);
                    String type_id = Constants.cacheTypeIdZB.remove(Constants.cacheTypeIdZB.size() - 1);
                    // The restored items replace the current list, and the title and id
                    // switch to the removed level's values.
                    types.clear();
                    types.addAll(zb_type);
                    title = tit;
                    typeId = type_id;
                    typeAdapter.notifyDataSetChanged();
                } else {
                    Constants.cacheZB.clear();
                    Constants.titleListZB.clear();
                    finish();
                }
            }
        });
        // Shown only if no dialog is open. This activity is itself the timeout hook, so a timeout
        // runs loadFail.
        if (!DialogUtils.isShowWaitDialog()) {
            DialogUtils.showWaitDialog(this, "加载中...", 10000);
            DialogUtils.ltt = this;
        }
        // The request goes out before musichtml_back_html and buttomView are looked up. Its
        // callbacks only use listview, loadFailLly and the adapter, which exist by this point.
        sendZhiBoTypeReq();
        musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
        musichtml_back_html.setOnClickListener(this);
        buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
    }

    public void sendZhiBoTypeReq() {
        // The path is built from typeId alone; providerCode is not part of the request.
        String url = HttpClentLinkNet.getInstants().getNewZhiBoPath(typeId);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack<Object>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                // The parser returns an empty list when rt is not "1", and that empty list leads
                // to the retry panel.
                setNewZhiBoListData(ZhiBoType_ParseUtil.getZhiBoTypesList(String.valueOf(t)));
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                super.onFailure(t, errorNo, strMsg);
                loadFail();
            }
        });
    }

    public void setNewZhiBoListData(ArrayList<ZhiBoType> zb_types) {
        // Items are appended, not replaced, so the list holds every successful response since
        // types was last cleared. loadFail comes after the adapter update so the handler sees the
        // new size.
        types.addAll(zb_types);
        typeAdapter.notifyDataSetChanged();
        loadFail();

        if (DialogUtils.isShowWaitDialog()) {
            DialogUtils.dismissDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final int pos = position;
        // The current level is pushed before the type check. A tap on an item that is neither
        // Channel nor Category still adds a cache entry, even though it opens nothing.
        addToCache();
        Intent intent = null;
        if ("Channel".equals(types.get(pos).getType())) {
            intent = new Intent(this, ZhiBoContentActivity.class);
            intent.putExtra("zb_type", types.get(pos).getId());
            intent.putExtra("zb_title", types.get(pos).getName());
            // Only a Channel receives this level's title as zb_super_title. A Category opens a new
            // instance of this activity with the id, name and provider code.
            intent.putExtra("zb_super_title", title);
            intent.putExtra("providerCode", providerCode);
        } else if ("Category".equals(types.get(pos).getType())) {
            intent = new Intent(this, ZhiBoTypeActivity.class);
            intent.putExtra("zb_type", types.get(pos).getId());
            intent.putExtra("zb_title", types.get(pos).getName());
            intent.putExtra("providerCode", providerCode);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    public void addToCache() {
        // clone() makes a shallow copy of the list, so a later clear or addAll on types leaves the
        // cached snapshot intact. The ZhiBoType items themselves are shared.
        ArrayList<ZhiBoType> copyTypes = (ArrayList<ZhiBoType>) types.clone();
        // contains() uses list equality. An equal entry is moved to the end instead of being added
        // twice. The three lists are updated together at the same index.
        if (Constants.cacheZB.contains(copyTypes)) {
            int index = Constants.cacheZB.indexOf(copyTypes);
            Constants.cacheZB.remove(index);
            Constants.titleListZB.remove(index);
            Constants.cacheTypeIdZB.remove(index);
        }
        Constants.cacheZB.add(copyTypes);
        Constants.titleListZB.add(title);
        Constants.cacheTypeIdZB.add(typeId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same pop-or-finish logic as the bottom bar's back callback. Afterwards the call still
        // falls through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Constants.cacheZB.size() > 0) {
                botView.setFlag(BottomView.FLAG_LIVE);
                List<ZhiBoType> zb_type = Constants.cacheZB.remove(Constants.cacheZB.size() - 1);
                String tit = Constants.titleListZB.remove(Constants.titleListZB.size() - 1);
                String type_id = Constants.cacheTypeIdZB.remove(Constants.cacheTypeIdZB.size() - 1);
                types.clear();
                types.addAll(zb_type);
                title = tit;
                typeId = type_id;
                typeAdapter.notifyDataSetChanged();
            } else {
                Constants.cacheZB.clear();
                Constants.titleListZB.clear();
                finish();
            }
        }
        // Returning true consumes the menu key, so the default handling does not run.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.musichtml_back_html:
                finish();
                break;
            case R.id.zhibo_type_load_fail_lly:
                // Retry shows the dialog again and repeats the request with the current typeId.
                if (!DialogUtils.isShowWaitDialog()) {
                    DialogUtils.showWaitDialog(this, "加载中...", 10000);
                    DialogUtils.ltt = this;
                }
                sendZhiBoTypeReq();
                break;
        }
    }

    @Override
    public void loadTimeout() {
        loadFail();
    }

    /**
     * Only posts message 1002. The handler decides visibility from types when it runs.
     */
    public void loadFail() {
        Message msg = new Message();
        msg.what = 1002;
        handler.sendMessage(msg);
    }

    /**
     * Created with the activity on the main thread, so the visibility changes run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    // An empty list shows the failure panel in place of the list.
                    if (types == null || types.size() <= 0) {
                        listview.setVisibility(View.GONE);
                        loadFailLly.setVisibility(View.VISIBLE);
                    } else {
                        listview.setVisibility(View.VISIBLE);
                        loadFailLly.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    };

    @Override
    protected void onResume() {
        if (topView != null) {
            topView.registerReceiverTopView();
            topView.isShowRedDot();
            // setSpecial takes the title as it stands on resume, which back navigation may have
            // replaced.
            topView.setSpecial(title);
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
    protected void onDestroy() {
        // topView is used without a null check here, so LoadFram must have run before destruction.
        topView.setSpecialCancel();
        if (buttomView != null) {
            buttomView.cancelReceiver();
        }
        super.onDestroy();
    }

}
