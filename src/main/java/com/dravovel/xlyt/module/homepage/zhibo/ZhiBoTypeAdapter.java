/*
 * Shows the name of each ZhiBoType of the activity's list as one row, reusing old rows instead of
 * inflating new ones.
 */
package com.dravovel.xlyt.module.homepage.zhibo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.model.ZhiBoType;

import java.util.List;

/**
 * Rows of one live radio category level: the name of each sub-category or channel. It reads the
 * activity's list directly.
 */
public class ZhiBoTypeAdapter extends BaseAdapter {

    private List<ZhiBoType> types;
    private LayoutInflater inflater;

    public ZhiBoTypeAdapter(Context context, List<ZhiBoType> types) {
        // Kept by reference; after changing the list, the activity must call notifyDataSetChanged.
        this.types = types;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused as they are, and the layout's root must be a TextView, since the line
        // below casts the row to one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.zhibo_type_item, null);
        }
        ((TextView) convertView).setText(types.get(position).getName());
        return convertView;
    }
}
