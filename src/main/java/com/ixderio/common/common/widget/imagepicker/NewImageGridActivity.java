/*
 * Builds its whole layout in code: a button above a three-column grid of device images. onCreate
 * loads the images before creating the adapter, so the first bind sees the full list. Each tap
 * goes through toggle, which edits mSelected and refreshes both the grid and the button. Selected
 * cells are dimmed to half opacity, and the button both shows the count and finishes with the
 * selection.
 */
package com.ixderio.common.common.widget.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixderio.agmobile.common.view.imagepicker.ImagePicker;
import com.ixderio.agmobile.common.view.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos from the device's image store for NewAGImagePicker: a grid of the images, newest
 * first; a tap selects or deselects one, up to ImagePicker's select limit (the "maxLimitTip"
 * extra is shown when the limit is reached). "完成" returns the picked ImageItems under
 * EXTRA_RESULT_ITEMS with RESULT_CODE_ITEMS.
 */
public class NewImageGridActivity extends Activity {

    /**
     * Reusing ImagePicker's key and result code lets callers read this screen's result the same
     * way as ImagePicker's.
     */
    public static final String EXTRA_RESULT_ITEMS = ImagePicker.EXTRA_RESULT_ITEMS;
    public static final int RESULT_CODE_ITEMS = ImagePicker.RESULT_CODE_ITEMS;

    /**
     * Filled once by loadImages; grid positions index straight into it.
     */
    private final List<ImageItem> mImages = new ArrayList<>();
    /**
     * Declared as ArrayList so it can go into the result Intent through putExtra's Serializable
     * overload.
     */
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private Button btn_ok;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        btn_ok = new Button(this);
        btn_ok.setOnClickListener(v -> finishWithSelection());
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        root.addView(btn_ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 makes the grid take all the space below the button.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        loadImages();
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public Object getItem(int position) {
                return mImages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(NewImageGridActivity.this);
                // A third of the grid width gives square cells; before layout the width is 0, so
                // 300 px is used instead.
                int size = parent.getWidth() / 3;
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 300));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageItem item = mImages.get(position);
                // Whether a cell is dimmed depends on ImageItem's equals, the same check toggle
                // uses.
                iv.setAlpha(mSelected.contains(item) ? 0.5f : 1f);
                Glide.with(NewImageGridActivity.this).load(item.path).into(iv);
                return iv;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(mImages.get(position)));
        // Sets the initial label, e.g. "完成(0/9)" for a limit of 9 in multi mode.
        updateButton();
    }

    private void loadImages() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        // Sorting by DATE_ADDED descending puts the newest first. The cursor is closed by
        // try-with-resources, and a null cursor just skips the loop. Any exception is printed,
        // which leaves the grid empty or partly filled.
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                ImageItem item = new ImageItem();
                // The indexes 0 to 2 follow the order of the columns array above.
                item.path = c.getString(0);
                item.mimeType = c.getString(1);
                item.addTime = c.getLong(2);
                if (!TextUtils.isEmpty(item.path)) mImages.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int limit() {
        int limit = ImagePicker.getInstance().getSelectLimit();
        // In single mode the cap is 1 whatever the select limit is, e.g. limit 9 in single mode
        // still allows only one image.
        return ImagePicker.getInstance().isMultiMode() ? limit : 1;
    }

    private void toggle(ImageItem item) {
        // The limit is checked only when adding, so a second tap on a picked image always
        // deselects it, even at the cap.
        if (mSelected.remove(item)) {
            mAdapter.notifyDataSetChanged();
        } else if (mSelected.size() >= limit()) {
            String tip = getIntent().getStringExtra("maxLimitTip");
            Toast.makeText(this, TextUtils.isEmpty(tip) ? "最多选择" + limit() + "张图片" : tip, Toast.LENGTH_SHORT).show();
        } else {
            mSelected.add(item);
            mAdapter.notifyDataSetChanged();
        }
        // Runs on every tap, including a refused one, so the label always matches mSelected.
        updateButton();
    }

    private void updateButton() {
        btn_ok.setText("完成(" + mSelected.size() + "/" + limit() + ")");
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        // The list is returned even when empty, and with RESULT_CODE_ITEMS rather than RESULT_OK.
        data.putExtra(EXTRA_RESULT_ITEMS, mSelected);
        setResult(RESULT_CODE_ITEMS, data);
        finish();
    }
}
