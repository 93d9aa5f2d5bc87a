/*
 * Hosts three list pages in a ViewPager under a tab strip and a collapsing app bar. It records a
 * page event through FunctionLogSync at setup, on each page selection, and whenever the fragment
 * is shown again. Selecting a page reopens a collapsed app bar, scrolls the pages' content by the
 * same amounts, and posts the selected page on RxBus. The fragment registers with RxBus in
 * onActivityCreated and unregisters in onDestroyView. While registered, it turns "DELETE" events
 * into dislike submissions, and pending dislikes are synced on each resume.
 */
package com.belrito.market.ui.discover;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NewTabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.belrito.commonlib.base.SubscriptionFragment;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.Dislike;
import com.belrito.market.bean.News;
import com.belrito.market.business.DislikeManager;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.ui.hotgame.HotGameFragment;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends SubscriptionFragment {


    @BindView(R.id.tab)
    NewTabLayout mTab;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.appbar_layout)
    AppBarLayout mBarLayout;

    /**
     * Holds one fragment per pager position; instantiateItem keeps each entry pointing at the
     * instance the pager uses.
     */
    private List<Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.discovery_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTab.setTabIndicatorWidth(getResources().getDimensionPixelSize(R.dimen.new_tab_indicator_width));
        mTab.setupWithViewPager(mViewPager);

        fragments = new ArrayList<>();
        fragments.add(new HotGameFragment());
        fragments.add(new VideoFragment());
        fragments.add(new IndexFragment());

        // The title count sets the page count, so it must not exceed the three fragments above, or
        // getItem would index past the list.
        final String[] titles = getResources().getStringArray(R.array.discovery_tabs_title);

        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Keeps the list in step with the instance the pager actually uses, including a
                // restored one.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }
        });
        // The initial page gets its event here, because the listener added below only reports
        // later selections.
        FunctionLogSync.recordEvent(40000901, 1, 0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions map to the same event ids as in onHiddenChanged.
                switch (position) {
                    case 0:
                        FunctionLogSync.recordEvent(40000901, 1, 0);
                        break;
                    case 1:
                        FunctionLogSync.recordEvent(40001511, 1, 0);
                        break;
                    case 2:
                        FunctionLogSync.recordEvent(40000101, 1, 0);
                        break;
                    default:
                        break;
                }
                // The cast requires the app bar to sit in a CoordinatorLayout with an
                // AppBarLayout.Behavior.
                final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mBarLayout.getLayoutParams()).getBehavior();
                // Animate a collapsed app bar back open, scrolling the pages' content along with it
                if (behavior != null && behavior.getTopAndBottomOffset() < 0) {
                    // Worked example: an offset of -120 animates the value from 0 to 120. If
                    // frames report 40, 90 and 120, the diffs are 40, 50 and 30, and the bar's
                    // offset moves -80, -30, 0.
                    final int offset = behavior.getTopAndBottomOffset();
                    ValueAnimator animator = ValueAnimator.ofInt(0, -offset);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        // Each animator gets its own counter starting at 0, so the first diff
                        // equals the first animated value.
                        private Integer previousValue = 0;

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            int diff = value - previousValue;
                            previousValue = value;

                            for (Fragment fragment : fragments) {
                                if (fragment instanceof BasePagedListFragment) {
                                    // Only pages currently added are scrolled, which skips entries
                                    // whose fragment is not attached.
                                    if (fragment.isAdded()) {
                                        ((BasePagedListFragment) fragment).scrollContent(diff);
                                    }
                                }
                            }
                            behavior.setTopAndBottomOffset(value + offset);
                        }
                    });
                    // The bar reopens over 100 milliseconds.
                    animator.setDuration(100);
                    animator.start();
                }
                // Posts the fragment for the new position under "EVENT_DISCOVER_PAGE".
                RxBus.get().post("EVENT_DISCOVER_PAGE", fragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With three pages, a limit of 3 keeps every created page attached while others are shown.
        mViewPager.setOffscreenPageLimit(3);


        // Paired with the unregister call in onDestroyView, so each created view registers once.
        RxBus.get().register(this);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible logs; hiding records nothing.
        if (!hidden) {
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    FunctionLogSync.recordEvent(40000901, 1, 0);
                    break;
                case 1:
                    FunctionLogSync.recordEvent(40001511, 1, 0);
                    break;
                case 2:
                    FunctionLogSync.recordEvent(40000101, 1, 0);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(tags = {@Tag("DELETE")})
    public void onDelete(News news) {
        if (news.isTop) {
            EventTracker.trackEvent(getActivity(), "delete_top_news");
        }
        ToastUtils.showShortToast(R.string.dislike_tips);
        DislikeManager.submitDislike(new Dislike(news.id, null, news.position, news.positionIndex));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dislike syncing runs on every resume, not only the first.
        DislikeManager.syncDislikes();
    }
}
