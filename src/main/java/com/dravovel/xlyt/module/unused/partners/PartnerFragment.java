/*
 * Shows a partner page with a banner carousel above a grid of provider tiles, both filled from the
 * home-page request. onCreateView binds the views, attaches PartnerAdapter to catoAlls and sends
 * the request. On success, setData parses the JSON, keeps entries whose nine-space flag is "0",
 * starts the carousel and refreshes the grid. A request failure or the wait dialog's timeout posts
 * LOAD_FAIL to the handler, which swaps the content for a failure panel, and tapping that panel
 * retries. Grid taps open an activity chosen by provider code, provider type or column type.
 */
package com.dravovel.xlyt.module.unused.partners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.CatogeryItem;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.MainAD;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.homepage.recommend.musiclist.MusicListActivity;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.unused.jincai.JingCaiActivity;
import com.dravovel.xlyt.module.unused.jincai.ScrollViewExtend;
import com.dravovel.xlyt.module.unused.tiantian.TianTianActivity;
import com.dravovel.xlyt.module.zhuanji.ZhuanJiActivity;
import com.dravovel.xlyt.util.CatogeryDataParseUtil;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.AtMostGridView;
import com.dravovel.xlyt.view.flow.CircleFlowIndicator;
import com.dravovel.xlyt.view.flow.ViewFlow;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

public class PartnerFragment extends CFragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private View view;
	private MainActivitys activity;
	private PartnerAdapter adapter;
	/**
	 * This list is created once and given to the adapter. setData clears and refills the same
	 * instance so the adapter sees the new entries; assigning a new list would leave the adapter
	 * on the old one.
	 */
	private ArrayList<CatogeryItem> catoAlls = new ArrayList<CatogeryItem>();
	private JsonResult<CatogeryItem> jsonResult;
	private ViewFlow vflow;
	private ArrayList<MainAD> partnerAD;
	private AtMostGridView gv;
	private int num;
	private LinearLayout partner_ll;
	private LinearLayout partner_rl;
	private ScrollViewExtend scrollview;

	@Override
	public void onAttach(Activity activity) {
		// The cast needs the host activity to be MainActivitys; any other host throws
		// ClassCastException here.
		this.activity = (MainActivitys) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.partner_layout, null);
		// Must run before initView, because the response handler in setData uses the adapter and
		// the scroll view bound here.
		LoadFram(view);

		initView();

		return view;
	}

	@Override
	public void onResume() {
		// Returns the page to the top each time the fragment resumes.
		if (scrollview != null) {
			scrollview.scrollTo(0, 0);
		}
		super.onResume();
	}

	/**
	 * 初始化布局控件
	 */
	public void LoadFram(View view) {
		partner_rl = (LinearLayout) view.findViewById(R.id.partner_content);
		partner_ll = (LinearLayout) view.findViewById(R.id.partner_load_fail_lly);
		partner_ll.setOnClickListener(this);
		
		scrollview = (ScrollViewExtend) view.findViewById(R.id.partner_jincai_scrollview);
		gv = (AtMostGridView) view.findViewById(R.id.partner_grid);
		adapter = new PartnerAdapter(catoAlls, activity);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	public void initView() {
		sendMsgReq();
	}

	public void sendMsgReq() {
		// The dialog is shown with a 10-second timeout, and the timeout callback is registered
		// only when this call opens the dialog. A retry while a dialog is already up keeps the
		// existing one.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(activity, "加载中...", 10 * 1000L);
			DialogUtils.ltt = new LoadingTimeOutImpl();
		}
		String url = HttpClentLinkNet.getInstants().getHomePagePath(null);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {

						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						String js = String.valueOf(t);
						// An empty body is ignored: no data is set and loadFail is not called.
						if (!StringUtils.isEmpty(js)) {
							setData(js);
						}

						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {

						// The failure goes through the handler, so the visibility changes run
						// there and not in the callback.
						loadFail();
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	public void setData(String jsstr) {
		// 首页banner 广告位
		this.jsonResult = CatogeryDataParseUtil.getCatogeryData(jsstr);
		if (this.jsonResult != null) {
			partnerAD = this.jsonResult.getMainAdList();
			num = partnerAD.size();
			if (catoAlls != null) {
				catoAlls.clear();
			}
			// Only entries whose nine-space flag equals "0" reach the grid. For example, flags
			// "0", "1" and null keep just the first entry.
			for (int i = 0; i < this.jsonResult.getList().size(); i++) {
				if ("0".equals(this.jsonResult.getList().get(i)
						.getNineSpaceFlag())) {
					catoAlls.add(this.jsonResult.getList().get(i));
				}
			}
			// The carousel is set up after num has been read from the parsed banners.
			setAdData();
			adapter.notifyDataSetChanged();
		}
		// The dialog is dismissed even when parsing returned null.
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		if (scrollview != null) {
			scrollview.smoothScrollTo(0, 0);
		}
	}

	public void setAdData() {
		// With no banners, the carousel is left untouched.
		if (num != 0) {
			vflow = (ViewFlow) view.findViewById(R.id.partner_ad);
			CircleFlowIndicator flowIndicator = (CircleFlowIndicator) view
					.findViewById(R.id.partner_cfi);
			vflow.setAdapter(new PartnertADAdapter(activity, partnerAD));
			// The side buffer equals the banner count, and slides advance every 4500 ms.
			vflow.setmSideBuffer(num);
			vflow.setFlowIndicator(flowIndicator);
			vflow.setTimeSpan(4500L);
			// The start is a multiple of the banner count, so position % count is 0 and the first
			// banner shows, with room to scroll back in the endless adapter. For example, 3
			// banners start at 3000, and 3000 % 3 = 0.
			vflow.setSelection(num * 1000);
			vflow.startAutoFlowTimer();
			vflow.setFocusable(true);
			vflow.setFocusableInTouchMode(true);
			vflow.requestFocus();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		// The checks run in order, provider code first, then provider type "3", then column type
		// "1" or "2", and an entry matching none is ignored. For example, code "200" with column
		// type "2" opens JingCaiActivity, not ZhuanJiActivity.
		if ("200".equals(catoAlls.get(position).getProviderCode())) {
			intent = new Intent(activity, JingCaiActivity.class);
		} else if ("210".equals(catoAlls.get(position).getProviderCode())) {

			intent = new Intent(activity, MusicHtmlActivity.class);
			intent.putExtra("htmlurl", "http://www.xiami.com/web/spark");

		} else if ("260".equals(catoAlls.get(position).getProviderCode())) {
			intent = new Intent(activity, TianTianActivity.class);
		} else if ("3".equals(catoAlls.get(position).getProviderType())) {
			intent = new Intent(activity, MusicListActivity.class);
		} else if ("1".equals(catoAlls.get(position).getColumnType())) {
			intent = new Intent(activity, MusicListActivity.class);
		} else if ("2".equals(catoAlls.get(position).getColumnType())) {
			intent = new Intent(activity, ZhuanJiActivity.class);
		}
		if (intent == null) {
			return;
		}

		intent.putExtra("providerCode", catoAlls.get(position)
				.getProviderCode());
		intent.putExtra("columnId", catoAlls.get(position)
				.getProviderColumnId());

		// "firstin" is false for these three provider codes and true for all others.
		if ("270".equals(catoAlls.get(position).getProviderCode())
				|| "1403765395".equals(catoAlls.get(position).getProviderCode())
				|| "240".equals(catoAlls.get(position).getProviderCode())) {
			intent.putExtra("firstin", false);
		} else {
			intent.putExtra("firstin", true);
		}
		intent.putExtra("columnType", catoAlls.get(position).getColumnType());
		intent.putExtra("titleName", catoAlls.get(position).getProviderName());
		intent.putExtra("providerType", catoAlls.get(position)
				.getProviderType());
		intent.putExtra("providerLogo", catoAlls.get(position)
				.getAndroidLogoMaxUrl());
		// The provider name and code are saved under the keys "providername" and "proviercode"
		// before the activity starts.
		SharePreferenceDataUtil.setSharedStringData(activity, "providername",
				catoAlls.get(position).getProviderName());
		SharePreferenceDataUtil.setSharedStringData(activity, "proviercode",
				catoAlls.get(position).getProviderCode());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.partner_load_fail_lly:
			// Retrying restores the content area and hides the failure panel before the request is
			// sent again.
			partner_rl.setVisibility(View.VISIBLE);
			partner_ll.setVisibility(View.GONE);
			sendMsgReq();
			break;
		default:
			break;
		}
	}
	
	/**
	 * An inner class, so the timeout callback calls loadFail on this fragment instance.
	 */
	public class LoadingTimeOutImpl implements DialogUtils.LoadingTimeOut {

		@Override
		public void loadTimeout() {
			loadFail();
		}
	}

	private static final int LOAD_FAIL = 1001;
	
	private void loadFail() {
		
		// Posting to the handler runs the visibility changes on the looper of the thread that
		// built the fragment, whichever thread calls loadFail.
		Message msg = new Message();
		msg.what = LOAD_FAIL;
		handler.sendMessage(msg);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that initializes the fragment's
	 * fields.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_FAIL:
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				partner_rl.setVisibility(View.GONE);
				partner_ll.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
}
