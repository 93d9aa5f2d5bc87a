/*
 * Shows the news of one parent tag, split by child tag. One ChildTagFragment is built per child
 * tag and the selected one is shown in R.id.tag_news_content. Tag data either arrives preloaded in
 * INIT_DATA or is fetched with getNewsTagsDetail. showTags then builds the child fragments, or shows
 * an empty tip when there are no child tags. A ChildTagFragment calls selectChild when the user
 * picks another child tag. Failed loads show a network or server tip; tapping it clears its own
 * handler, shows loading and fetches again.
 */
package com.belrito.market.ui.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class TagsFragment extends SubscriptionFragment {

    private RelativeLayout container;
    private LoadingStateHelper emptyView;

    private long parentTagId;
    /**
     * Argument key for a preloaded TagsDetailResult; when present, the first request is skipped.
     */
    public static final String INIT_DATA = "INIT_DATA";
    private long childTagId;
    private App app;

    private TagsDetailResult detail;
    /**
     * Child fragments keyed by child tag id. It stays null until showTags finds at least one child
     * tag, and a non-null map marks this fragment as already populated.
     */
    private Map<Long, Fragment> fragments;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tag_fragment, container, false);

        this.container = (RelativeLayout) view.findViewById(R.id.rl_empty_container);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            parentTagId = getArguments().getLong(StrategiesActivity.PARENT_TAG_ID);
            app = (App) getArguments().getSerializable("DETAIL_BEAN");
            // Once the map exists, nothing is loaded again and only the empty container is hidden.
            if (fragments == null) {
                emptyView = new LoadingStateHelper(container);
                // A detail with no child tags leaves fragments null, so this path shows the empty
                // tip again without a new request.
                if (detail == null) {
                    childTagId = getArguments().getLong(StrategiesActivity.CHILD_TAG_ID);
                    detail = (TagsDetailResult) getArguments().getSerializable(INIT_DATA);

                    if (detail == null) {
                        loadTags();
                    } else {
                        showTags();
                    }
                } else {
                    showTags();
                }
            } else {
                this.container.setVisibility(View.GONE);
            }
        }
    }

    public void selectChild(long childTagId) {
        // Ignored until showTags has built the map. childTagId is stored even when no fragment
        // matches the id, in which case the view does not change.
        if (fragments != null) {
            this.childTagId = childTagId;
            Fragment fragment = fragments.get(childTagId);

            if (fragment != null) {
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.tag_news_content, fragment)
                        .commit();
            }
        }
    }

    private void showTags() {
        // childTags must be non-null here; an empty array leads to the empty tip with a retry.
        if (detail.childTags.length > 0) {
            container.setVisibility(View.GONE);
            // 0 means no child was requested, so the first child tag is chosen; e.g. children [7,
            // 9] with childTagId 0 show tag 7.
            if (childTagId == 0) {
                if (detail.childTags.length > 0) {
                    childTagId = detail.childTags[0].tagId;
                }
            }

            fragments = new HashMap<>();
            for (NewsTag tag : detail.childTags) {
                Fragment fragment = new ChildTagFragment();
                Bundle arguments = new Bundle();
                arguments.putLong(StrategiesActivity.PARENT_TAG_ID, parentTagId);
                arguments.putLong(StrategiesActivity.CHILD_TAG_ID, tag.tagId);
                arguments.putSerializable("DETAIL_BEAN", app);
                arguments.putSerializable(ChildTagFragment.PAGER_DATA, detail);
                // Every child fragment gets the same detail plus the id it was loaded for.
                // ChildTagFragment reuses the preloaded news only when its own id equals
                // PAGER_TAG_ID, and fetches otherwise.
                arguments.putLong(ChildTagFragment.PAGER_TAG_ID, childTagId);
                fragment.setArguments(arguments);

                fragments.put(tag.tagId, fragment);
            }

            if (!fragments.containsKey(childTagId)) {
                childTagId = detail.childTags[0].tagId;
            }

            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.tag_news_content, fragments.get(childTagId))
                    .commitAllowingStateLoss();
        } else {
            emptyView.setTipsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler is cleared before loading, so further taps cannot start more
                    // requests while this one runs.
                    emptyView.setTipsClickListener(null);
                    emptyView.showLoading();
                    loadTags();
                }
            });
            emptyView.showTipsRes(R.string.empty_success_empty);
        }
    }

    private void loadTags() {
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
                                // On 0 with a result body the response replaces detail and is
                                // rendered; anything else shows a retry tip.
                                if (result.code == 0 && result.result != null) {
                                    detail = result.result;
                                    showTags();
                                } else {
                                    emptyView.setTipsClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            emptyView.setTipsClickListener(null);
                                            emptyView.showLoading();
                                            loadTags();
                                        }
                                    });

                                    // -902 selects the network-error text; every other non-zero
                                    // code shows the server-error text.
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
