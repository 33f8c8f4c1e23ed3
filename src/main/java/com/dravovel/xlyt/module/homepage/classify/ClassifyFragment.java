/*
 * Shows the classify home page as a two-column list inside a pull-to-refresh frame. When the view
 * is created, LoadFram builds the lists and the adapter, then showData paints any cached response
 * from SharedPreferences and starts a refresh that requests fresh data. A successful response is
 * cached and passed to initData, which rebuilds the rows inside the list the adapter already
 * holds. A failed one clears the cache and swaps the list for a failure panel, and tapping that
 * panel sends the request again. Tapping a cell opens either the live radio page or the content
 * page for that channel.
 */
package com.dravovel.xlyt.module.homepage.classify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.ClassifyItem;
import com.dravovel.xlyt.model.ClassifyItems;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.homepage.classifycontent.ClassifyContentActivity;
import com.dravovel.xlyt.module.homepage.zhibo.ZhiBoHomePageActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.customLog.MyLog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 分类首页
 */
@SuppressLint("HandlerLeak")
public class ClassifyFragment extends CFragment implements View.OnClickListener {
	/**
	 * True only between onCreateView and the next showData call, so data loads once for each
	 * created view.
	 */
	private boolean isInit;
	private MainActivitys activity;
	// 控件
	private ListView list1;
	private PtrClassicFrameLayout ptrFrameLayout;
	private LinearLayout classify_fail_lly;

	// 适配器
	private ClassifyDataAdapter adapter1;
	/**
	 * Shared with adapter1; initData refills it in place rather than replacing it.
	 */
	private ArrayList<ClassifyItems> classifyItemses;
	/**
	 * Left and right column entries. Row i shows cL1[i] and cL2[i], and the click listener relies
	 * on that.
	 */
	private ArrayList<ClassifyItem> cL1, cL2;
	
	private JsonResult<ClassifyItem> jr;

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException unless the host activity is a MainActivitys.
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
		View view = inflater.inflate(R.layout.classify_layout, null);
		isInit = true;
		LoadFram(view);
		showData();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			showData();
		}
	}
	private void showData() {
		// 如果此类未加载时setUserVisibleHint先于onCreateView方法执行
		if (isInit) {
			isInit = false;
			String spClassifyData = SharePreferenceDataUtil.getSharedStringData(
					getActivity(), "classifydata");
			// Cached data is shown at once, and the refresh below then fetches fresh data.
			if (StringUtils.isNotEmpty(spClassifyData)) {
				initData(spClassifyData);
			}else {
				// 获取分类数据
				sendMsgReq();
			}
			// Starts the pull-to-refresh, whose handler calls sendMsgReq.
			ptrFrameLayout.autoRefresh();
		}
	}
	/**
	 * 初始化控件
	 * @param view
	 */
	public void LoadFram(View view) {

		classify_fail_lly = (LinearLayout)view.findViewById(R.id.classify_fail_lly);
		classify_fail_lly.setOnClickListener(this);
	
		list1 = (ListView) view.findViewById(R.id.classify_list1);
		ptrFrameLayout=(PtrClassicFrameLayout)view.findViewById(R.id.ptr_frame_layout);
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh can start only when the list is pulled down from its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, list1, header);
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				sendMsgReq();
			}
		});

		// Drops the lists from any earlier view so the new adapter starts empty.
		if (cL1 != null) {
			cL1.clear();
			cL1 = null;
		}
		if (cL2 != null) {
			cL2.clear();
			cL2 = null;
		}

		classifyItemses = new ArrayList<ClassifyItems>();
		cL1 = new ArrayList<ClassifyItem>();
		cL2 = new ArrayList<ClassifyItem>();

		adapter1 = new ClassifyDataAdapter(activity, classifyItemses, false);
		adapter1.setClassifyDataAdapterListener(new ClassifyDataAdapter.ClassifyDataAdapterListener() {
			@Override
			public void setClick(int position, int db) {
				if (db == 1) {
					// Row 0 of the left column is the live entry that initData inserts, so it
					// opens the live page instead of a channel page.
					if (position == 0) {
						Intent intent = new Intent(activity, ZhiBoHomePageActivity.class);
						intent.putExtra("title", cL1.get(position).getTitle());
						startActivity(intent);
					}else {
						toActivity(cL1, position);
					}
				} else {
					toActivity(cL2, position);
				}
			}
		});
		list1.setAdapter(adapter1);
	}

	//分类首页数据请求
	private void sendMsgReq() {
		String url = HttpClentLinkNet.getInstants().getClassifyPath();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						// The fragment may be detached by the time the response arrives; with no
						// activity there is nothing to update.
						if (getActivity() == null) {
							return;
						}
						String s = String.valueOf(t);
						if(!StringUtils.isEmpty(s)){
							MyLog.i("server_port", "分类数据>>>"+s);
							// The raw response is cached so the next created view can show it
							// before the network answers.
							SharePreferenceDataUtil.setSharedStringData(getActivity(), "classifydata", s);
							initData(s);
						}
						ptrFrameLayout.refreshComplete();
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						if (getActivity() == null) {
							return;
						}
						// Clearing the cache makes the next view ask the server instead of showing
						// the last response.
						SharePreferenceDataUtil.setSharedStringData(getActivity(), "classifydata","");
						loadFail();
						ptrFrameLayout.refreshComplete();
						super.onFailure(t, errorNo,strMsg);
					}

				});
	}

	// 加载数据
	public void initData(String s) {
		jr = ClassifyDataParseUtil.getClassifyData(s);
		if (cL1 != null) {
			cL1.clear();
		}
		if (cL2 != null) {
			cL2.clear();
		}
		//第一个添加直播电台item
		ClassifyItem ciZhibo = new ClassifyItem();
		// The adapter checks for channel id "-1" to give this entry its built-in icon.
		ciZhibo.setChannelId("-1");
		ciZhibo.setTitle("直播电台");
		cL1.add(ciZhibo);
		for (int i = 0; i < jr.getList().size(); i++) {
			cL1.add(jr.getList().get(i));
		}
		cL2.addAll(jr.getList1());

		// The row count comes from cL1.size(). Each row takes the entry at the same index from
		// both columns, and a column is null once its list runs out. With five parsed entries, cL1
		// = [live, 1, 3] and cL2 = [0, 2, 4], giving the rows (live, 0), (1, 2) and (3, 4).
		int size;
		if (cL1.size()>cL2.size()) {
			size = cL1.size();
		}else {
			size = cL1.size();
		}
		classifyItemses.clear();
		ClassifyItem classifyItem1 = null;
		ClassifyItem classifyItem2 = null;
		if (size>0) {
			for (int i = 0; i < size; i++) {
				classifyItem1 = null;
				classifyItem2 = null;
				ClassifyItems classifyItems = new ClassifyItems();
				if (cL1.size() >= i + 1) {
					classifyItem1 = cL1.get(i);
				}
				if (cL2.size() >= i + 1) {
					classifyItem2 = cL2.get(i);
				}
				classifyItems.setClassifyItem1(classifyItem1);
				classifyItems.setClassifyItem2(classifyItem2);
				classifyItemses.add(classifyItems);
			}
		}
		// classifyItemses is the adapter's own list, so this notify is enough to redraw.
		adapter1.notifyDataSetChanged();
	}

	/**
	 * 列表item后每一个item的事件处理
	 * 
	 * @param list
	 * @param pos
	 */
	public void toActivity(ArrayList<ClassifyItem> list, int pos) {
		Intent i = new Intent(activity, ClassifyContentActivity.class);
		// pos is a row index, which works for either column because row i holds entry i of each
		// list.
		i.putExtra("channelId", list.get(pos).getChannelId());
		i.putExtra("classifyTitle", list.get(pos).getTitle());
		startActivity(i);
	}

	/**
	 * 加载超时
	 */
	public class LoadingTimeOutImpl implements DialogUtils.LoadingTimeOut {
		@Override
		public void loadTimeout() {
			// Sends a loading timeout to the same failure panel as a failed request.
			loadFail();
		}
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1001 is the failure signal from loadFail; it hides the list and shows the
			// retry panel.
			case 1001:
				list1.setVisibility(View.GONE);
				classify_fail_lly.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	
	private void loadFail() {
		// The view change is posted through the handler, so it runs on the handler's looper thread
		// rather than the caller's.
		Message msg = new Message();
		msg.what = 1001;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classify_fail_lly:
			// The list is restored before the retry, so a second failure hides it again through
			// loadFail.
			list1.setVisibility(View.VISIBLE);
			classify_fail_lly.setVisibility(View.GONE);
			sendMsgReq();
			break;

		default:
			break;
		}
	}

}
