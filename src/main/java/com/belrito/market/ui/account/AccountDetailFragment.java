package com.belrito.market.ui.account;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.ByteUtils;
import com.belrito.commonlib.util.DesCipher;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.belrito.market.R;
import com.belrito.market.bean.AccountDetail;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.ui.common.ExpandView;
import com.belrito.market.util.HtmlUtil;
import com.belrito.market.util.NumberFormatter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class AccountDetailFragment extends BasePagedListFragment<AccountDetail> {

    public static final String ARG_FILTER_TYPE = "FILTER_TYPE";
    public static final String ARG_DEFAULT_SHOW = "DEFAULT_SHOW";

    private int filterType;
    private String lastCallback;
    private int incomeColor;
    private int payoutColor;
    private boolean defaultShow = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRefreshEnabled(false);
        setEmptyConfigWithImage(true,getString(R.string.account_history_empty),R.drawable.no_account_history);
        incomeColor = ContextCompat.getColor(getActivity(),R.color.orange_coin_number);
        payoutColor= ContextCompat.getColor(getActivity(),R.color.blue_coin_number);
        if (getArguments() != null){
            filterType = getArguments().getInt(ARG_FILTER_TYPE, 0);
            defaultShow = getArguments().getBoolean(ARG_DEFAULT_SHOW,false);
        }
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.main_diver_color)
                .sizeResId(R.dimen.diver_line)
                .build());

        if (!initialized) {
            loadIfContentShort();
        }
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
        addSubscription(NetUtils.getApiService().getAccountDetails(filterType, new PostCallback(lastCallback))
                .compose(new RequestResultTransformer<Pager<AccountDetail>>())
                .subscribe(new Action1<RequestResult<Pager<AccountDetail>>>() {
                    @Override
                    public void call(RequestResult<Pager<AccountDetail>> result) {
                        if (result.code == 0 && result.result != null) {
                            lastCallback = result.result.callback;
                            if (filterType == AccountDetailActivity.FILTER_PAYOUT && defaultShow && (result.result.beans == null || result.result.beans.length == 0)) {
                                EventTracker.trackEvent(getActivity(), "redeem_no_history");
                            }
                            FunctionLogSync.recordEvent(40000801, 2, 1);

                        } else {
                            FunctionLogSync.recordEventWithText(40000801, 2, 2, String.valueOf(result.code));
                        }
                        onLoadMoreResult(result);
                    }
                }));
    }


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new AccountDetailAdapter();
    }

    class AccountDetailAdapter extends BaseRecyclerAdapter {

        private Map<AccountDetail,Boolean> expandedItems = new HashMap<>();

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return createHolder(view,viewType);
        }

        @Override
        protected void bindViewHolder(Serializable item, RecyclerView.ViewHolder vh, int position) {
            bindItem((AccountDetail) item,(VH)vh,position);
        }

        @Override
        protected int getLayoutId(int viewType) {
            return R.layout.account_detail_item;
        }

        protected VH createHolder(View view, int viewType) {
            return new VH(view);
        }

        protected void bindItem(final AccountDetail item, final VH holder, int position) {
            final Context context = holder.itemView.getContext();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            holder.time.setText(df.format(new Date(item.recordTime * 1000L)));
            holder.coin.setText(NumberFormatter.formatPoints(item.score));
            holder.resName.setText(item.resName);
            holder.info.setText(HtmlUtil.parseHtml(item.summary));
            if (item.isIncome) {
                holder.coinPrefix.setTextColor(incomeColor);
                holder.coin.setTextColor(incomeColor);
                holder.coinPrefix.setText("+");
            } else {
                holder.coinPrefix.setTextColor(payoutColor);
                holder.coin.setTextColor(payoutColor);
                holder.coinPrefix.setText("-");
            }
            if (!TextUtils.isEmpty(item.code)) {
                if (expandedItems.containsKey(item)){
                    holder.expandView.setExpand(true);
                }else {
                    holder.expandView.setExpand(false);
                }
                holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.expandView.isExpanded()) {
                            expandedItems.remove(item);
                            holder.expandView.collapse();
                            EventTracker.trackEvent(getActivity(), "account_detail_collapse_item");
                        } else {
                            expandedItems.put(item , true);
                            holder.expandView.expand();
                            EventTracker.trackEvent(getActivity(), "account_detail_view_code");
                        }
                    }
                });
                final String decodedCode = new String(DesCipher.decrypt(ByteUtils.hexToBytes(item.code), "YOUR_KEY".getBytes()));
                holder.code.setText(decodedCode);
                holder.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showShortToastRes(R.string.gift_copy_toast);
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(decodedCode);
                    }
                });
            } else {
                holder.detailLayout.setOnClickListener(null);
                holder.expandView.setExpand(false);
            }

        }

    }



    class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_res_name)
        TextView resName;
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.tv_coin_prefix)
        TextView coinPrefix;
        @BindView(R.id.tv_coin)
        TextView coin;
        @BindView(R.id.tv_info)
        TextView info;
        @BindView(R.id.ll_detail)
        LinearLayout detailLayout;
        @BindView(R.id.expand_view)
        ExpandView expandView;
        @BindView(R.id.ll_code)
        LinearLayout codeLayout;
        @BindView(R.id.tv_code)
        TextView code;
        @BindView(R.id.tv_copy)
        TextView copy;

        public VH(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

}
