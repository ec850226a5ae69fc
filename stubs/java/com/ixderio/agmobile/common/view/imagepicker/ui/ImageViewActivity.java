// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.imagepicker.ui.ImageViewActivity (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.imagepicker.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.imagepicker.ImagePicker;
import com.ixderio.agmobile.common.view.imagepicker.loader.GlideImageLoader;
import com.ixderio.agmobile.common.view.imagepicker.loader.ImageLoader;

import java.util.ArrayList;

/** Full-screen preview of pictures (paths or URLs), swiping between them, starting at a position. */
public class ImageViewActivity extends AppCompatActivity {
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_IMAGES = "extra_images";

    private TextView mIndicator;
    private ArrayList<String> mImages;

    public static Intent newIntent(Context context, int position, ArrayList<String> images) {
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImages = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (mImages == null) mImages = new ArrayList<>();
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xff000000);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager);
        mIndicator = new TextView(this);
        mIndicator.setTextColor(0xffffffff);
        root.addView(mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        final ImageLoader loader = ImagePicker.getInstance().getImageLoader() != null
                ? ImagePicker.getInstance().getImageLoader() : GlideImageLoader.getInstance();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                ImageView imageView = new ImageView(ImageViewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView);
                loader.displayImage(ImageViewActivity.this, mImages.get(pos), imageView, 0, 0);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                showIndex(pos);
            }
        });
        if (position >= 0 && position < mImages.size()) pager.setCurrentItem(position);
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int pos) {
        mIndicator.setText(mImages.isEmpty() ? "" : (pos + 1) + "/" + mImages.size());
    }
}
