/*
 * Shows a paged list of hot-game topics fetched from the URL in the arguments; clicking a topic
 * opens its own topic page. onActivityCreated adds dividers and starts the first load, and
 * onReload and onLoadMore reuse loadIfContentShort. Each response advances the callback token sent
 * with the next request and logs success or failure with ids parsed from the URL. The whole
 * response then goes to onLoadMoreResult.
 */
package com.belrito.market.ui.hotgame;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.R;
import com.belrito.market.bean.HotGameTopic;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.util.Navigator;

import rx.functions.Action1;

public class HotGameTopicFragment extends BasePagedListFragment
{

    /**
     * Argument key under which callers pass the topic list URL.
     */
    public static final String DETAIL_URL = "detail_url";
    private String detailUrl;

    /**
     * Token from the last successful response, sent through PostCallback on the next request; null
     * for the first page.
     */
    private String callback;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh is off, and an empty result shows the empty-game message.
        setRefreshEnabled(false);
        setEmptyConfig(true, getString(R.string.empty_success_empty_game));
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<HotGameTopic>()
        {
            @Override
            public void onItemClick(View view, HotGameTopic data)
            {
                // Items are HotGameTopic, as supplied by HotGameTopicDetailAdapter.
                Navigator.openHotGameTopic(getContext(), data);
            }

            @Override
            public void onItemLongClick(View view, HotGameTopic data)
            {

            }
        });
        if (getArguments() != null)
        {
            detailUrl = getArguments().getString(DETAIL_URL);

            if (!TextUtils.isEmpty(detailUrl))
            {
                // Dividers are added only when a URL is present, which is also the only case in
                // which loading starts here.
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                                                       .colorResId(R.color.main_diver_color)
                                                       .sizeResId(R.dimen.diver_line)
                                                       .build());
                // The first page is requested here only if the base class has not already
                // initialized. onReload and onLoadMore also trigger loads.
                if (!initialized)
                {
                    loadIfContentShort();
                }
            }
        }


    }

    /**
     * Sends the page request with the current token. On code 0 with a result the token advances
     * and success is logged; otherwise failure is logged with the code. Either way the whole
     * response goes to onLoadMoreResult, so the base class also sees failures.
     */
    private void loadIfContentShort()
    {
        NetUtils.getApiService()
                .getHotGameTopics(detailUrl,new PostCallback(callback))
                .compose(new RequestResultTransformer<Pager<HotGameTopic>>())
                .subscribe(new Action1<RequestResult<Pager<HotGameTopic>>>()
                {
                    @Override
                    public void call(RequestResult<Pager<HotGameTopic>> hotGameDetail)
                    {
                        if (hotGameDetail.code == 0 && hotGameDetail.result!=null)
                        {
                            callback = hotGameDetail.result.callback;
                            trackTopicView(true,0);
                        }
                        else
                        {
                            trackTopicView(false,hotGameDetail.code);
                        }
                        onLoadMoreResult(hotGameDetail);
                    }
                });
    }

    /**
     * Parses ids from the query of detailUrl, using "0" for any missing or empty parameter:
     * tagId=7&position=2 logs id 7, position 2, index 0. A non-numeric value makes parseInt throw,
     * and the catch then skips logging.
     */
    private void trackTopicView(boolean success, int code)
    {
        try
        {
            Uri uri = Uri.parse(detailUrl);
            int id = Integer.parseInt(TextUtils.isEmpty(uri.getQueryParameter("tagId"))?"0":uri
                    .getQueryParameter("tagId"));
            int position = Integer.parseInt(TextUtils.isEmpty(uri.getQueryParameter("position"))?"0":uri
                    .getQueryParameter("position"));
            int positionIndex = Integer.parseInt(TextUtils.isEmpty(uri.getQueryParameter
                                                                           ("positionIndex"))?"0":uri
                                                         .getQueryParameter("positionIndex"));

            if(success)
            {
                FunctionLogSync.recordEventForId(id,position,positionIndex,2,1);
            }
            else
            {
                // A failure carries the response code as text, so code 404 is sent as "404".
                FunctionLogSync.recordEventWithCodeAndText(id,position,positionIndex,0,2,2, String.valueOf(code));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reload and load-more send the same request; which page comes back depends on the callback
     * token.
     */
    @Override
    protected void onReload() {
        loadIfContentShort();
    }

    @Override
    protected void onLoadMore() {
        loadIfContentShort();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter()
    {
        return new HotGameTopicDetailAdapter();
    }
}
