/*
 * Shows an app's tags in a RecyclerView, either as full vote chips or, in simple mode, as
 * selectable labels. The adapter keeps its own copy of the tag list, and add and remove calls
 * change that copy and refresh every row. When there are no tags but a header view is set, it
 * shows one placeholder row that hosts that view. Tapping a full chip toggles the user's vote on
 * the server, after login if needed. On success it flips the tag's isVote flag and rebinds, so the
 * chip shows the new state.
 */
package com.belrito.market.ui.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrito.commonlib.ui.ProgressDialog;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.AppTag;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.UserManager;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class AppTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Owned by the adapter. The constructor copies the given list, but getTags hands out this live
     * list, so a caller that changes it must also notify the adapter.
     */
    private List<AppTag> tags = new ArrayList<>();
    private long appId;
    /**
     * A single loading dialog, created up front, is shown for every vote request and dismissed in
     * each callback.
     */
    private Dialog loadingDialog;
    private int[] tagColors;
    private View headerView;
    /**
     * Set at construction and never changed. True gives SimpleVH rows with selection callbacks;
     * false gives VH rows with voting.
     */
    private boolean simpleMode;
    private OnTagSelectListener tagSelectListener;

    /**
     * View type of the placeholder row. Any value other than 0 sends onCreateViewHolder to the
     * empty container.
     */
    public static final int TYPE_EMPTY = -9997;

    public AppTagAdapter(Activity activity, List<AppTag> tags, long appId, boolean simpleMode) {
        loadingDialog = ProgressDialog.createProgressDialog(activity);
        if (tags != null) this.tags.addAll(tags);
        this.appId = appId;
        tagColors = activity.getResources().getIntArray(R.array.tag_colors);
        this.simpleMode = simpleMode;
    }

    public void addTags(List<AppTag> tags){
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    public void addTag(AppTag tag){
        this.tags.add(tag);
        notifyDataSetChanged();
    }
    /**
     * Removes the first tag equal to the argument. A tag that is not in the list leaves it
     * unchanged, but the rows are still refreshed.
     */
    public void removeTag(AppTag tag){
        this.tags.remove(tag);
        notifyDataSetChanged();
    }

    public List<AppTag> getTags(){
        return tags;
    }

    public void setTagSelectListener(OnTagSelectListener tagListener) {
        this.tagSelectListener = tagListener;
    }

    public boolean isEmpty(){
        return tags.isEmpty();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder vh;
        if (viewType == 0){
            if (simpleMode){
                View view = inflater.inflate(getSimpleItemLayout(), parent, false);
                vh = new SimpleVH(view);
            }else {
                View view = inflater.inflate(R.layout.app_tag_item, parent, false);
                vh = new VH(view);
            }
        }else {
            View view = inflater.inflate(R.layout.empty_view_container, parent, false);
            vh = new EmptyViewHolder(view);
        }
        return vh;
    }

    /**
     * Can be overridden so a subclass uses another layout for simple rows. That layout must still
     * contain tv_title and content views.
     */
    protected int getSimpleItemLayout(){
        return R.layout.app_tag_simple_item;
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: with no tags and a header set, the single row gets TYPE_EMPTY; with three tags,
        // every row gets 0. With no tags and no header the count is 0, so the 0 returned then is
        // never used.
        return !tags.isEmpty() ? 0 : (headerView == null ? 0 : TYPE_EMPTY);
    }

    @Override
    public final int getItemCount() {
        // Example: five tags give five rows. Zero tags give one row if a header is set, and zero
        // rows otherwise.
        return tags.isEmpty() ? (headerView != null ? 1 : 0) : tags.size();
    }


    // Toggles the user's vote on the tag: cancels an existing vote, otherwise votes
    private void voteTag(final Context context, final AppTag tag){
        loadingDialog.show();
        // The current isVote picks the call: a voted tag is un-voted and an unvoted tag is voted.
        // The flag changes only after the server reports code 0.
        if (tag.isVote){
            NetUtils.getApiService().cancelVoteTag(appId, tag.tagId)
                    .compose(new RequestResultTransformer<Void>(0))
                    .subscribe(new Action1<RequestResult<Void>>() {
                        @Override
                        public void call(RequestResult<Void> voidRequestResult) {
                            loadingDialog.dismiss();
                            // Code -902 gets the network error toast, and every other nonzero code
                            // gets the generic failure toast. Both paths log the failure and leave
                            // isVote unchanged.
                            if (voidRequestResult.code != 0) {
                                if (voidRequestResult.code == -902) {
                                    ToastUtils.showShortToast(R.string.pull_refresh_network_error);
                                } else {
                                    ToastUtils.showShortToast(R.string.vote_cancel_failed);
                                }
                                FunctionLogSync.recordEvent(40001161, 13, 2);
                                EventTracker.trackEvent(context, "app_tag_cancel_vote_failed");
                            } else {
                                EventTracker.trackEvent(context, "app_tag_cancel_vote_success");
                                FunctionLogSync.recordEvent(40001161, 13, 1);
                                tag.isVote = false;
                                // Rebinding the whole list swaps the count for the plus marker on
                                // this chip.
                                AppTagAdapter.this.notifyDataSetChanged();
                                ToastUtils.showShortToast(R.string.vote_cancel_success);
                            }
                        }
                    });
        }else {
            NetUtils.getApiService().voteTag(appId, tag.tagId)
                    .compose(new RequestResultTransformer<Void>(0))
                    .subscribe(new Action1<RequestResult<Void>>() {
                        @Override
                        public void call(RequestResult<Void> voidRequestResult) {
                            loadingDialog.dismiss();
                            if (voidRequestResult.code != 0) {
                                if (voidRequestResult.code == -902) {
                                    ToastUtils.showShortToast(R.string.pull_refresh_network_error);
                                } else {
                                    ToastUtils.showShortToast(R.string.vote_failed);
                                }
                                EventTracker.trackEvent(context, "app_tag_vote_failed");
                                FunctionLogSync.recordEvent(40001161, 10, 2);
                            } else {
                                EventTracker.trackEvent(context, "app_tag_vote_success");
                                FunctionLogSync.recordEvent(40001161, 10, 1);
                                tag.isVote = true;
                                AppTagAdapter.this.notifyDataSetChanged();
                                ToastUtils.showShortToast(R.string.vote_success);
                            }
                        }
                    });
        }
    }


    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VH){
            final VH vh = (VH)holder;
            final AppTag tag = tags.get(position);
            final Context context = vh.itemView.getContext();
            vh.title.setText(tag.tagName);
            // Example: with four colours, position 6 uses index 2. Neighbouring chips therefore
            // differ, and the cycle repeats every four rows.
            int colorIndex = position % tagColors.length;
            int tagColor = tagColors[colorIndex];
            ViewCompat.setBackground(vh.itemView.findViewById(R.id.content), new ColorDrawable(tagColor));

            // A voted chip hides its count and shows the plus marker; an unvoted chip shows the
            // count.
            if (tag.isVote){
                vh.count.setVisibility(View.GONE);
                vh.plus.setVisibility(View.VISIBLE);
            }else {
                vh.count.setText(tag.count);
                vh.count.setVisibility(View.VISIBLE);
                vh.plus.setVisibility(View.GONE);
            }
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Clicking any chip dismisses the vote tips shown by AppReadMoreActivity
                    // before acting.
                    if (context instanceof AppReadMoreActivity){
                        ((AppReadMoreActivity) context).hideVoteTips();
                    }

                    if (UserManager.getInstance().isLogin()){
                        voteTag(context, tag);
                    }else {
                        // The cast assumes the row's context is a FragmentActivity. The vote is
                        // tried again after a successful login and dropped after a failed one.
                        UserManager.getInstance().startLogin((FragmentActivity)context, new UserManager.LoginResultCallback() {
                            @Override
                            public void onSuccess() {
                                voteTag(context, tag);
                            }

                            @Override public void onFailed(int error) {

                            }
                        });
                    }
                }
            });
        }else if (holder instanceof SimpleVH){
            final AppTag tag = tags.get(position);
            ((SimpleVH) holder).title.setText(tag.tagName);
            int tagColor = tagColors[position % tagColors.length];
            ViewCompat.setBackground(holder.itemView.findViewById(R.id.content), new ColorDrawable(tagColor));
            // The click listener is attached only if a listener was set before binding. Rows bound
            // earlier get one only when they are rebound.
            if (tagSelectListener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        tagSelectListener.onTagSelected(tag);
                    }
                });
            }
        }else if (holder instanceof EmptyViewHolder){
            EmptyViewHolder emptyHolder = (EmptyViewHolder)holder;
            if (headerView != null){
                // A view can have only one parent, so the header is detached from its old parent
                // before being added here.
                if (headerView.getParent() != null){
                    ((ViewGroup)headerView.getParent()).removeView(headerView);
                }
                // Clears any earlier content so the container holds only the header.
                emptyHolder.container.removeAllViews();
                emptyHolder.container.addView(headerView);
            }
        }
    }

    /**
     * Full vote chip holding the tag name, the vote count, and the plus marker shown once the user
     * has voted.
     */
    static class VH extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_title) public TextView title;
        @BindView(R.id.tv_count) public TextView count;
        @BindView(R.id.tv_plus) public TextView plus;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class SimpleVH extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_title) public TextView title;

        public SimpleVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Placeholder row whose root view is itself the container for the header.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder{
        public ViewGroup container;
        public EmptyViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup)itemView;
        }
    }

    /**
     * Callback used in simple mode; it receives the tapped tag.
     */
    public interface OnTagSelectListener{
        void onTagSelected(AppTag appTag);
    }
}
