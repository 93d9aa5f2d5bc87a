/*
 * Loads an app's top-level tags with getNewsTagsDetail and shows them as tabs over a ViewPager, one
 * TagsFragment per top tag. The tab matching parentTagId receives the requested child tag id and
 * the whole response as INIT_DATA, so it can render without a second request. The other tabs get
 * neither and fetch their own data in TagsFragment. On failure or an empty tag list, a tip with
 * tap-to-retry is shown instead.
 */
package com.belrito.market.ui.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NewTabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belrito.commonlib.base.SubscriptionFragment;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.NewsTag;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.TagsDetailResult;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.LoadingStateHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class TopTagsFragment extends SubscriptionFragment {
    private NewTabLayout tabLayout;
    private ViewPager viewPager;

    private LoadingStateHelper emptyView;
    private RelativeLayout container;

    private long parentTagId;
    private long childTagId;
    private App app;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.excellent_fragment, container, false);
        tabLayout = (NewTabLayout) view.findViewById(R.id.tab);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        this.container = (RelativeLayout) view.findViewById(R.id.rl_empty_container);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tabLayout.setTabIndicatorWidth(getResources().getDimensionPixelSize(R.dimen.tab_indicator_width));
        tabLayout.setupWithViewPager(viewPager);

        // Created before the request so both error paths and the retry handler can use it.
        emptyView = new LoadingStateHelper(container);

        // Without arguments no request is made and only the inflated layout is shown.
        if (getArguments() != null) {
            parentTagId = getArguments().getLong(StrategiesActivity.PARENT_TAG_ID);
            childTagId = getArguments().getLong(StrategiesActivity.CHILD_TAG_ID);
            app = (App) getArguments().getSerializable("DETAIL_BEAN");

            loadTopTags();
        }
    }

    private void loadTopTags() {
        addSubscription(
                NetUtils.getApiService()
                        .getNewsTagsDetail(
                                app.id,
                                parentTagId,
                                childTagId,
                                new PostCallback(null)
                        )
                        .compose(new RequestResultTransformer<TagsDetailResult>())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                onResult((RequestResult<TagsDetailResult>) o);
                            }

                            public void onResult(RequestResult<TagsDetailResult> result) {
                                // A failed code, a null body, a null array or zero top tags all
                                // fall to the tip branch; e.g. code 0 with an empty topTags still
                                // shows the server-error tip, since only -902 picks the network
                                // text.
                                if (result.code == 0 && result.result != null && result.result.topTags != null && result.result.topTags.length > 0) {
                                    container.setVisibility(View.GONE);

                                    // 0 means the caller named no parent tag, so the first top tag
                                    // becomes current.
                                    if (parentTagId == 0) {
                                        parentTagId = result.result.topTags[0].tagId;
                                    }

                                    final List<Fragment> fragmentList = new ArrayList<>();
                                    // tags supplies page count and titles while fragmentList
                                    // supplies pages at the same indexes, so the two must keep the
                                    // same order.
                                    final List<NewsTag> tags = Arrays.asList(result.result.topTags);
                                    int position = 0;
                                    for (int i = 0; i < result.result.topTags.length; i++) {
                                        NewsTag tag = result.result.topTags[i];
                                        Fragment fragment = new TagsFragment();
                                        Bundle arguments = new Bundle();
                                        arguments.putSerializable("DETAIL_BEAN", app);
                                        arguments.putLong(StrategiesActivity.PARENT_TAG_ID, tag.tagId);
                                        // Other tabs get no CHILD_TAG_ID and no INIT_DATA, so they
                                        // start from child id 0 and fetch their own data. If no
                                        // tag matches parentTagId, position stays 0 and the first
                                        // tab opens.
                                        if (tag.tagId == parentTagId) { // 只针对当前指向的父标签才使用子标签id
                                            arguments.putLong(StrategiesActivity.CHILD_TAG_ID, childTagId);
                                            // The response's child data belongs to parentTagId,
                                            // which is why only the matching tab may reuse it.
                                            arguments.putSerializable(TagsFragment.INIT_DATA, result.result);
                                            position = i;
                                        }
                                        fragment.setArguments(arguments);

                                        fragmentList.add(fragment);
                                    }

                                    // Count and titles come from tags; the override named a
                                    // returns the prebuilt fragment at the given index.
                                    viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                                        @Override
                                        public int getCount() {
                                            return tags.size();
                                        }

                                        @Override
                                        public CharSequence getPageTitle(int position) {
                                            return tags.get(position).tagName;
                                        }

                                        @Override
                                        public Fragment getItem(int position) {
                                            return fragmentList.get(position);
                                        }
                                    });

                                    // The false flag jumps straight to the chosen tab instead of
                                    // scrolling through the earlier ones.
                                    viewPager.setCurrentItem(position, false);
                                } else {
                                    emptyView.setTipsClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            emptyView.setTipsClickListener(null);
                                            emptyView.showLoading();
                                            loadTopTags();
                                        }
                                    });

                                    if (result.code == -902) {
                                        emptyView.showTipsRes(R.string.empty_network_error);
                                    } else {
                                        emptyView.showTipsRes(R.string.empty_server_error);
                                    }
                                }
                            }
                        })
        );
    }
}
