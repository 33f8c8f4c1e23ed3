/*
 * Binds each GameListBean to a recycled gamelist_item row and turns taps into
 * GameListAdapterListener calls. It keeps the caller's list by reference, so the caller edits that
 * list and calls notifyDataSetChanged to refresh. A tap on the row body reports type 0 and a tap
 * on the play label reports type 1, both with the row's index. A listener must be set before any
 * tap, because the click handlers call it directly.
 */
package com.dravovel.xlyt.module.discovery.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.util.ImageUtil;

import java.util.List;

public class GameListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<GameListBean> gameListBeans;
    private Context context;

    /**
     * The list is stored, not copied, so getCount and getView always read the caller's current
     * contents.
     */
    public GameListAdapter(List<GameListBean> gameListBeans, Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.gameListBeans = gameListBeans;
    }

    @Override
    public int getCount() {
        return gameListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return gameListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row index rather than the game.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The ViewHolder caches the child lookups in the view tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.gamelist_item, null);
            viewHolder.choiceness_mains = (LinearLayout) convertView.findViewById(R.id.choiceness_mains);
            viewHolder.headphoness = (ImageView) convertView.findViewById(R.id.headphoness);//头像
            viewHolder.names = (TextView) convertView.findViewById(R.id.names);//游戏名称
            viewHolder.game_type = (TextView) convertView.findViewById(R.id.game_type);//游戏种类
            viewHolder.descriptions = (TextView) convertView.findViewById(R.id.descriptions);
            viewHolder.game_number = (TextView) convertView.findViewById(R.id.game_number);
            viewHolder.game_paly = (TextView) convertView.findViewById(R.id.game_paly);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An image is loaded only for a non-null URL; otherwise the recycled row's pending load is
        // cancelled and it shows the layout's default image.
        if (gameListBeans.get(position).getGameImg() != null) {
            ImageUtil.setImageView(gameListBeans.get(position).getGameImg(), viewHolder.headphoness);
        } else {
            ImageUtil.imageLoader.cancelDisplayTask(viewHolder.headphoness);
            viewHolder.headphoness.setImageResource(R.drawable.default_play);
        }
        // Listeners are set again on every bind; otherwise a recycled row would report the
        // position of the row it first showed.
        viewHolder.choiceness_mains.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameListAdapterListener.setClick(position, 0);
            }
        });
        viewHolder.names.setText(gameListBeans.get(position).getGameName());//游戏名称
        viewHolder.game_type.setText(gameListBeans.get(position).getGameType());//游戏种类
        viewHolder.descriptions.setText(gameListBeans.get(position).getGameContent());
        // The count string is shown unparsed; for example, "12" displays as "12在玩".
        viewHolder.game_number.setText(gameListBeans.get(position).getGameCount() + "在玩");
        viewHolder.game_paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameListAdapterListener.setClick(position, 1);
            }
        });
        return convertView;
    }

    /**
     * Holds one row's child views and is stored as that row view's tag.
     */
    private final class ViewHolder {
        public LinearLayout choiceness_mains;
        public ImageView headphoness;//头像
        public TextView names;//游戏名称
        public TextView game_type;
        public TextView descriptions;
        public TextView game_number;
        public TextView game_paly;//马上开始
    }

    private GameListAdapterListener gameListAdapterListener;

    public GameListAdapterListener getGameListAdapterListener() {
        return gameListAdapterListener;
    }

    public void setGameListAdapterListener(GameListAdapterListener gameListAdapterListener) {
        this.gameListAdapterListener = gameListAdapterListener;
    }

    /**
     * The position is an index into the adapter's own list, not the ListView position, so the
     * header view is not counted.
     */
    public interface GameListAdapterListener {
        /**
         * [0 点击条目 1 马上开始]
         * @param position
         * @param type
         */
        void setClick(final int position, final int type);
    }
}
