/*
 * Hosts the ranking tabs. It first requests rank type 1 with no paging token, and the tags in that
 * response each become one RankingAppFragment page in a ViewPager linked to the tab strip. The
 * first tab receives the whole first response as its initial data, so it needs no request of its
 * own. On failure a tip with a retry click is shown instead of the tabs. Selecting a page logs an
 * event and animates a collapsed app bar back open while scrolling every added list by the same
 * amount.
 */
package com.belrito.market.ui.ranking;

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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrito.commonlib.base.SubscriptionFragment;
import com.belrito.market.R;
import com.belrito.market.bean.AppRankResult;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.ui.common.LoadingStateHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class RankingFragment extends SubscriptionFragment {

    @BindView(R.id.tab)
    NewTabLayout mTab;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.nested_appbar_layout)
    AppBarLayout mBarLayout;

    @BindView(R.id.rl_empty_container)
    RelativeLayout mLoadContainer;

    /**
     * Drives the loading and tip views inside mLoadContainer; it is created in onActivityCreated
     * before loadTabs can use it.
     */
    private LoadingStateHelper emptyHelper;

    /**
     * Parallel lists rebuilt by setupTabs; the pager adapter reads titles and fragments from them
     * by position.
     */
    private List<String> tabTitles;
    private List<Fragment> tabFragments;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.ranking_fragment, container, false);
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTab.setTabIndicatorWidth(getResources().getDimensionPixelSize(R.dimen.new_tab_indicator_width));
        mTab.setupWithViewPager(mViewPager);
        emptyHelper = new LoadingStateHelper(mLoadContainer);
        loadTabs();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The logged value is 40001611 plus ten per page, the same value the tab fragment
            // received as ARG_POSITION; page 2 gives 40001631.
            FunctionLogSync.recordEvent(40001611 + mViewPager.getCurrentItem() * 10, 1, 0);
        }
    }

    private void setupTabs(AppRankResult data) {
        mTab.setVisibility(View.VISIBLE);
        tabFragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        // Tab i receives its tag's rank type and name, plus 40001611 + i * 10 as its position.
        for (int i = 0; i < data.tags.length; i++) {
            AppRankResult.AppRankTag tag = data.tags[i];
            tabTitles.add(tag.name);
            RankingAppFragment fragment = new RankingAppFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(RankingAppFragment.ARG_RANK_TYPE, tag.rankType);
            bundle.putString(RankingAppFragment.ARG_RANK_NAME, tag.name);
            bundle.putInt(RankingAppFragment.ARG_POSITION, 40001611 + i * 10);
            if (i == 0) {
                // Only the first tab gets the loaded data; the other tabs fetch their first page
                // themselves.
                bundle.putSerializable(RankingAppFragment.ARG_INIT_DATA, data);
            }
            fragment.setArguments(bundle);
            tabFragments.add(fragment);
        }
        // getItem returns the fragments built above, so each page keeps the arguments set in this
        // loop.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            @Override
            public Fragment getItem(int position) {
                return tabFragments.get(position);
            }
        });
        // Page 0 is shown without an onPageSelected call, so its event is logged here.
        FunctionLogSync.recordEvent(40001611, 1, 0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                FunctionLogSync.recordEvent(40001611 + position * 10, 1, 0);
                final AppBarLayout.Behavior behavior =
                        (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mBarLayout.getLayoutParams()).getBehavior();
                // animate the collapsed app bar back open, shifting every page's list by the same amount
                if (behavior != null && behavior.getTopAndBottomOffset() < 0) {
                    final int offset = behavior.getTopAndBottomOffset();
                    // Example: an offset of -120 animates value from 0 to 120. Each update scrolls
                    // the lists by the step since the last update and sets the offset to -120 +
                    // value, ending at 0.
                    ValueAnimator animator = ValueAnimator.ofInt(0, -offset);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        private Integer lastValue = 0;

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            // Only the delta since the previous frame is applied, so over the
                            // whole animation the steps add up to -offset.
                            int change = value - lastValue;
                            lastValue = value;
                            for (Fragment fragment : tabFragments) {
                                if (fragment instanceof BasePagedListFragment && fragment.isAdded()) {
                                    ((BasePagedListFragment) fragment).scrollContent(change);
                                }
                            }

                            behavior.setTopAndBottomOffset(offset + value);

                        }
                    });
                    animator.setDuration(100);
                    animator.start();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadTabs() {
        // Rank type 1 with a null token loads the first page, and its tags define the tabs.
        addSubscription(NetUtils.getApiService().getAppRank(1, new PostCallback(null))
                .compose(new RequestResultTransformer<AppRankResult>())
                .subscribe(new Action1<RequestResult<AppRankResult>>() {
                    @Override
                    public void call(RequestResult<AppRankResult> result) {
                        // A successful response with no tags still takes the failure path, because
                        // no tab could be built from it.
                        if (result.code == 0 && result.result != null &&
                                result.result.tags != null && result.result.tags.length > 0) {
                            mLoadContainer.setVisibility(View.GONE);
                            setupTabs(result.result);
                            FunctionLogSync.recordEvent(40001611, 2, 1);
                        } else {
                            FunctionLogSync.recordEvent(40001611, 2, 2);
                            // The retry listener clears itself and shows loading before calling
                            // loadTabs again; a new failure installs a fresh listener.
                            emptyHelper.setTipsClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    emptyHelper.setTipsClickListener(null);
                                    emptyHelper.showLoading();
                                    loadTabs();
                                }
                            });
                            // Code -902 selects the network-error tip; any other failure shows the
                            // server-error tip.
                            if (result.code == -902) {
                                emptyHelper.showTipsRes(R.string.empty_network_error);
                            } else {
                                emptyHelper.showTipsRes(R.string.empty_server_error);
                            }
                        }
                    }
                }));
    }
}
