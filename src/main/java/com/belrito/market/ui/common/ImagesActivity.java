package com.belrito.market.ui.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrito.commonlib.base.BaseActivity;
import com.belrito.market.R;

/**
 * Full-screen viewer for the pictures in the "image_urls" extra, opened at "image_current_url"
 * (the first one when it is not in the list). Swiping pages through them; a tap closes the viewer.
 */
public class ImagesActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_CURRENT_URL = "image_current_url";

    private String[] imageUrls;
    private TextView indicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        if (imageUrls == null || imageUrls.length == 0) {
            finish();
            return;
        }
        setContentView(R.layout.images_activity);
        indicator = (TextView) findViewById(R.id.tv_images_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.images_pager);
        pager.setAdapter(new ImagesAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });

        int current = 0;
        String currentUrl = getIntent().getStringExtra(EXTRA_IMAGE_CURRENT_URL);
        for (int i = 0; i < imageUrls.length; i++) {
            if (imageUrls[i] != null && imageUrls[i].equals(currentUrl)) {
                current = i;
                break;
            }
        }
        pager.setCurrentItem(current, false);
        showIndicator(current);
    }

    private void showIndicator(int position) {
        indicator.setText(getString(R.string.images_indicator, position + 1, imageUrls.length));
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(ImagesActivity.this)
                    .load(imageUrls[position])
                    .fitCenter()
                    .placeholder(R.drawable.place_holder_large)
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
