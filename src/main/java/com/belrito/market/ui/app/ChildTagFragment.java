/*
 * Lists the news of one child tag under a header showing all sibling child tags as checkable
 * chips. The chip for its own tag is checked; tapping another chip scrolls the list to the top and
 * asks the parent TagsFragment to switch with selectChild. If the preloaded data was fetched for
 * this same child tag, its news and callback are used directly. Otherwise getNewsTagsDetail is called
 * and the response is converted to a news pager. Pull-to-refresh is turned off, and every request
 * sends the stored callback and hands its result to onLoadMoreResult.
 */
package com.belrito.market.ui.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.belrito.commonlib.ui.FlowLayout;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.News;
import com.belrito.market.bean.NewsTag;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.TagsDetailResult;
import com.belrito.market.business.NewsReadHelper;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.AppNewsAdapter;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.util.Navigator;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;

import rx.functions.Action1;

public class ChildTagFragment extends BasePagedListFragment<News> {
    private long parentTagId;
    private long childTagId;
    /**
     * Child id the PAGER_DATA was loaded for; comparing it with childTagId decides whether the
     * preloaded news belong to this fragment.
     */
    private long pagerTagId;
    private App app;
    /**
     * Token from the last successful response; null until one arrives.
     */
    private String callback;

    public static final String PAGER_TAG_ID = "PAGER_TAG_ID";
    public static final String PAGER_DATA = "PAGER_DATA";

    private View header;
    private FlowLayout tagsLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRefreshEnabled(false);
        if (getArguments() != null) {
            app = (App) getArguments().getSerializable("DETAIL_BEAN");
            parentTagId = getArguments().getLong(StrategiesActivity.PARENT_TAG_ID);
            childTagId = getArguments().getLong(StrategiesActivity.CHILD_TAG_ID);

            TagsDetailResult pagerData = (TagsDetailResult) getArguments().getSerializable(PAGER_DATA);
            pagerTagId = getArguments().getLong(PAGER_TAG_ID);

            // pagerData supplies the chips and app.id the requests, so without both nothing below
            // runs: no header, no divider and no load from here.
            if (pagerData != null && app != null) {
                recyclerView.setVerticalScrollBarEnabled(true);
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                                .colorResId(R.color.main_diver_color)
                                .sizeResId(R.dimen.diver_line)
                                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                                    @Override
                                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                                        return adapter.isLastPosition(position);
                                    }
                                })
                                .build()
                );

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                for (final NewsTag tag : pagerData.childTags) {
                    CheckedTextView tagView = (CheckedTextView) inflater.inflate(R.layout.subtitle_tags, tagsLayout, false);

                    // The chip for this fragment's own tag is checked and gets no click handler,
                    // so tapping it does nothing.
                    if (tag.tagId == childTagId) {
                        tagView.setChecked(true);
                    } else {
                        tagView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                recyclerView.scrollToPosition(0);
                                EventTracker.trackEvent(getContext(), "tag_detail_click_sub_tag");
                                ((TagsFragment) getParentFragment()).selectChild(tag.tagId);
                            }
                        });
                    }

                    tagView.setText(tag.tagName);
                    tagsLayout.addView(tagView);
                }

                // Set after the chip loop, so the header already holds all sibling tags when it is
                // attached.
                adapter.setHeaderView(header);


                if (!initialized) {
                    // The preloaded news belong to another child, so a fetch is needed; e.g. data
                    // loaded for child 7 while this fragment shows child 9.
                    if (childTagId != pagerTagId) {
                        loadIfContentShort();
                    } else {
                        // The ids match, so the preloaded news are shown without a request and
                        // their callback is kept for the next page; an empty or null list shows
                        // emptyText.
                        if (pagerData.news != null && pagerData.news.length > 0) {
                            callback = pagerData.callback;
                            adapter.addAll(pagerData.news);
                        } else {
                            showEmptyState(true, emptyText);
                        }
                    }
                }
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header and tagsLayout are inflated before super builds the list, because
        // onActivityCreated fills the chips into them.
        header = inflater.inflate(R.layout.child_tag_header, container, false);
        tagsLayout = (FlowLayout) header.findViewById(R.id.fl_sub_tags);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onLoadMore() {
        loadIfContentShort();
    }

    @Override
    protected void onReload() {
        loadIfContentShort();
    }

    private void loadIfContentShort() {
        NetUtils.getApiService()
                .getNewsTagsDetail(
                        app.id,
                        parentTagId,
                        childTagId,
                        new PostCallback(callback)
                )
                .compose(new RequestResultTransformer<TagsDetailResult>())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onResult((RequestResult<TagsDetailResult>) o);
                    }

                    public void onResult(RequestResult<TagsDetailResult> result) {
                        // The tag-detail response is reshaped into a news pager so the base list
                        // handlers can take it.
                        RequestResult<Pager<News>> pagerResult = result.changeToPager("news");

                        // Every fetch here is a page appended below the ones already shown.
                        onLoadMoreResult(pagerResult);

                        // The token advances only on code 0 with a body, so a failed call is
                        // repeated with the old token.
                        if (pagerResult.code == 0 && pagerResult.result != null) {
                            callback = pagerResult.result.callback;
                        }
                    }
                });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Every news row is painted with background_color after the normal binding.
        final AppNewsAdapter adapter = new AppNewsAdapter(false) {
            @Override
            public void bindViewHolder(Serializable data, RecyclerView.ViewHolder viewHolder, int position) {
                super.bindViewHolder(data, viewHolder, position);

                viewHolder.itemView.setBackgroundColor(
                        ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.background_color)
                );
            }
        };
        adapter.setKeepHeader(true);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, Object data) {
                if (data instanceof News) {
                    final News news = (News) data;
                    // The read mark is stored before the redraw so the row appears read; unlike
                    // NewsFragment, no NewsReadEvent is posted here.
                    NewsReadHelper.markNewsAsRead(news.id);
                    adapter.notifyDataSetChanged();

                    EventTracker.trackEvent(getContext(), "tag_detail_click_walkthrough");
                    Navigator.openNews(getContext(), news);
                }
            }

            @Override
            public void onItemLongClick(View v, Object data) {
            }
        });

        return adapter;
    }
}
