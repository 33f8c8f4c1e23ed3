/*
 * Fills grid cells from a list of DetailListBean items, with a name line, a description, a logo
 * loaded through YPic and a play button. Cells are recycled through the ViewHolder kept in the
 * view tag, so every bind resets the click listeners, the visibility and the image it touches.
 * Names longer than 12 GBK bytes are cut by getString on a character boundary. Clicks are passed
 * to an IZhuanJiPaly callback set from outside. A play-button click first sends two
 * UploadUserAction reports, one of them carrying the id given to the constructor.
 */
package com.dravovel.xlyt.module.homepage.recommend.choiceness;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvitor.sdk.pic.YImageView;
import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.Api.recommend.RecommendBean.ConBean.DetailListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.components.user_action.UploadUserAction;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class ChoicenessGridViewAdapter extends BaseAdapter {
	  private LayoutInflater layoutInflater;
	  private Context mContext;
	  private List<DetailListBean> albumList;
	  private String mType;
	  private String id;
	  public ChoicenessGridViewAdapter(Context con, List<DetailListBean> list,String type,String id) {
		  super();
		  this.layoutInflater = LayoutInflater.from(con);
		  this.mContext = con;
		  this.albumList = list;
		  mType=type;
		  this.id=id;
	  }
	  public int getCount() {
		// A null list counts as zero cells, so the grid shows nothing rather than asking getView
		// for rows.
		return albumList==null?0 : albumList.size();
	  }
	  public Object getItem(int position) {
		return albumList.get(position);
	  }
	  public long getItemId(int position) {
		return position;
	  }
	  
	  /**
	   * Every getView call overwrites this field, so it points at the most recently bound cell,
	   * which is not necessarily the one the user touched.
	   */
	  private View mCurView;
		public View getmCurView() {
			return mCurView;
		}
		public void setmCurView(View mCurView) {
			this.mCurView = mCurView;
		}
	  @Override
	  public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// A new cell is inflated and its child views are looked up once. A recycled cell reuses
		// the holder stored in its tag.
		if(convertView == null) {
		  viewHolder = new ViewHolder();
		  convertView = layoutInflater.inflate(R.layout.choiceness_type_gridview_item, null);
		  viewHolder.image=(YImageView) convertView.findViewById(R.id.choiceness_gridview_img);
		  viewHolder.name=(android.widget.TextView) convertView.findViewById(R.id.choiceness_gridview_title_txt);
		  viewHolder.names=(android.widget.TextView) convertView.findViewById(R.id.choiceness_gridview_title_txts);
		  viewHolder.playImg=(android.widget.ImageView) convertView.findViewById(R.id.choiceness_gridview_play);
		  
		  convertView.setTag(viewHolder);
		} else {
		  viewHolder = (ViewHolder) convertView.getTag();
		}
		
			try {
				// Length is measured in GBK bytes, where an ASCII character takes one byte and a
				// Chinese character two. For example, a name of 8 Chinese characters is 16 bytes,
				// so it is cut to 12 bytes, which is 6 characters.
				if(albumList.get(position).getName().getBytes("gbk").length>12){
					try {
						viewHolder.name.setText(getString(albumList.get(position).getName(), 12));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					viewHolder.name.setText(albumList.get(position).getName());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		
		viewHolder.names.setText(albumList.get(position).getDescriptions());
		  // The default image is set before the load starts, so a recycled cell does not keep
		  // showing the previous row's logo while the new one arrives.
		  viewHolder.image.setImageResource(R.drawable.default_play);
		  YPic.with(mContext).into(viewHolder.image).placeHolder(R.drawable.default_play).resize(108, 108).load(albumList.get(position).getLogo());
		
			// The cell is captured as a final local so each click handler reports the cell it was
			// created for, not whatever mCurView holds at click time.
			final View curView = convertView;
			setmCurView(convertView);
		  // Only type "4" makes the image itself start playback. Other types clear the listener,
		  // because a recycled cell would otherwise keep the listener from an earlier type-"4"
		  // row.
		  if("4".equals(albumList.get(position).getType())){
			  viewHolder.image.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					zhuanJiPlay.play(albumList.get(position),curView);
				}
			  });
		  }else{
			  viewHolder.image.setOnClickListener(null);
			  viewHolder.image.setClickable(false);
		  }
		  
		  // Both reports are sent even when no callback is set. Playback is skipped only in that
		  // case.
		  viewHolder.playImg.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				
				UploadUserAction.UploadAction("0", albumList.get(position).getAlbumId(), albumList.get(position).getProviderCode(), "3" ,"ChoicenessGridViewAdapter_1","5");
				UploadUserAction.UploadAction(id, albumList.get(position).getAlbumId(), albumList.get(position).getProviderCode(), "13" ,"ChoicenessGridViewAdapter_2");
				if(zhuanJiPlay!=null){
					zhuanJiPlay.play(albumList.get(position),curView);
				}
			}
		  });
		  
		  // The button is made visible first so a recycled cell that was hidden for a type
		  // "2"/"3"/"-2"/"-3" row shows again for other types.
		  viewHolder.playImg.setVisibility(View.VISIBLE);
		  if("2".equals(albumList.get(position).getType())||"3".equals(albumList.get(position).getType()) ||"-2".equals(albumList.get(position).getType()) || "-3".equals(albumList.get(position).getType())){
			  viewHolder.playImg.setVisibility(View.GONE);
		  }
		return convertView;
	  }
	  
	     /**
	      * Walks back from byte length-1 while the bytes are negative, which is where GBK
	      * multibyte bytes have the high bit set. For "a" followed by 6 Chinese characters (13
	      * bytes) and length 12, indices 11 down to 1 are negative, so n is 11. Because n is odd,
	      * 11 bytes are kept: "a" plus 5 characters. The method expects length to be at most
	      * bytes.length, which the caller ensures by calling it only above 12 bytes.
	      */
	     public  String getString(String s, int length) throws IOException{  
  	        byte[] bytes = s.getBytes("gbk");  
  		  int n = 0; // 统计截断处之前连续的非Ascii字节数，奇数时说明截断落在双字节字符中间
  	        int i = length - 1;
  		  while ( i >= 0 && bytes[i] < 0) {
  			  i--;
  			  n++;
  		  }
  		  if (n % 2 == 0)
  			  return new String(bytes, 0, length, "gbk");
  		  else
  			  return new String(bytes, 0, length - 1, "gbk");

  	    } 
	  
	  private class ViewHolder{
		  private YImageView image;
		  private android.widget.TextView name;
		  private android.widget.TextView names;
		  private android.widget.ImageView playImg;
	  }
	  
	  private IZhuanJiPaly zhuanJiPlay;
	  public IZhuanJiPaly getZhuanJiPlay() {
		return zhuanJiPlay;
	  }
	 public void setZhuanJiPlay(IZhuanJiPaly zhuanJiPlay) {
		this.zhuanJiPlay = zhuanJiPlay;
	 }

	/**
	 * Implemented by the screen that hosts the grid. It receives the bound item and the cell view
	 * it came from.
	 */
	public interface IZhuanJiPaly{
			void play(DetailListBean bean,View curView);
	}
}
