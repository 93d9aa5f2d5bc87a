/*
 * A paged list of gift card collections on the redeem screen. Each request sends the page index
 * and a PostCallback built from the token in the previous response. handlePageResult stores the
 * new token, drops collections without gifts, logs success or failure through FunctionLogSync and
 * passes the page to onLoadMoreResult. Pull-to-refresh is turned off, and the base class's setup
 * hooks all issue this same request.
 */
package com.belrito.market.ui.redeem;

import android.os.Bundle;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.belrito.market.R;
import com.belrito.market.bean.GiftCardCollection;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.BasePagedListFragment;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class GiftCardCollectionFragment extends BasePagedListFragment<GiftCardCollection> {
    /**
     * Set to 1 in onActivityCreated and never changed in this class.
     */
    private int pageIndex;
    /**
     * Null until the first successful response. Each later request wraps the latest value.
     */
    private String callback;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRefreshEnabled(false);
        setEmptyConfig(true, getString(R.string.no_gift_card));
        pageIndex = 1;
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).sizeResId(R.dimen.diver_line).colorResId(R.color.main_diver_color).build());
        // The request is skipped when the inherited loaded flag is already set.
        if(!initialized) loadIfContentShort();
    }

    @Override
    protected void onReload() {
        loadIfContentShort();
    }

    @Override
    protected void onLoadMore() {
        loadIfContentShort();
    }

    private void loadIfContentShort() {
        addSubscription(NetUtils.getApiService().getExchangeList(pageIndex, new PostCallback(callback)).compose(new RequestResultTransformer<Pager<GiftCardCollection>>()).subscribe(handlePageResult()));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new GiftCardCollectionAdapter();
    }

    private Action1<RequestResult<Pager<GiftCardCollection>>> handlePageResult() {
        return result -> {
            // A zero code with a payload always updates the token, even when beans is null.
            if (result.code == 0 && result.result != null) {
                callback = result.result.callback;
                if(result.result.beans != null) {
                    List<GiftCardCollection> all = new ArrayList<>();
                    GiftCardCollection[] allArray;
                    // keep only collections that contain at least one gift
                    for (GiftCardCollection collection : result.result.beans) {
                        if (collection.gifts != null && collection.gifts.length > 0)
                            all.add(collection);
                    }
                    allArray = all.toArray(new GiftCardCollection[0]);
                    // The filtered array replaces beans in place, so onLoadMoreResult never sees a
                    // collection without gifts.
                    result.result.beans = allArray;
                }
                // Success and failure are logged under the same event id. The failure entry
                // carries the result code as text.
                FunctionLogSync.recordEvent(40000701, 2, 1);
            }else {
                FunctionLogSync.recordEventWithText(40000701, 2, 2, String.valueOf(result.code));
            }
            // This runs for every result, failed or not, so the base class always receives the
            // outcome.
            onLoadMoreResult(result);
        };
    }
}
