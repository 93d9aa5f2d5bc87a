/*
 * Shows a three-page guide in a ViewPager. All pages are inflated once up front and served by
 * position. Each page gets its tip string by index and its own image. The back and next arrows
 * step the pager; the first page hides back and the last hides next. The close button finishes the
 * activity.
 */
package com.belrito.market.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.market.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountGuideActivity extends BaseActivity {

    /**
     * Holds the pre-inflated pages. The adapter adds and removes these same views rather than
     * creating new ones.
     */
    private List<View> pageViews;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @OnClick(R.id.iv_close)
    public void onClose() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_account_guide);
        ButterKnife.bind(this);
        pageViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Builds three pages, so R.array.switch_guide_steps needs at least three entries or
        // bindGuidePage throws on the index.
        for (int i = 0; i < 3; i++) {
            View pageView = inflater.inflate(R.layout.switch_account_guide_item, mViewPager, false);
            bindGuidePage(pageView, i);
            pageViews.add(pageView);
        }

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the key, so an identity comparison is
                // enough.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position), 0);
                return pageViews.get(position);
            }
        });
    }

    private void bindGuidePage(View pageView, final int position) {
        ImageView ivGuide = (ImageView) pageView.findViewById(R.id.iv_guide);
        ImageView ivBack = (ImageView) pageView.findViewById(R.id.iv_back);
        ImageView ivNext = (ImageView) pageView.findViewById(R.id.iv_next);
        TextView tvTips = (TextView) pageView.findViewById(R.id.tv_tips);
        tvTips.setText(getResources().getStringArray(R.array.switch_guide_steps)[position]);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps out-of-range items, and the back arrow is also hidden on the
                // first page.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
        });
        // A position beyond 2 would keep the layout's default image and show both arrows.
        switch (position) {
            case 0:
                ivGuide.setImageResource(R.drawable.how_to_switch_account1);
                ivBack.setVisibility(View.GONE);
                break;
            case 1:
                ivGuide.setImageResource(R.drawable.how_to_switch_account2);
                break;

            case 2:
                ivGuide.setImageResource(R.drawable.how_to_switch_account3);
                ivNext.setVisibility(View.GONE);
                break;
        }
    }
}
