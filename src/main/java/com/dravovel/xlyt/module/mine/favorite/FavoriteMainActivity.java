/*
 * Shows the signed-in user's favorite albums and favorite songs as two tabs over drag-capable
 * lists, and lets the user open an album, play a song, or bulk-remove favorites. Each tab keeps
 * two parallel lists: the server beans and wrapper items that add a check flag, and the adapters
 * render the wrapper lists. LoadFram builds the views and listeners, onResume refetches both lists
 * through FavouriteApi, and onClick drives edit mode, select-all and removal. onTabChange and
 * onPause return the edit bar to its normal state and clear every check flag, so selections never
 * carry across tabs or screen visits.
 */
package com.dravovel.xlyt.module.mine.favorite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.constant.Screen;
import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.favourite.FavouriteAlbumListBean;
import com.dravovel.xlyt.Api.favourite.FavouriteApi;
import com.dravovel.xlyt.Api.favourite.FavouriteSongListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.PlayRuntimeVariable;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.util.GoToPlayPageUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.PlayButtomView;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity serves both tabs; bInAlbum chooses which list, adapter and request each shared
 * control acts on, so the select-all and delete buttons are reused by the song tab despite their
 * album names.
 */
public class FavoriteMainActivity extends CActivity implements View.OnClickListener {

    /**
     * The select-all image stores its state in its tag as the string "0" (none) or "1" (all), and
     * every branch that sets the tag also swaps the drawable to match.
     */
    ImageView cancel_favorite_album, select_all_favorite_album, favorite_main_album_img, favorite_main_song_img;
    /**
     * The bulk-manage button, the cancel button and the delete bar are toggled together, so the
     * first two are never visible at the same time.
     */
    View favorite_main_bulkmanage, favorite_main_cancel, favorite_del_bottom_rly;
    TextView favorite_main_album, favorite_main_song, no_favorite;

    private FavoriteAlbumAdapter album_listadapter;

    private FavoriteMainDragListView album_listview;

    /**
     * Static, so it is shared by every instance of this class and can be read without a reference
     * to one; it is written by the edit, cancel, tab and pause paths.
     */
    public static boolean bEditing = false;
    private PlayButtomView buttomView;

    /**
     * Beans from the last successful album fetch; it is kept in the same order as tempalbumList,
     * so a list position indexes both.
     */
    private List<FavouriteAlbumListBean.AlbumBean> albumList = new ArrayList<FavouriteAlbumListBean.AlbumBean>();
    /**
     * Wrapper items the album adapter renders; rebuilding them from albumList produces fresh items
     * that are all unchecked.
     */
    private List<AlbumItem> tempalbumList = new ArrayList<AlbumItem>();
    /**
     * Pairs one album bean with its selection state for edit mode; a new item always starts
     * unchecked.
     */
    public class AlbumItem
    {
        FavouriteAlbumListBean.AlbumBean albumBean;
        boolean bChecked;

        public AlbumItem(FavouriteAlbumListBean.AlbumBean albumBean)
        {
            this.albumBean = albumBean;
            bChecked = false;
        }
    }


    private FavoriteAdapter song_listadapter;

    private FavoriteDragListView song_listview;

    /**
     * Song beans from the last successful fetch, in the same order as tempsongList, so click
     * handlers can index it by list position.
     */
    private List<FavouriteSongListBean.SongBean> songList = new ArrayList<FavouriteSongListBean.SongBean>();
    private List<SongItem> tempsongList = new ArrayList<SongItem>();
    /**
     * Pairs one song bean with its selection state for edit mode; a new item always starts
     * unchecked.
     */
    public class SongItem
    {
        FavouriteSongListBean.SongBean songBean;
        boolean bChecked;

        public SongItem(FavouriteSongListBean.SongBean songBean)
        {
            this.songBean = songBean;
            bChecked = false;
        }
    }

    /**
     * True while the album tab is active; it starts true, so albums are the first tab shown.
     */
    boolean bInAlbum = true;

    /**
     * Left empty; all view setup happens in LoadFram.
     */
    @Override
    protected void InitView() {

    }

    /**
     * Inflates the layout, binds both lists to their adapters, and wires the click, long-click and
     * check listeners; the fields set here are used by every later callback.
     */
    @Override
    protected void LoadFram() {
        setContentView(R.layout.favorite_main_activity);

        findViewById(R.id.favorite_main_back).setOnClickListener(this);

        album_listview = (FavoriteMainDragListView) findViewById(R.id.album_listview);
        album_listadapter = new FavoriteAlbumAdapter(this, tempalbumList);
        album_listview.setAdapter(album_listadapter);
        // Runs after an album row's check state changes, so the select-all image follows the rows.
        album_listadapter.setItemClick(new FavoriteAlbumAdapter.IItemClick() {
            @Override
            public void click() {
                // The image shows "all selected" only if no row is unchecked; for an empty list
                // the loop never runs and isAll stays true.
                boolean isAll = true;
                for (int i=0; i<tempalbumList.size(); i++)
                {
                    if (!tempalbumList.get(i).bChecked)
                    {
                        isAll = false;
                    }
                }

                if (isAll)
                {
                    select_all_favorite_album.setTag("1");
                    select_all_favorite_album.setImageResource(R.drawable.check_select);
                }
                else
                {
                    select_all_favorite_album.setTag("0");
                    select_all_favorite_album.setImageResource(R.drawable.check_noselect);
                }
            }
        });

        song_listview = (FavoriteDragListView) findViewById(R.id.song_listview);
        song_listadapter = new FavoriteAdapter(this, tempsongList);
        song_listview.setAdapter(song_listadapter);
        // Mirrors the album check callback for songs, updating the same shared select-all image.
        song_listadapter.setItemClick(new FavoriteAdapter.IItemClick() {
            @Override
            public void click() {
                // As with albums, every row must be checked for select-all to turn on; an empty
                // list also counts as all selected.
                boolean isAll = true;
                for (int i=0; i<tempsongList.size(); i++)
                {
                    if (!tempsongList.get(i).bChecked)
                    {
                        isAll = false;
                    }
                }

                if (isAll)
                {
                    select_all_favorite_album.setTag("1");
                    select_all_favorite_album.setImageResource(R.drawable.check_select);
                }
                else
                {
                    select_all_favorite_album.setTag("0");
                    select_all_favorite_album.setImageResource(R.drawable.check_noselect);
                }
            }
        });

        favorite_main_bulkmanage = findViewById(R.id.favorite_main_bulkmanage);
        favorite_main_bulkmanage.setOnClickListener(this);
        favorite_main_cancel = findViewById(R.id.favorite_main_cancel);
        favorite_main_cancel.setOnClickListener(this);
        favorite_del_bottom_rly = findViewById(R.id.favorite_del_bottom_rly);

        // The tag must be set before any click handler reads it with getTag().equals, since a null
        // tag there would throw.
        select_all_favorite_album = (ImageView) findViewById(R.id.select_all_favorite_album);
        select_all_favorite_album.setTag("0");
        select_all_favorite_album.setOnClickListener(this);
        cancel_favorite_album = (ImageView) findViewById(R.id.cancel_favorite_album);
        cancel_favorite_album.setOnClickListener(this);
        findViewById(R.id.cancel_favorite_all).setOnClickListener(this);


        favorite_main_album = (TextView) findViewById(R.id.favorite_main_album);
        favorite_main_album.setOnClickListener(this);
        favorite_main_song = (TextView) findViewById(R.id.favorite_main_song);
        favorite_main_song.setOnClickListener(this);

        no_favorite = (TextView) findViewById(R.id.no_favorite);

        favorite_main_album_img = (ImageView) findViewById(R.id.favorite_main_album_img);
        favorite_main_song_img = (ImageView) findViewById(R.id.favorite_main_song_img);

        buttomView = (PlayButtomView) findViewById(R.id.bottom_play);


        // A long press starts dragging only in edit mode and only when the album list has rows.
        album_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                if (bEditing)
                {
                    //触发拖动事件;
                    if (tempalbumList.size() > 0)
                    {
                        album_listview.itemTouch();
                    }
                }
                // Returning false reports the long press as not consumed by this listener.
                return false;
            }
        });

        // Outside edit mode a tap opens the album page; in edit mode taps are ignored here.
        album_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!bEditing)
                {
                    Intent intent = new Intent(FavoriteMainActivity.this, SingleActivity.class);
                    // albumList is read by position because it matches the order of the wrapper
                    // items shown; the column id is sent both as zjId and as clumnId.
                    intent.putExtra("zjId", String.valueOf(albumList.get(position).getColumnId()));
                    intent.putExtra("zjName", albumList.get(position).getColumnName());
                    intent.putExtra("zjPic", albumList.get(position).getPic());
                    intent.putExtra("providerCode", String.valueOf(albumList.get(position).getProviderCode()));
                    // Provider name and type are sent as empty strings and providerLogo as the
                    // fixed value "-2".
                    intent.putExtra("providerName", "");
                    intent.putExtra("titleName", albumList.get(position).getColumnName());
                    intent.putExtra("providerType", "");
                    intent.putExtra("providerLogo", "-2");
                    intent.putExtra("clumnId", String.valueOf(albumList.get(position).getColumnId()));
                    intent.putExtra("isTab", true);
                    startActivity(intent);
                }
            }
        });

        // Same drag trigger as the album list, applied to the song list.
        song_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                if (bEditing)
                {
                    //触发拖动事件;


                    if (tempsongList.size() > 0)
                    {
                        song_listview.itemTouch();
                    }
                }
                return false;
            }
        });

        // Outside edit mode a tap starts playing the chosen song, then opens the play page.
        song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!bEditing)
                {

                    // Builds the current-song model from the bean at the tapped position, turning
                    // the provider code into a string.
                    SingleSong nowSong = new SingleSong();
                    nowSong.setPlayUrl(songList.get(position).getPlayUrl());
                    nowSong.setSongName(songList.get(position).getSongName());
                    nowSong.setPicUrl(songList.get(position).getLogo());
                    nowSong.setProviderCode(String.valueOf(songList.get(position).getProviderCode()));
                    nowSong.setProviderName(songList.get(position).getProviderName());

                    // These static Constants fields are global state shared beyond this screen;
                    // they are all written before mPlay runs, so nothing that reads them during
                    // playback sees the previous song.
                    Constants.curSong = nowSong;
                    Constants.curProCode = String.valueOf(songList.get(position).getProviderCode());
                    Constants.curProName = songList.get(position).getProviderName();

                    Constants.curPlayLogo = songList.get(position).getLogo();
                    Constants.curSongUrl = songList.get(position).getPlayUrl();
                    Constants.curSongName = songList.get(position).getSongName();
                    Constants.curColumnName = songList.get(position).getAlbumName();
                    Constants.curColumnId = String.valueOf(songList.get(position).getAlbumId());

                    // Passes 51 and ON_DEMAND to the shared player instance, then the play page is
                    // opened.
                    MyPlayer.getInstance(FavoriteMainActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND);

                    GoToPlayPageUtil.gotoPlayPage(FavoriteMainActivity.this);
                }
            }
        });
    }

    /**
     * Adds bottom padding to both lists when the sound box reports a playing or paused state, then
     * refetches both favorite lists on every return to the screen.
     */
    @Override
    protected void onResume() {
        if (Constants.soundBoxInfo.getState().equals("PLAYING") || Constants.soundBoxInfo.getState().equals("PAUSED_PLAYBACK")){
            // The padding scales with screen density: at density 2.0 it is 104 pixels, at 3.0 it
            // is 156.
            album_listview.setPadding(0, 0, 0, (int)(52* Screen.density));
            song_listview.setPadding(0, 0, 0, (int)(52* Screen.density));
        }
        initData();
        // initData runs before super.onResume, but its results arrive later through callbacks.
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Leaving the screen ends edit mode and puts the edit bar views back to normal.
        bEditing = false;
        onTabChange();
        super.onPause();
    }

    /**
     * Unregisters the bottom play bar's receiver before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (buttomView != null) buttomView.cancelReceiver();
        super.onDestroy();
    }

    /**
     * Sends two separate requests, albums by the user's phone and songs by phone plus the stored
     * device id; their callbacks may arrive in either order, and each updates only its own tab's
     * lists.
     */
    public void initData()
    {
        new FavouriteApi().getFavouriteAlbumList(this, Constants.userMode.getPhone(),
                new CallBack<FavouriteAlbumListBean>(this) {
            @Override
            public void onResultOk(FavouriteAlbumListBean result) {
            // A null content list leaves the previous albums in place; the empty-list hint below
            // is still refreshed.
            if (result.getCon() != null) {

                albumList.clear();
                albumList.addAll(result.getCon());

                // Rebuilding the wrapper list drops any old check flags, so freshly loaded albums
                // start unchecked.
                tempalbumList.clear();
                for (int i = 0; i < albumList.size(); i++)
                    tempalbumList.add(new AlbumItem(albumList.get(i)));

                favorite_main_album.setText("专辑("+albumList.size()+")");
                album_listadapter.notifyDataSetChanged();

                }
                // The shared empty-list hint is only touched when the album tab is showing, so a
                // late album reply cannot hide the hint for an empty song tab.
                if (bInAlbum) {
                    if (tempalbumList.size() == 0) {
                        no_favorite.setVisibility(View.VISIBLE);
                    } else {
                        no_favorite.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The device id comes from shared preferences under the key "devid" and is only needed by
        // the song request.
        final String devid = SharePreferenceDataUtil.getSharedStringData(this, "devid");
        new FavouriteApi().getFavouriteSongList(this, Constants.userMode.getPhone(), devid,
                new CallBack<FavouriteSongListBean>(this) {
            @Override
            public void onResultOk(FavouriteSongListBean result) {
            // A null content list keeps the previous songs, as in the album callback.
            if (result.getCon() != null) {

                songList.clear();
                songList.addAll(result.getCon());

                tempsongList.clear();
                for (int i = 0; i < songList.size(); i++)
                    tempsongList.add(new SongItem(songList.get(i)));

                // The tab label changes and the song adapter is notified.
                favorite_main_song.setText("节目("+songList.size()+")");
                song_listadapter.notifyDataSetChanged();

                }

                // Updates the shared empty hint only while the song tab is showing.
                if (!bInAlbum) {
                    if (tempsongList.size() == 0) {
                        no_favorite.setVisibility(View.VISIBLE);
                    } else {
                        no_favorite.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Dispatches on the clicked view's id; each case changes views and flags together so the edit
     * bar, bEditing and the lists stay consistent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.favorite_main_back:
                FavoriteMainActivity.this.finish();
                break;
            // Enters edit mode: the bulk-manage button gives way to cancel, the delete bar shows,
            // the bottom play bar hides, and only the active tab's adapter is redrawn.
            case R.id.favorite_main_bulkmanage:
                favorite_main_bulkmanage.setVisibility(View.GONE);
                favorite_main_cancel.setVisibility(View.VISIBLE);
                favorite_del_bottom_rly.setVisibility(View.VISIBLE);
                if (buttomView != null) buttomView.setVisibility(View.GONE);
                bEditing = true;

                if (bInAlbum)
                    album_listadapter.notifyDataSetChanged();
                else
                    song_listadapter.notifyDataSetChanged();


                break;
            // Leaves edit mode and throws away the current selection by rebuilding the active
            // tab's wrapper items from its bean list.
            case R.id.favorite_main_cancel:

                select_all_favorite_album.setTag("0");
                select_all_favorite_album.setImageResource(R.drawable.check_noselect);
                favorite_main_bulkmanage.setVisibility(View.VISIBLE);
                favorite_main_cancel.setVisibility(View.GONE);
                favorite_del_bottom_rly.setVisibility(View.GONE);
                if (buttomView != null) buttomView.setVisibility(View.VISIBLE);
                bEditing = false;


                if (bInAlbum)
                {
                    tempalbumList.clear();
                    for (int i = 0; i < albumList.size(); i++)
                        tempalbumList.add(new AlbumItem(albumList.get(i)));
                    album_listadapter.notifyDataSetChanged();
                }
                else
                {
                    tempsongList.clear();
                    for (int i = 0; i < songList.size(); i++)
                        tempsongList.add(new SongItem(songList.get(i)));
                    song_listadapter.notifyDataSetChanged();
                }

                break;
            // Switching tabs always leaves edit mode; onTabChange then redraws the bar and clears
            // all checks.
            case R.id.favorite_main_album:
                bInAlbum = true;
                bEditing = false;
                onTabChange();
                break;
            case R.id.favorite_main_song:
                bInAlbum = false;
                bEditing = false;
                onTabChange();
                break;
            // Toggles the tag between "0" and "1", then copies the new state onto every row of the
            // active tab.
            case R.id.select_all_favorite_album:

                if (select_all_favorite_album.getTag().equals("0"))
                {
                    select_all_favorite_album.setTag("1");
                    select_all_favorite_album.setImageResource(R.drawable.check_select);
                }
                else
                {
                    select_all_favorite_album.setTag("0");
                    select_all_favorite_album.setImageResource(R.drawable.check_noselect);
                }


                // For albums the loop bound is albumList.size(), which matches tempalbumList
                // because both lists are rebuilt together.
                if (bInAlbum)
                {
                    for (int i=0; i<albumList.size(); i++)
                    {
                        tempalbumList.get(i).bChecked = select_all_favorite_album.getTag().equals("1");
                    }
                    album_listadapter.notifyDataSetChanged();
                }
                else
                {
                    for (int i=0; i<tempsongList.size(); i++)
                    {
                        tempsongList.get(i).bChecked = select_all_favorite_album.getTag().equals("1");
                    }
                    song_listadapter.notifyDataSetChanged();
                }

                break;
            // Removes the checked favorites of the active tab; the list is changed locally only
            // after the server answers with rt equal to 1.
            case R.id.cancel_favorite_album:

                if (bInAlbum)
                {
                    // The album request is given the ids of the unchecked albums, the ones that
                    // stay, each followed by a comma, so the string keeps a trailing comma.
                    String ids = "";
                    int count = 0;
                    for (int i=0; i<tempalbumList.size(); i++)
                    {
                        if (!tempalbumList.get(i).bChecked)
                        {
                            count++;
                            ids += tempalbumList.get(i).albumBean.getId();
                            ids += ",";
                        }
                    }

                    // Nothing is sent when the list is empty or when count equals the size,
                    // meaning no album is checked; for example, 4 albums with 1 checked give count
                    // 3 and the request goes out.
                    if (tempalbumList.size() == 0 || tempalbumList.size() == count) return;

                    new FavouriteApi().setFavoriteAlbumList(this, Constants.userMode.getPhone(), ids,
                            new CallBack<BaseBean>(this) {
                        @Override
                        public void onResultOk(BaseBean result) {

                            // On success the checked wrappers are removed and albumList is rebuilt
                            // from the survivors, so both lists stay the same length and in the
                            // same order.
                            if (result.getRt() == 1) {
                                YToast.shortToast(FavoriteMainActivity.this, "取消收藏成功");

                                // Removing at index i shifts later items left, so i and len are
                                // both decremented before i++ and the shifted item is checked
                                // next; flags [F,T,T,F] go through i=1 remove, i=1 remove, i=1
                                // keep, leaving two albums.
                                int i = 0;
                                int len = albumList.size();
                                while (i < len)
                                {
                                    if (tempalbumList.get(i).bChecked)
                                    {
                                        tempalbumList.remove(i);
                                        i--;len--;
                                    }
                                    i++;
                                }

                                albumList.clear();
                                for (i = 0; i <tempalbumList.size(); i++)
                                {
                                    albumList.add(tempalbumList.get(i).albumBean);
                                }


                                // The tab label shows the new count, and the adapter redraws the
                                // reduced list.
                                favorite_main_album.setText("专辑("+albumList.size()+")");
                                album_listadapter.notifyDataSetChanged();

                            } else {
                                YToast.shortToast(FavoriteMainActivity.this,"取消收藏失败");
                            }
                        }
                    });

                }
                else
                {
                    //取消收藏节目。
                    int count = 0;
                    // For songs the ids are those of the checked songs, the ones to remove, joined
                    // by commas.
                    String ids = "";
                    for (int i=0; i<tempsongList.size(); i++)
                    {
                        if (tempsongList.get(i).bChecked)
                        {
                            count++;
                            ids += tempsongList.get(i).songBean.getId();
                            ids += ",";
                        }
                    }

                    // Drops the trailing comma; with ids 7 and 9 checked, "7,9," becomes "7,9".
                    if (count >= 1)
                        ids = ids.substring(0, ids.length()-1);

                    // Nothing is sent when the list is empty or no song is checked.
                    if (tempsongList.size() == 0 || count == 0) return;

                    new FavouriteApi().cancelFavouriteSongs(FavoriteMainActivity.this, ids,
                            new CallBack<BaseBean>(FavoriteMainActivity.this) {

                        @Override
                        public void onResultOk(BaseBean result) {
                            if (result.getRt() == 1) {
                                YToast.shortToast(FavoriteMainActivity.this,"取消收藏成功");

                                // Same in-place removal as for albums: each decrement of i and len
                                // makes the item shifted into slot i be checked next.
                                int i = 0;
                                int len = songList.size();
                                while (i < len)
                                {
                                    if (tempsongList.get(i).bChecked)
                                    {
                                        tempsongList.remove(i);
                                        i--;len--;
                                    }
                                    i++;
                                }

                                // songList is rebuilt from the surviving wrappers so positions
                                // used by the song click handler still line up.
                                songList.clear();
                                for (i = 0; i <tempsongList.size(); i++)
                                {
                                    songList.add(tempsongList.get(i).songBean);
                                }




                                favorite_main_song.setText("节目("+songList.size()+")");
                                song_listadapter.notifyDataSetChanged();

                            } else {
                                YToast.shortToast(FavoriteMainActivity.this, "取消收藏失败");
                            }
                        }
                    });
                }
                break;
        }

    }

    /**
     * Puts the edit bar back to normal, shows the active tab's list, label color and indicator,
     * sets the empty hint from that tab's wrapper list, and clears the check flags in both tabs.
     */
    public void onTabChange()
    {
        // Resetting the select-all tag here keeps it from carrying a checked state from the
        // previous tab.
        select_all_favorite_album.setTag("0");
        select_all_favorite_album.setImageResource(R.drawable.check_noselect);
        favorite_main_bulkmanage.setVisibility(View.VISIBLE);
        favorite_main_cancel.setVisibility(View.GONE);
        favorite_del_bottom_rly.setVisibility(View.GONE);
        if (buttomView != null) buttomView.setVisibility(View.VISIBLE);


        if (bInAlbum)
        {
            album_listview.setVisibility(View.VISIBLE);
            song_listview.setVisibility(View.GONE);
            album_listadapter.notifyDataSetChanged();
            favorite_main_album.setTextColor(getResources().getColor(R.color.button_bg_yes));
            favorite_main_song.setTextColor(getResources().getColor(R.color.c_333333));
            favorite_main_album_img.setVisibility(View.VISIBLE);
            favorite_main_song_img.setVisibility(View.GONE);

            if (tempalbumList.size() == 0) {
                no_favorite.setVisibility(View.VISIBLE);
            } else {
                no_favorite.setVisibility(View.GONE);
            }
        }
        else
        {
            album_listview.setVisibility(View.GONE);
            song_listview.setVisibility(View.VISIBLE);
            song_listadapter.notifyDataSetChanged();
            favorite_main_album.setTextColor(getResources().getColor(R.color.c_333333));
            favorite_main_song.setTextColor(getResources().getColor(R.color.button_bg_yes));
            favorite_main_album_img.setVisibility(View.GONE);
            favorite_main_song_img.setVisibility(View.VISIBLE);

            if (tempsongList.size() == 0) {
                no_favorite.setVisibility(View.VISIBLE);
            } else {
                no_favorite.setVisibility(View.GONE);
            }
        }

        // Both wrapper lists are cleared, not only the visible one, so a tab opened later starts
        // with no rows checked.
        for (int i = 0; i < tempalbumList.size(); i++){
            tempalbumList.get(i).bChecked = false;
        }

        for (int i = 0; i < tempsongList.size(); i++){
            tempsongList.get(i).bChecked = false;
        }
    }
}
