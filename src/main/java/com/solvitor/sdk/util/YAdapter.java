/*
 * Generic BaseAdapter for list views in which every row uses the same layout. A row view is the
 * recycled convertView when the list offers one; otherwise it is inflated. Filling the row is left
 * to the ViewBind, which is told whether the view is new. The data list is stored as given rather
 * than copied, so callers edit it through getList and then call notifyDataSetChanged.
 */
package com.solvitor.sdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行用同一个布局，内容由 ViewBind 填写
 */
public class YAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    private final int layoutId;
    private final List<T> list;
    private ViewBind binder;

    /**
     * @param context  上下文
     * @param list     数据，为 null 时用一个空列表
     * @param layoutId 每行的布局
     * @param binder   填写每行内容，可以稍后用 setBinder 设置
     */
    public YAdapter(Context context, List<T> list, int layoutId, ViewBind binder) {
        this.inflater = LayoutInflater.from(context);
        this.list = list != null ? list : new ArrayList<T>();
        this.layoutId = layoutId;
        this.binder = binder;
    }

    public void setBinder(ViewBind binder) {
        this.binder = binder;
    }

    /** 适配器持有的数据列表，修改后调用 notifyDataSetChanged */
    public List<T> getList() {
        return list;
    }

    /** 最后一条数据，列表为空时返回 null */
    public T getLastItem() {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean viewIsNull = convertView == null;
        // Inflating with attachToRoot false gives the row the parent's layout params but leaves
        // attaching the view to the list.
        View view = viewIsNull ? inflater.inflate(layoutId, parent, false) : convertView;
        if (binder != null) {
            binder.bindData(position, view, parent, viewIsNull);
        }
        return view;
    }

    /** 填写一行的内容；viewIsNull 为 true 表示这一行是新建的，不是复用的 */
    public interface ViewBind {
        void bindData(int position, View view, ViewGroup parent, boolean viewIsNull);
    }
}
