package com.dravovel.xlyt.module.mine.favorite;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The drag-to-sort list of FavoriteDragListView for the favourite albums: rows are moved in a
 * FavoriteAlbumAdapter.
 */
public class FavoriteMainDragListView extends FavoriteDragListView {

	public FavoriteMainDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FavoriteMainDragListView(Context context) {
		super(context);
	}

	@Override
	protected void updateAdapter(int start, int down) {
		((FavoriteAlbumAdapter) getAdapter()).update(start, down);
	}
}
