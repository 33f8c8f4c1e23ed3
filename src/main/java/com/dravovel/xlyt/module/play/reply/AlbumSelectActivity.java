/*
 * Shows a grid of the device's images and lets the user pick up to a limit, then returns the picks
 * to the caller. The list is built on a worker thread, from the media store newest first, or by
 * walking external storage when the store gives nothing. It is then swapped into allImages on the
 * main thread. Taps flip each Image's isSelected flag and keep selectedImages in step with it, and
 * the done label shows the count. The done button sends the selected list back as the result.
 */
package com.dravovel.xlyt.module.play.reply;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从手机相册选择图片：网格列出 MediaStore（没有时扫描外部存储）中的图片，最多选 maxpic 张，
 * 完成后在结果 Intent 的 "images" 中返回选中的 Image 列表
 */
public class AlbumSelectActivity extends CActivity implements View.OnClickListener {

    /**
     * File name endings counted as images when walking storage; matching ignores case, so
     * "IMG.JPG" counts.
     */
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    /**
     * Folders deeper than this below the storage root are not entered. The root is depth 0, so six
     * levels are read.
     */
    private static final int MAX_SCAN_DEPTH = 5;

    /**
     * Changed only on the main thread, where the adapter and the click handler also read it.
     */
    private final List<Image> allImages = new ArrayList<Image>();
    /**
     * Holds the same Image objects as allImages whose isSelected is true, in the order they were
     * picked.
     */
    private final ArrayList<Image> selectedImages = new ArrayList<Image>();
    private int maxPic;

    private GridView gridView;
    private TextView doneTxt;
    private TextView emptyTxt;
    private AlbumAdapter adapter;
    private DisplayImageOptions options;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.album_select_activity);
        // The caller passes the limit as "maxpic"; without it, three pictures may be chosen.
        maxPic = getIntent().getIntExtra("maxpic", 3);

        findViewById(R.id.album_select_back).setOnClickListener(this);
        doneTxt = (TextView) findViewById(R.id.album_select_done);
        doneTxt.setOnClickListener(this);
        emptyTxt = (TextView) findViewById(R.id.album_select_empty);
        gridView = (GridView) findViewById(R.id.album_select_grid);

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .build();
        adapter = new AlbumAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Image image = allImages.get(position);
                // A selected image can always be deselected, even at the limit. Once the limit is
                // reached, a new pick is refused with a toast and the grid is left unchanged.
                if (image.isSelected) {
                    image.isSelected = false;
                    selectedImages.remove(image);
                } else if (selectedImages.size() >= maxPic) {
                    Toast.makeText(AlbumSelectActivity.this, "最多只能选择" + maxPic + "张图片",
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    image.isSelected = true;
                    selectedImages.add(image);
                }
                adapter.notifyDataSetChanged();
                updateDone();
            }
        });
        // Sets the label to 0 of maxPic before any image is loaded.
        updateDone();
        loadImages();
    }

    @Override
    protected void InitView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_select_back:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.album_select_done:
                // Pressing done with nothing picked only shows a toast and keeps the screen open.
                if (selectedImages.isEmpty()) {
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent data = new Intent();
                // Image is Parcelable, so the list travels in the Intent; each entry still has
                // isSelected true.
                data.putParcelableArrayListExtra("images", selectedImages);
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
        }
    }

    private void updateDone() {
        doneTxt.setText("完成(" + selectedImages.size() + "/" + maxPic + ")");
    }

    /** 在后台线程读取图片列表，读完后在主线程刷新网格 */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both the query and the directory walk touch storage, so they stay off the main
                // thread.
                final List<Image> found = queryMediaStore();
                // Only an empty media store result triggers the walk. A query that fails partway
                // keeps the rows it already read and skips the walk.
                if (found.isEmpty()) {
                    scanDir(Environment.getExternalStorageDirectory(), 0, found);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced here on the main thread, so the grid's reads never
                        // overlap this change.
                        allImages.clear();
                        allImages.addAll(found);
                        adapter.notifyDataSetChanged();
                        emptyTxt.setVisibility(allImages.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    private List<Image> queryMediaStore() {
        List<Image> list = new ArrayList<Image>();
        Cursor cursor = null;
        try {
            // Asks for id, display name and path, newest first. The indices 0, 1 and 2 used below
            // follow this projection order.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(2);
                    // Rows whose file no longer exists on disk are skipped.
                    if (path != null && new File(path).exists()) {
                        list.add(new Image(cursor.getLong(0), cursor.getString(1), path, false));
                    }
                }
            }
        } catch (Exception e) {
            // 没有读取权限或没有媒体库时改为扫描外部存储
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private void scanDir(File dir, int depth, List<Image> out) {
        if (dir == null || depth > MAX_SCAN_DEPTH) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Hidden entries are skipped, and hidden folders are not entered.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                scanDir(file, depth + 1, out);
            } else if (isImage(file.getName())) {
                // Files found by the walk have no media store id, so 0 is used.
                out.add(new Image(0L, file.getName(), file.getAbsolutePath(), false));
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return allImages.size();
        }

        @Override
        public Object getItem(int position) {
            return allImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so the picture and the check mark are set again for every
            // position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.album_select_item, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.album_item_image);
            ImageView checkView = (ImageView) convertView.findViewById(R.id.album_item_check);
            Image image = allImages.get(position);
            // The loader takes a URI, so the plain path gets the file scheme prefix.
            ImageLoader.getInstance().displayImage("file://" + image.path, imageView, options);
            checkView.setImageResource(image.isSelected ? R.drawable.check_select : R.drawable.check_noselect);
            return convertView;
        }
    }
}
