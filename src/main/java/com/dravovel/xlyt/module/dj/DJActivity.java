/*
 * Loads a list of DJ items and shows them in a paging ViewFlow with a circle indicator. LoadFram
 * binds the views and calls getDJBeanList, which shows a wait dialog and starts a GetDjStudio
 * request. The listener copies the result into djBeans and posts message 1000 on success or 1001
 * on failure, and it then closes the dialog. The handler builds the adapter for 1000, or swaps in
 * the failure layout for 1001.
 */
package com.dravovel.xlyt.module.dj;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.module.dj.bean.DJBean;
import com.dravovel.xlyt.module.dj.bean.DJStudioBean;
import com.dravovel.xlyt.module.dj.util.GetDjStudio;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.TopView;
import com.dravovel.xlyt.view.flow.CircleFlowIndicator;
import com.dravovel.xlyt.view.flow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class DJActivity extends CActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Kept as a single list instance and refilled in place, because the adapter built in the
     * handler is given this same list.
     */
    private List<DJBean> djBeans = new ArrayList<>();
    private TopView single_top_view;
    private ViewFlowAdapter adapter;
    private LinearLayout scyt_choiceness_load_fail_lly;
    private ViewFlow viewFlow;
    private ImageView musichtml_back_html;
    private RelativeLayout relat_data;
    /**
     * Bound to the thread that creates the activity, so the request callback reaches the views
     * only through messages 1000 (show data) and 1001 (show failure).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    relat_data.setVisibility(View.VISIBLE);
                    scyt_choiceness_load_fail_lly.setVisibility(View.GONE);
                    MyLog.i("server_port", "1000>>shdahs");
                    CircleFlowIndicator flowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
                    // The item count fixes both the side buffer and the starting selection below.
                    int adNum = djBeans.size();
                    adapter = new ViewFlowAdapter(DJActivity.this, djBeans);
                    adapter.setAdapterListener(new ViewFlowAdapter.SetViewFlowAdapterListener() {
                        @Override
                        public void setPosition(int position) {
                            // The adapter reports 0 for a step back and 1 for a step forward, and
                            // the flow moves one page from its current selection; any other value
                            // is ignored.
                            if (position == 0) {
                                viewFlow.setSelection(viewFlow.getSelectedItemPosition() - 1);
                            } else if (position == 1) {
                                viewFlow.setSelection(viewFlow.getSelectedItemPosition() + 1);
                            }
                        }
                    });
                    viewFlow.setAdapter(adapter);
                    viewFlow.setmSideBuffer(adNum);
                    viewFlow.setOnItemClickListener(DJActivity.this);
                    viewFlow.setFlowIndicator(flowIndicator);
                    // Starts at a multiple of the item count far from zero, so the user can page
                    // in either direction. For example, 5 items start at 5000, and an empty list
                    // starts at 0.
                    viewFlow.setSelection(adNum * 1000);
                    // Focus is requested after the adapter is set, so the flow can receive key
                    // events once it has data.
                    viewFlow.setFocusable(true);
                    viewFlow.setFocusableInTouchMode(true);
                    viewFlow.requestFocus();
                    break;
                case 1001:
                    relat_data.setVisibility(View.GONE);
                    scyt_choiceness_load_fail_lly.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void LoadFram() {
        setContentView(R.layout.dj_one_activity);
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        single_top_view = (TopView) findViewById(R.id.single_top_view);
        relat_data = (RelativeLayout) findViewById(R.id.relat_data);
        scyt_choiceness_load_fail_lly = (LinearLayout) findViewById(R.id.scyt_choiceness_load_fail_lly);
        musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
        musichtml_back_html.setOnClickListener(this);

        getDJBeanList();
    }

    @Override
    protected void InitView() {

    }

    /**
     * The dialog check avoids opening a second wait dialog when one is already showing.
     */
    private void getDJBeanList() {
        if (!DialogUtils.isShowWaitDialog()) {
            DialogUtils.showWaitDialog(this, "加载中...");
        }

        GetDjStudio djStudio = new GetDjStudio();
        djStudio.setDjStudioListener(new GetDjStudio.GetDjStudioListener() {
            @Override
            public void setDjStudioPost(DJStudioBean djStudioBean, boolean isSucceed) {

            }

            @Override
            public void setDjStudioGet(List<DJBean> djBeans, boolean isSucceed) {
                if (isSucceed) {
                    // Clears the list and then adds the new items, so a repeated load replaces the
                    // old items instead of adding to them.
                    DJActivity.this.djBeans.clear();
                    DJActivity.this.djBeans.addAll(djBeans);
                    handler.sendEmptyMessage(1000);
                } else {
                    handler.sendEmptyMessage(1001);
                }
                // Runs on both outcomes, so the dialog closes whether the handler shows data or
                // the failure layout.
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
            }
        });
        djStudio.sendDjStudioGet();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onResume() {
        // The title is applied again on every resume, once the top view has been bound.
        if(single_top_view != null){
            single_top_view.setSpecial("热推电台");
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Undoes the special title that onResume set on the top view.
        single_top_view.setSpecialCancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.musichtml_back_html:
                finish();
                break;
        }
    }
}
