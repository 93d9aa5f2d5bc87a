/*
 * Hosts the four search-result tabs for one keyword in a ViewPager with a tab strip.
 * onActivityCreated builds the tab fragments from the keyword argument, giving each its own copy
 * of the arguments. It also registers on RxBus so that a MoreEvent can switch tabs, and
 * onDestroyView unregisters under the same keyword check. Tab titles come from a string array
 * whose length sets the page count.
 */
package com.belrito.market.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NewTabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.SubscriptionFragment;
import com.belrito.market.R;
import com.belrito.market.event.MoreEvent;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends SubscriptionFragment {

    /**
     * Argument key shared with the child fragments, which read the keyword under the same name.
     */
    public static final String EXTRA_KEYWORD = "KEYWORD_EXTRA";

    /**
     * Tab indexes; they match the order in which the fragments are added below.
     */
    public static final int TAB_COMPLEX = 0;
    public static final int TAB_APP = 1;
    public static final int TAB_VIDEO = 2;
    public static final int TAB_NEWS = 3;

    private ViewPager viewPager;
    private NewTabLayout tabLayout;
    private String keyword;
    private List<Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager_with_tab, container, false);
        tabLayout = (NewTabLayout) view.findViewById(R.id.tab);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tabLayout.setTabIndicatorWidth(getResources().getDimensionPixelSize(R.dimen.tab_indicator_width));
        tabLayout.setupWithViewPager(viewPager);

        // Arguments must be set before this runs; a missing keyword leaves the pager without an
        // adapter and nothing registered.
        keyword = getArguments().getString(EXTRA_KEYWORD);


        if (keyword != null) {
            fragments = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_KEYWORD, keyword);

            SearchAppResultFragment appFragment = new SearchAppResultFragment();
            appFragment.setArguments(bundle);

            ComplexResultFragment resultFragment = new ComplexResultFragment();
            resultFragment.setArguments(bundle);

            NewsResultFragment newsFragment = new NewsResultFragment();
            // Cloning gives each news tab its own Bundle, so NEWS_TYPE 3 and NEWS_TYPE 1 neither
            // overwrite each other nor reach the other tabs.
            Bundle videoArgument = (Bundle) bundle.clone();
            videoArgument.putInt("NEWS_TYPE", 3);
            newsFragment.setArguments(videoArgument);

            SearchNewsFragment newsBaseFragment = new SearchNewsFragment();
            Bundle newsArgument = (Bundle) bundle.clone();
            newsArgument.putInt("NEWS_TYPE", 1);
            newsBaseFragment.setArguments(newsArgument);

            // The add order defines the tab positions: complex 0, app 1, the NEWS_TYPE 3 list 2,
            // the NEWS_TYPE 1 list 3.
            fragments.add(resultFragment);
            fragments.add(appFragment);
            fragments.add(newsFragment);
            fragments.add(newsBaseFragment);
            viewPager.setAdapter(new ResultPagerAdapter(getChildFragmentManager()));
            RxBus.get().register(this);
        }
    }

    @Subscribe
    public void onMore(MoreEvent event) {
        if (viewPager != null) {
            // Tabs below 3 are reached with a smooth scroll, and position 3 or above jumps without
            // animation; for example, position 1 animates to the app tab.
            viewPager.setCurrentItem(event.position, event.position < 3);
        }
    }


    private class ResultPagerAdapter extends FragmentPagerAdapter {

        /**
         * Read when the adapter is created, which happens only while the fragment is attached.
         */
        private String[] titles = getResources().getStringArray(R.array.search_result_type);

        public ResultPagerAdapter(FragmentManager fm) {
            super(fm);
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
        public int getCount() {
            // The array must have four entries to match the fragments list, because getItem
            // indexes that list by the same positions.
            return titles.length;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration was skipped when the keyword was null, so only unregister otherwise.
        if (keyword != null) {
            RxBus.get().unregister(this);
        }
    }
}
