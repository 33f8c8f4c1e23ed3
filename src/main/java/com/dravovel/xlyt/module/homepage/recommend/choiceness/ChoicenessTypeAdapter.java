/*
 * Binds each section of the recommendation home page to one row of a list. A row has a title bar
 * with a "more" link, followed by one content block: a featured video, a featured event, a grid or
 * a list of items. At the third row, an advertising slot can take the place of that content.
 * getView inflates or recycles a row, resets its visibility, then picks a branch from the row
 * position, the section type and the section layout code. Click listeners made there report user
 * actions and ad events through static helper classes, then open the matching screen with intent
 * extras. Play requests from the nested grid and list adapters go to the MZhuanJiPaly callback,
 * which callers install with setZhuanJiPlay.
 */
package com.dravovel.xlyt.module.homepage.recommend.choiceness;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.Api.recommend.RecommendBean.ConBean.DetailListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.advertise.Advertise;
import com.dravovel.xlyt.components.advertise.AdvertiseBean;
import com.dravovel.xlyt.components.advertise.GetAdvertiseHttp;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.components.user_action.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.homepage.classifycontent.ClassifyContentActivity;
import com.dravovel.xlyt.module.homepage.eventlist.EventListActivity;
import com.dravovel.xlyt.module.homepage.recommend.choiceness.ChoicenessGridViewAdapter.IZhuanJiPaly;
import com.dravovel.xlyt.module.homepage.recommend.choiceness.ChoicenessListViewAdapter.IZhuanJiPalys;
import com.dravovel.xlyt.module.homepage.recommend.photonews.PhotoNewsActivity;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.module.video.VideoHomeActivity;
import com.dravovel.xlyt.module.zhuanji.ZhuanJiActivity;
import com.dravovel.xlyt.util.DateUtil;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.AtMostGridView;
import com.dravovel.xlyt.view.AtMostListView;
import com.taobao.munion.view.banner.MunionBannerView;
import com.taobao.munion.view.webview.windvane.mraid.MraidWebView;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.view.feed.Feed;

import java.util.Date;
import java.util.List;

/**
 * Adapter over a list of RecommendBean.ConBean sections, one row per section, so the count and the
 * items come straight from tyList.
 */
public class ChoicenessTypeAdapter extends BaseAdapter {

	/**
	 * Activity that inflates rows, hosts image loads and starts every screen opened from a click
	 * in this adapter.
	 */
	private Activity context;
	private LayoutInflater layoutInflater;
	/**
	 * Sections shown, one per row. The list is kept by reference, not copied. The detail lists
	 * inside it can grow when getView appends an ad item to row 0.
	 */
	private List<RecommendBean.ConBean> tyList;
	/**
	 * Grid adapter of the most recently bound layout-0 row. Every bind of such a row builds a new
	 * one and overwrites this field.
	 */
	private ChoicenessGridViewAdapter itemAdapter;
	/**
	 * List adapter of the most recently bound layout-1 row, overwritten on every bind of such a
	 * row.
	 */
	private ChoicenessListViewAdapter listViewAdapter;
	/**
	 * Detail taken from a nested adapter at the moment of an item click. All row listeners share
	 * it, and each click overwrites it before use.
	 */
	private RecommendBean.ConBean.DetailListBean clickedDetail;
	/**
	 * Receiver of play requests forwarded from the nested adapters; it stays null until
	 * setZhuanJiPlay is called.
	 */
	private MZhuanJiPaly zhuanJiPlay;
	/**
	 * Banner slot shown at row 2 for section type 11. Its null check also gates the type -11 image
	 * ad branch at the same row.
	 */
	private Advertise slotId;
	/**
	 * Feed ad source. When non-null, row 0 with list layout gets a trailing type-11 item whose
	 * click opens the feed's first promoter.
	 */
	private Feed feed;
	/**
	 * advertise1 fills the custom ad item appended to row 0's list; advertise2 is the image ad
	 * shown at row 2 for section type -11. A null value skips its branch.
	 */
	private AdvertiseBean advertise1, advertise2;

	/**
	 * Stores the collaborators and creates the inflater once; all loading and binding happens
	 * later in getView.
	 */
	public ChoicenessTypeAdapter(Activity con,
			Advertise slotId2, Feed feed,
			List<RecommendBean.ConBean> list, AdvertiseBean advertise1,
			AdvertiseBean advertise2) {
		this.context = con;
		this.slotId = slotId2;
		this.feed = feed;
		this.advertise1 = advertise1;
		this.advertise2 = advertise2;
		this.layoutInflater = LayoutInflater.from(con);
		tyList = list;
	}

	@Override
	public int getCount() {
		return this.tyList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.tyList.get(position);
	}

	/**
	 * The row id is simply the position, so the same section gets a different id if the sections
	 * are reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds one section row. Child views are cached in a ViewHolder on first inflation. Every
	 * bind resets visibility, chooses between the banner slot, the image ad slot and ordinary
	 * content, and for ordinary content attaches a header click handler plus content and listeners
	 * that fit the layout code. The listeners capture position, so they read the tyList entry at
	 * that position when clicked.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the row is inflated and every
		// child view is cached in a new holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the layout params of the XML root are not applied
			// to the row.
			convertView = this.layoutInflater.inflate(
					R.layout.choiceness_type_item, null);
			viewHolder.no_advertisement = (LinearLayout) convertView
					.findViewById(R.id.no_advertisement);
			viewHolder.choiceName = (TextView) convertView
					.findViewById(R.id.choice_title_txt);
			viewHolder.choiceMore = (TextView) convertView
					.findViewById(R.id.choice_con_more);
			viewHolder.classifyTitleLayout = (RelativeLayout) convertView
					.findViewById(R.id.classify_title);
			viewHolder.choice_more = (RelativeLayout) convertView
					.findViewById(R.id.choice_more);

			viewHolder.choiceGridView = (AtMostGridView) convertView
					.findViewById(R.id.choiceness_content_gridview);
			viewHolder.listView = (AtMostListView) convertView
					.findViewById(R.id.choiceness_content_listview);
			viewHolder.bannerParent = (MunionBannerView) convertView
					.findViewById(R.id.bannerParent);
			viewHolder.lhAdver = (ImageView) convertView
					.findViewById(R.id.lhAdver);

			viewHolder.videoLayout = (LinearLayout) convertView
					.findViewById(R.id.video_layout);

			viewHolder.playImg = (ImageView) convertView
					.findViewById(R.id.play_img);

			viewHolder.videoDescTxt = (TextView) convertView
					.findViewById(R.id.video_desc_txt);

			viewHolder.hostNameTxt = (TextView) convertView
					.findViewById(R.id.video_name_txt);

			viewHolder.bgImg = (ImageView) convertView.findViewById(R.id.bg_img);

			viewHolder.stateTxt = (TextView) convertView
					.findViewById(R.id.state_txt);

			viewHolder.countTtx = (TextView) convertView
					.findViewById(R.id.count_txt);
			viewHolder.eventLayout = (LinearLayout) convertView
					.findViewById(R.id.event_layout);
			viewHolder.eventImg = (ImageView) convertView
					.findViewById(R.id.event_img);
			viewHolder.eventTxt = (TextView) convertView
					.findViewById(R.id.event_txt);

			// Storing the holder as the tag lets later binds of this view skip all findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			// A recycled row may still show blocks from another section, so they are hidden here.
			// The title bar is shown again because the featured-event branch hides it.
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.videoLayout.setVisibility(View.GONE);
			viewHolder.eventLayout.setVisibility(View.GONE);
			viewHolder.choiceGridView.setVisibility(View.GONE);
			viewHolder.listView.setVisibility(View.GONE);
			viewHolder.classifyTitleLayout.setVisibility(View.VISIBLE);
		}

		// Hidden on both paths, so a freshly inflated row also starts without a video or event
		// block; the branches below turn on only what they need.
		viewHolder.videoLayout.setVisibility(View.GONE);
		viewHolder.eventLayout.setVisibility(View.GONE);
		viewHolder.choiceName.setText(tyList.get(position).getName());
		// Turns the section type into a string so it can be matched against the string codes used
		// below.
		final String conType = String.valueOf(tyList.get(position).getType());

		// Only row 2 can hold an ad slot, and only when a banner slot was supplied. Type 11 shows
		// the banner view and type -11 shows the image ad; every other case is ordinary content.
		if (position == 2 && conType.equals("11") && slotId != null) {
			viewHolder.no_advertisement.setVisibility(View.GONE);
			viewHolder.lhAdver.setVisibility(View.GONE);
			viewHolder.bannerParent.setVisibility(View.VISIBLE);
			// The banner view is given the slot id to load its ad into this row.
			viewHolder.bannerParent.setMunionId(slotId.getSlotId());
			viewHolder.bannerParent
					.setClickCallBackListener(new MraidWebView.ClickCallBackListener() {

						@Override
						public void onClick() {
							// A banner click reports the slot, and the event is logged.
							UploadUserAction.SendAdvertiseAdd(
									slotId.getSlotId(), "");
							MyLog.i("server_port", "bannerView状态>>>显示");
						}
					});
		} else if (position == 2 && conType.equals("-11") && slotId != null) {
			// Without advertise2, the banner, the image ad and the content block are all hidden,
			// so the row shows none of them.
			if (advertise2 != null) {
				// A show event with the CPM bid is sent on every bind of this row, so scrolling
				// the row back into view reports it again.
				GetAdvertiseHttp.SendAD_SLOT_REST(advertise2.getSlot_id(),
						advertise2.getAd_plan_ID(), "show",
						advertise2.getCpm_Bid());
				viewHolder.bannerParent.setVisibility(View.GONE);
				viewHolder.lhAdver.setVisibility(View.VISIBLE);
				viewHolder.no_advertisement.setVisibility(View.GONE);
				viewHolder.lhAdver.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// A click reports the CPC bid, then opens the ad url in the web screen
						// with type 4 and the ad picture as its image.
						GetAdvertiseHttp.SendAD_SLOT_REST(
								advertise2.getSlot_id(),
								advertise2.getAd_plan_ID(), "click",
								advertise2.getCpc_Bid());
						Intent intent = new Intent(context,
								MusicHtmlActivity.class);
						intent.putExtra("htmlurl", advertise2.getAd_url());
						intent.putExtra("htmltitle", advertise2.getAd_plan_name());
						intent.putExtra("providerLogo", "-2");
						intent.putExtra("imgurl", advertise2.getAd_pic_url());
						intent.putExtra("type", "4");
						context.startActivity(intent);
					}
				});
				if (advertise2 != null && advertise2.getAd_pic_url() != null) {
					// The ad picture is loaded only when a url exists, resized to the screen width
					// by 50.
					YPic.with(context).into(viewHolder.lhAdver)
							.resize(YPic.screenWidth, 50)
							.load(advertise2.getAd_pic_url());
				}
			} else {
				viewHolder.bannerParent.setVisibility(View.GONE);
				viewHolder.lhAdver.setVisibility(View.GONE);
				viewHolder.no_advertisement.setVisibility(View.GONE);
			}
		} else {
			// Ordinary content: both ad views are hidden and the content block is shown.
			viewHolder.bannerParent.setVisibility(View.GONE);
			viewHolder.lhAdver.setVisibility(View.GONE);
			viewHolder.no_advertisement.setVisibility(View.VISIBLE);
			// Header "more" click. It records tracking for the section and stores the section id
			// and name in static fields of UserBehaviourHttp. Then it opens the list screen that
			// matches the section type; a type with no branch below only records the click.
			viewHolder.choice_more.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String name = tyList.get(position).getName();
					String categoryId = tyList.get(position).getCategoryId();
					// 记录各个板块点击数
					UploadUserAction.MobileAppTracker(tyList.get(position)
							.getName(), "板块", "首页_推荐", context);
					UploadUserAction.UploadAction("", tyList.get(position)
							.getId(), "", "13", "ChoicenessTypeAdapter_1");

					// 用户行为记录
					UserBehaviourHttp.User_Modules("2", tyList.get(position)
							.getId(), tyList.get(position).getName());
					// 记录用户点击的推荐页面板块的id和name
					UserBehaviourHttp.modulesId = tyList.get(position).getId();
					UserBehaviourHttp.modulesName = tyList.get(position)
							.getName();

					// Type 7 opens the video home and 1 a category list by categoryId. Types 2 and
					// 6 open ZhuanJiActivity with provider code -2, and 6 also sets localCloumn.
					// Type 3 opens the event list, 4 photo news, and 5 the screen for the first
					// detail's provider.
					if ("7".equals(conType)) {
						context.startActivity(new Intent(context,
								VideoHomeActivity.class));
					} else if ("1".equals(conType)) {
						Intent intent = new Intent(context,
								ClassifyContentActivity.class);
						intent.putExtra("classifyTitle", name);
						intent.putExtra("channelId", categoryId);
						context.startActivity(intent);
					} else if ("2".equals(conType)) {
						Intent intent = new Intent(context,
								ZhuanJiActivity.class);
						intent.putExtra("fromtab", true);
						intent.putExtra("atypeId", categoryId);
						intent.putExtra("firstin", true);
						intent.putExtra("titleName", name);
						intent.putExtra("providerType", "");
						intent.putExtra("providerCode", "-2");
						intent.putExtra("providerLogo", "");
						intent.putExtra("noshare", true);
						intent.putExtra("ids", tyList.get(position).getId());
						context.startActivity(intent);
					} else if ("3".equals(conType)) {
						Intent intent = new Intent(context,
								EventListActivity.class);
						intent.putExtra("categoryId", categoryId);
						intent.putExtra("titleName", name);
						intent.putExtra("ids", tyList.get(position).getId());
						context.startActivity(intent);
					} else if ("4".equals(conType)) {
						Intent intent = new Intent(context,
								PhotoNewsActivity.class);
						intent.putExtra("categoryId", categoryId);
						intent.putExtra("titleName", name);
						context.startActivity(intent);
					} else if ("5".equals(conType)) {
						// Type 5 reads the provider code from the first detail, so with a null or
						// empty list, or a null first entry, the click does nothing.
						if (tyList.get(position).getDetailList() != null
								&& !tyList.get(position).getDetailList().isEmpty()
								&& tyList.get(position).getDetailList().get(0) != null) {
							Intent intent = new Intent(context,
									ZhiBoGridViewActivity.class);
							intent.putExtra("providerCode", tyList.get(position)
									.getDetailList().get(0).getProviderCode());
							intent.putExtra("titleName", name);
							context.startActivity(intent);
						}
					} else if ("6".equals(conType)) {
						Intent intent = new Intent(context,
								ZhuanJiActivity.class);
						intent.putExtra("fromtab", true);
						intent.putExtra("atypeId", categoryId);
						intent.putExtra("firstin", true);
						intent.putExtra("titleName", name);
						intent.putExtra("providerType", "");
						intent.putExtra("providerCode", "-2");
						intent.putExtra("providerLogo", "");
						intent.putExtra("noshare", true);
						intent.putExtra("localCloumn", true);

						intent.putExtra("ids", tyList.get(position).getId());
						context.startActivity(intent);
					}
				}
			});
			// Items of this section, handed to the nested adapter. The list layout branch may
			// append an ad item to this same list.
			final List<RecommendBean.ConBean.DetailListBean> itemlist = tyList
					.get(position).getDetailList();
			// The layout code picks the content shape: 2 a single featured item, 0 a grid, 1 a
			// list. Any other code leaves only the header visible.
			if (tyList.get(position).getLayout() == 2) {
				// Featured video: only the first detail is shown, with its live state, click
				// count, host names and a cover image sized to the screen width by 150.
				if (conType.equals("7") && itemlist != null && itemlist.size() > 0) {
					final RecommendBean.ConBean.DetailListBean bean = itemlist
							.get(0);
					viewHolder.videoLayout.setVisibility(View.VISIBLE);
					viewHolder.videoDescTxt.setText(bean.getName());
					setLiveState(viewHolder.stateTxt, bean.getStartTime(),
							bean.getEndTime());
					viewHolder.countTtx.setText(bean.getClickCount() + "");
					viewHolder.hostNameTxt.setText(bean.getUserNames());
					YPic.with(context).into(viewHolder.bgImg)
							.resize(YPic.screenWidth, 150).load(bean.getLogo());
					// The link gets the current column id as providerCode; for example, a link
					// ending in ?id=5 with column id 9 becomes ?id=5&providerCode=9.
					final String url = bean.getLinkUrl() + "&providerCode="
							+ HttpClentLinkNet._curColumnId;
					viewHolder.playImg.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// startMusicHtmlActivity may substitute the user's phone into this url
							// before opening it.
							startMusicHtmlActivity(url, bean.getName());

						}
					});
				} else if (conType.equals("3") && itemlist != null && itemlist.size() > 0) {
					final RecommendBean.ConBean.DetailListBean bean = itemlist
							.get(0);
					viewHolder.eventLayout.setVisibility(View.VISIBLE);
					viewHolder.classifyTitleLayout.setVisibility(View.GONE);
					viewHolder.eventTxt.setText(bean.getName());
					YPic.with(context).into(viewHolder.eventImg)
							.resize(YPic.screenWidth, 150).load(bean.getLogo());
					viewHolder.eventLayout.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							startEventActivity(bean);
						}
					});
				}
			} else if (tyList.get(position).getLayout() == 0) {
				// Grid layout: a new grid adapter is built on each bind from the section's items,
				// type and id.
				viewHolder.choiceGridView.setVisibility(View.VISIBLE);
				viewHolder.listView.setVisibility(View.GONE);
				itemAdapter = new ChoicenessGridViewAdapter(context, itemlist,
						conType, tyList.get(position).getId());
				viewHolder.choiceGridView.setAdapter(itemAdapter);
				// Grid item click: reports the click, then routes by the detail's type. Types 1,
				// 6, 2 and 5 report the album id, and other types report the item id. Types 1, 6
				// and 5 open the single view, 2 a campaign page, and 3 or -3 a web page; any other
				// type is only reported.
				viewHolder.choiceGridView
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
                            public void onItemClick(
                                    AdapterView<?> parent,
                                    View view,
                                    int pos, long id) {

                                // The detail comes from the grid adapter, so it is the cell that
                                // was tapped.
                                clickedDetail = (DetailListBean) parent
                                        .getAdapter()
                                        .getItem(pos);
                                UploadUserAction.MobileAppTracker(clickedDetail.getName(), tyList.get(position).getName(), "首页_推荐", context);
                                //普通内容统计
                                String type = String.valueOf(tyList.get(
                                        position).getDetailList()
                                        .get(pos).getType());

                                // Reported under action code 13 with the section id; album-based
                                // types send getAlbumId, the rest send getId.
                                if ("1".equals(type) || "6".equals(type)
                                        || "2".equals(type)
                                        || "5".equals(type)) {
                                    UploadUserAction.UploadAction(tyList
                                            .get(position).getId(),
                                            clickedDetail.getAlbumId(),
                                            clickedDetail.getProviderCode(),
                                            "13",
                                            "ChoicenessTypeAdapter_1");
                                } else {
                                    UploadUserAction.UploadAction(tyList
                                            .get(position).getId(),
                                            clickedDetail.getId(),
                                            clickedDetail.getProviderCode(),
                                            "13",
                                            "ChoicenessTypeAdapter_1");
                                }

                                // Types 1, 6 and 5 open SingleActivity for the album. CHANNEL 11
                                // marks this grid path, and a second report with action code 3 is
                                // sent just before the start.
                                if ("1".equals(type) || "6".equals(type)
                                        || "5".equals(type)) {
                                    clickedDetail = (DetailListBean) parent
                                            .getAdapter()
                                            .getItem(pos);

                                    Intent intent = new Intent(
                                            context,
                                            SingleActivity.class);
                                    intent.putExtra("zjId",
                                            clickedDetail.getAlbumId());
                                    intent.putExtra("zjName",
                                            clickedDetail.getName());
                                    intent.putExtra("zjPic", "");
                                    intent.putExtra("providerCode",
                                            clickedDetail.getProviderCode());
                                    intent.putExtra("titleName",
                                            clickedDetail.getUserNames());
                                    intent.putExtra("providerType", "");
                                    intent.putExtra("providerName",
                                            clickedDetail.getName());
                                    intent.putExtra("providerLogo", "-2");
                                    intent.putExtra("clumnId",
                                            clickedDetail.getAlbumId());
                                    intent.putExtra("isTab",
                                            true);
                                    intent.putExtra("CHANNEL",
                                            11);
                                    UploadUserAction.UploadAction("0",
                                            clickedDetail.getAlbumId(),
                                            clickedDetail.getProviderCode(),
                                            "3", "ChoicenessTypeAdapter_1", "5");
                                    context.startActivity(intent);
                                } else if ("2".equals(type)) {
                                    clickedDetail = (DetailListBean) parent
                                            .getAdapter()
                                            .getItem(pos);
                                    // The campaign url is the base address, the fixed path and the
                                    // link url; a logged-in user with a user model also gets
                                    // /phone appended. For example, base B and link 42 give
                                    // B/radio/coampaign_detail/42, or
                                    // B/radio/coampaign_detail/42/P for phone P.
                                    String url = HttpClentLinkNet.BaseAddr
                                            + "/radio/coampaign_detail/"
                                            + clickedDetail.getLinkUrl();
                                    if (Constants.isLogin
                                            && Constants.userMode != null) {
                                        url = HttpClentLinkNet.BaseAddr
                                                + "/radio/coampaign_detail/"
                                                + clickedDetail.getLinkUrl()
                                                + "/"
                                                + Constants.userMode
                                                .getPhone();
                                    }
                                    Intent i = new Intent(context,
                                            MusicHtmlActivity.class);
                                    i.putExtra("htmlurl", url);
                                    i.putExtra("htmltitle",
                                            clickedDetail.getName());
                                    i.putExtra("providerLogo", "-2");
                                    i.putExtra("eventid",
                                            clickedDetail.getId());
                                    i.putExtra("imgurl",
                                            clickedDetail.getLogo());
                                    i.putExtra("time",
                                            clickedDetail.getCreateTime());
                                    i.putExtra("type", "2");
                                    context.startActivity(i);
                                } else if ("3".equals(type) || "-3".equals(type)) {
                                    clickedDetail = (DetailListBean) parent
                                            .getAdapter()
                                            .getItem(pos);
                                    String url = "";
                                    // Type 3 links are relative, so the base address goes in
                                    // front; -3 links are used as they stand.
                                    if (clickedDetail.getType().equals("3")) {
                                        url = HttpClentLinkNet.BaseAddr
                                                + clickedDetail.getLinkUrl();
                                    } else if (clickedDetail.getType()
                                            .equals("-3")) {
                                        url = clickedDetail.getLinkUrl();
                                    }
                                    Intent i = new Intent(context,
                                            MusicHtmlActivity.class);
                                    i.putExtra("htmlurl", url);
                                    i.putExtra("htmltitle",
                                            clickedDetail.getName());
                                    i.putExtra("providerLogo", "-2");
                                    i.putExtra("eventid",
                                            clickedDetail.getId());
                                    i.putExtra("imgurl",
                                            clickedDetail.getLogo());
                                    i.putExtra("time",
                                            clickedDetail.getCreateTime());
                                    i.putExtra("type", "1");
                                    context.startActivity(i);
                                }

                            }

						});

				// Play requests from grid cells reach zhuanJiPlay only when one has been set;
				// otherwise they are dropped.
				itemAdapter.setZhuanJiPlay(new IZhuanJiPaly() {
					@Override
					public void play(final DetailListBean album, View parent) {
						if (zhuanJiPlay != null) {
							zhuanJiPlay.play(album, parent);
						}
					}
				});
			} else if (tyList.get(position).getLayout() == 1) {
				// List layout: only row 0 can carry an ad item. The feed is used when present,
				// otherwise advertise1; other rows get a plain list.
				viewHolder.choiceGridView.setVisibility(View.GONE);
				viewHolder.listView.setVisibility(View.VISIBLE);
				if (position == 0 && feed != null) {
					// The ad item is appended to the section's own list. On a later bind the last
					// item already has type 11, so no second one is added; three items become four
					// and stay four.
					if (itemlist.get(itemlist.size() - 1).getType()
							.equals("11")) {
						listViewAdapter = new ChoicenessListViewAdapter(
								context, itemlist, conType, feed, tyList
										.get(position).getId());
					} else {
						// A bare detail with type 11 stands for the feed ad, and the list adapter
						// gets the feed so it can render it.
						DetailListBean mode = new DetailListBean();
						mode.setType("11");
						itemlist.add(mode);
						listViewAdapter = new ChoicenessListViewAdapter(
								context, itemlist, conType, feed, tyList
										.get(position).getId());
					}
				} else if (position == 0 && advertise1 != null) {
					if (itemlist.get(itemlist.size() - 1).getType()
							.equals("-11")) {
						listViewAdapter = new ChoicenessListViewAdapter(
								context, itemlist, conType, feed, tyList
										.get(position).getId());
					} else {
						// The -11 item copies advertise1's url, picture and plan name, so the list
						// adapter can render it like content.
						DetailListBean mode = new DetailListBean();
						mode.setType("-11");
						mode.setLinkUrl(advertise1.getAd_url());
						mode.setLogo(advertise1.getAd_pic_url());
						mode.setName(advertise1.getAd_plan_name());
						itemlist.add(mode);
						listViewAdapter = new ChoicenessListViewAdapter(
								context, itemlist, conType, feed, tyList
										.get(position).getId());
					}
					// A show event for advertise1 is reported on every bind of row 0, whether or
					// not the item was just appended.
					GetAdvertiseHttp.SendAD_SLOT_REST(advertise1.getSlot_id(),
							advertise1.getAd_plan_ID(), "show",
							advertise1.getCpm_Bid());
				} else {
					// Rows other than 0, or row 0 without any ad source, get a null feed and
					// render without an ad.
					listViewAdapter = new ChoicenessListViewAdapter(context,
							itemlist, conType, null, tyList.get(position)
									.getId());
				}
				viewHolder.listView.setAdapter(listViewAdapter);
				viewHolder.listView
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
                            public void onItemClick(
                                    AdapterView<?> parent,
                                    View view,
                                    int pos, long id) {

                                // The type is read from itemlist, which includes any appended ad
                                // item, so the last position of row 0 routes to one of the ad
                                // branches.
                                String type = String.valueOf(itemlist.get(
                                        pos).getType());
                                UploadUserAction.MobileAppTracker(itemlist.get(
                                        pos).getName(), tyList.get(position).getName(), "首页_推荐", context);
                                // Feed ad click: the slot is reported, then the feed's first
                                // promoter is handed to the feed to open.
                                if (type.equals("11")) {
                                    UploadUserAction
                                            .SendAdvertiseAdd(feed
                                                    .getSlotId(), "");
                                    feed.clickOnPromoter(context,
                                            (Promoter) feed.getPromoters().get(0));
                                } else if (type.equals("-11")) {
                                    // Custom ad click: reported with the CPC bid, then the ad url
                                    // opens in the web screen with type 4, as the row 2 image ad
                                    // does.
                                    GetAdvertiseHttp.SendAD_SLOT_REST(
                                            advertise1.getSlot_id(),
                                            advertise1.getAd_plan_ID(),
                                            "click",
                                            advertise1.getCpc_Bid());
                                    Intent intent = new Intent(
                                            context,
                                            MusicHtmlActivity.class);
                                    intent.putExtra("htmlurl",
                                            advertise1.getAd_url());
                                    intent.putExtra("htmltitle",
                                            advertise1.getAd_plan_name());
                                    intent.putExtra("providerLogo",
                                            "-2");
                                    intent.putExtra("imgurl",
                                            advertise1.getAd_pic_url());
                                    intent.putExtra("type", "4");
                                    context.startActivity(intent);
                                } else {

                                    // Ordinary item: reported and routed like the grid path. The
                                    // single-view report uses the tag ChoicenessTypeAdapter_2, and
                                    // no CHANNEL extra is set.
                                    clickedDetail = (DetailListBean) parent
                                            .getAdapter()
                                            .getItem(pos);
                                    if ("1".equals(type)
                                            || "6".equals(type)
                                            || "2".equals(type)
                                            || "5".equals(type)) {

                                        UploadUserAction.UploadAction(tyList
                                                .get(position).getId(),
                                                clickedDetail
                                                        .getAlbumId(),
                                                clickedDetail
                                                        .getProviderCode(),
                                                "13",
                                                "ChoicenessTypeAdapter_1");
                                    } else {

                                        UploadUserAction
                                                .UploadAction(
                                                        tyList.get(
                                                                position)
                                                                .getId(),
                                                        clickedDetail
                                                                .getId(),
                                                        clickedDetail
                                                                .getProviderCode(),
                                                        "13",
                                                        "ChoicenessTypeAdapter_1");
                                    }

                                    if ("1".equals(type)
                                            || "6".equals(type)
                                            || "5".equals(type)) {

                                        clickedDetail = (DetailListBean) parent
                                                .getAdapter()
                                                .getItem(pos);

                                        Intent intent = new Intent(context,
                                                SingleActivity.class);
                                        intent.putExtra("zjId",
                                                clickedDetail.getAlbumId());
                                        intent.putExtra("zjName",
                                                clickedDetail.getName());
                                        intent.putExtra("zjPic", "");
                                        intent.putExtra("providerCode",
                                                clickedDetail
                                                        .getProviderCode());
                                        intent.putExtra("titleName",
                                                clickedDetail.getUserNames());
                                        intent.putExtra("providerType", "");
                                        intent.putExtra("providerName",
                                                clickedDetail.getName());
                                        intent.putExtra("providerLogo",
                                                "-2");
                                        intent.putExtra("clumnId",
                                                clickedDetail.getAlbumId());
                                        intent.putExtra("isTab", true);
                                        UploadUserAction.UploadAction("0",
                                                clickedDetail.getAlbumId(),
                                                clickedDetail.getProviderCode(),
                                                "3", "ChoicenessTypeAdapter_2", "5");
                                        context.startActivity(intent);
                                    } else if ("2".equals(type)) {
                                        clickedDetail = (DetailListBean) parent
                                                .getAdapter()
                                                .getItem(pos);
                                        // As in the grid path, the link url is the campaign id.
                                        String url = HttpClentLinkNet.BaseAddr
                                                + "/radio/coampaign_detail/"
                                                + clickedDetail
                                                .getLinkUrl();
                                        if (Constants.isLogin
                                                && Constants.userMode != null) {
                                            url = HttpClentLinkNet.BaseAddr
                                                    + "/radio/coampaign_detail/"
                                                    + clickedDetail
                                                    .getLinkUrl()
                                                    + "/"
                                                    + Constants.userMode
                                                    .getPhone();
                                        }
                                        Intent i = new Intent(
                                                context,
                                                MusicHtmlActivity.class);
                                        i.putExtra("htmlurl", url);
                                        i.putExtra("htmltitle",
                                                clickedDetail.getName());
                                        i.putExtra("providerLogo", "-2");
                                        i.putExtra("eventid",
                                                clickedDetail.getId());
                                        i.putExtra("imgurl",
                                                clickedDetail.getLogo());
                                        i.putExtra("time",
                                                clickedDetail
                                                        .getCreateTime());
                                        i.putExtra("type", "2");
                                        context.startActivity(i);
                                    } else if ("3".equals(type) || "-3".equals(type)) {
                                        clickedDetail = (DetailListBean) parent
                                                .getAdapter()
                                                .getItem(pos);

                                        String url = "";
                                        if (clickedDetail.getType().equals("3")) {
                                            url = HttpClentLinkNet.BaseAddr
                                                    + clickedDetail
                                                    .getLinkUrl();
                                        } else if (clickedDetail.getType().equals("-3")) {
                                            url = clickedDetail.getLinkUrl();
                                        }
                                        Intent i = new Intent(context,
                                                MusicHtmlActivity.class);
                                        i.putExtra("htmlurl", url);
                                        i.putExtra("htmltitle",
                                                clickedDetail.getName());
                                        i.putExtra("providerLogo", "-2");
                                        i.putExtra("eventid",
                                                clickedDetail.getId());
                                        i.putExtra("imgurl",
                                                clickedDetail.getLogo());
                                        i.putExtra("time",
                                                clickedDetail
                                                        .getCreateTime());
                                        i.putExtra("type", "1");
                                        context.startActivity(i);
                                    } else if ("5".equals(type)) {
                                        zhuanJiPlay.play(itemlist
                                                .get((pos)), view);
                                    }
                                }
                            }

						});
				// List adapter play requests go straight to zhuanJiPlay, so setZhuanJiPlay must be
				// called before a list row can forward one.
				listViewAdapter.setZhuanJiPlays(new IZhuanJiPalys() {

					@Override
					public void play(DetailListBean album, View view) {
						zhuanJiPlay.play(album, view);
					}
				});
			}

		}
		// The row is returned even when no content branch ran, for example for an unknown layout
		// code.
		return convertView;
	}

	/**
	 * Child views found once per inflated row, so a recycled row can be rebound without new
	 * lookups.
	 */
	private class ViewHolder {
		private TextView choiceName;
		private AtMostGridView choiceGridView;
		private AtMostListView listView;
		private RelativeLayout classifyTitleLayout;
		private TextView choiceMore;
		private RelativeLayout choice_more;
		private MunionBannerView bannerParent;
		private ImageView lhAdver;

		private LinearLayout videoLayout;
		private ImageView playImg;
		private ImageView bgImg;
		private TextView videoDescTxt;
		private TextView hostNameTxt;
		private TextView stateTxt;
		private TextView countTtx;
		private LinearLayout no_advertisement;
		private LinearLayout eventLayout;
		private ImageView eventImg;
		private TextView eventTxt;
	}

	public MZhuanJiPaly getZhuanJiPlay() {
		return zhuanJiPlay;
	}

	/**
	 * Installs the callback for play requests; every later click and nested-adapter forward uses
	 * the value set here.
	 */
	public void setZhuanJiPlay(MZhuanJiPaly zhuanJiPlay) {
		this.zhuanJiPlay = zhuanJiPlay;
	}

	/**
	 * Callback the host implements so nested adapters can ask it to play an album detail or to
	 * refresh.
	 */
	public interface MZhuanJiPaly {
		void play(DetailListBean album, View view);

		void refresh();
	}

	/**
	 * Sets the live label of the featured video from the start and end times, compared with the
	 * current time through DateUtil.
	 */
	private void setLiveState(TextView textView, String start, String end) {
		// The current time is formatted by DateUtil.getTime, so it can be compared with the start
		// and end strings.
		String currentTime = DateUtil.getTime(new Date());
		// The label starts hidden and only the live branch shows it. The upcoming and ended texts
		// are set but stay invisible.
		textView.setVisibility(View.GONE);
		if (DateUtil.compareTime(currentTime, start)
				&& DateUtil.compareTime(end, currentTime)) {
			textView.setText("正在直播");
			textView.setVisibility(View.VISIBLE);
		} else if (DateUtil.compareTime(start, currentTime)) {
			textView.setText("待播");
		} else if (DateUtil.compareTime(currentTime, end)) {
			textView.setText("已播");
		}
	}

	/**
	 * Opens a stream page in the web screen with CHANNEL 12, type 3 and ts_type 1.
	 */
	public void startMusicHtmlActivity(String url, String tittle) {
		// For a logged-in user with a user model, every occurrence of the fixed marker string in
		// the url is replaced with the phone number. Otherwise the url is passed as given.
		if (Constants.isLogin && Constants.userMode != null) {
			url = url.replace("linker2583781229caodan001", Constants.userMode.getPhone());
		}
		Intent i = new Intent(context, MusicHtmlActivity.class);
		i.putExtra("htmlurl", url);
		i.putExtra("CHANNEL", 12);
		i.putExtra("htmltitle", tittle);
		i.putExtra("type", "3");
		i.putExtra("ts_type", "1");
		context.startActivity(i);
	}

	/**
	 * Opens an event page. Types -2 and -3 carry their own link, and any other type builds the
	 * campaign page from the item id, with /phone appended for a logged-in user.
	 */
	public void startEventActivity(DetailListBean bean) {
		String url = "";
		// equals is called on the value getType returns, so the bean needs a non-null type here.
		if (bean.getType().equals("-2") || bean.getType().equals("-3")) {
			// 活动链接
			url = bean.getLinkUrl();
		} else {
			// 内部活动
			url = HttpClentLinkNet.BaseAddr + "/radio/coampaign_detail/"
					+ bean.getId();
			if (Constants.isLogin && Constants.userMode != null) {
				url = HttpClentLinkNet.BaseAddr + "/radio/coampaign_detail/"
						+ bean.getId() + "/" + Constants.userMode.getPhone();
			}
		}
		// The extras match the campaign branch of the grid and list click handlers, including type
		// 2.
		Intent i = new Intent(context, MusicHtmlActivity.class);
		i.putExtra("htmlurl", url);
		i.putExtra("htmltitle", bean.getName());
		i.putExtra("providerLogo", "-2");
		i.putExtra("eventid", bean.getId());
		i.putExtra("imgurl", bean.getLogo());
		i.putExtra("time", bean.getCreateTime());
		i.putExtra("type", "2");
		context.startActivity(i);
	}
}
