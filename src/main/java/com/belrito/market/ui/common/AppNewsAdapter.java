/*
 * Feeds a mixed list of apps, news items, gifts and mission summaries into a RecyclerView.
 * getDataType turns each entry into a view type, with news items supplying their own through
 * fileTypeShow. getLayoutId maps that type to a main-page or search-page layout, and
 * createViewHolder maps the layout back to a holder class. bindViewHolder then fills the holder
 * from the entry. Follow taps and news deletions are not applied here but posted on RxBus, and
 * news delete state lives in a map owned by MainActivity, so it outlives recycled holders.
 */
package com.belrito.market.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.ViewAnimUtil;
import com.belrito.market.R;
import com.belrito.market.event.AppFollowEvent;
import com.belrito.market.bean.App;
import com.belrito.market.bean.Gift;
import com.belrito.market.bean.MissionSummary;
import com.belrito.market.bean.News;
import com.belrito.market.business.MissionHelper;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.ui.main.MainActivity;
import com.belrito.market.util.HtmlUtil;
import com.belrito.market.util.NumberFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Entries are kept as Serializable so one list can hold all four kinds; the type checks in
 * bindViewHolder pick the branch.
 */
public class AppNewsAdapter extends BaseRecyclerAdapter<Serializable, RecyclerView.ViewHolder> {
    /**
     * Chooses the search_card layouts instead of the main_card ones for apps and news; the gift
     * and mission layouts do not depend on it.
     */
    private boolean searchMode = false;

    public AppNewsAdapter(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * Analytics event names sent when the follow button turns following on or off; either may stay
     * null, which skips that event.
     */
    private String followEventName;
    private String unfollowEventName;

    public AppNewsAdapter(ArrayList<? extends Serializable> data, boolean searchMode) {
        // The raw cast lets a list of any Serializable subtype be stored directly, so the adapter
        // holds the caller's own list object.
        this.data = (ArrayList) data;
        this.searchMode = searchMode;
    }

    /**
     * The names are read at click time, so a later call also affects items that are already bound.
     */
    public void setFollowEventNames(String followEvent, String unfollowEvent) {
        this.followEventName = followEvent;
        this.unfollowEventName = unfollowEvent;
    }

    @Override
    public int getDataType(Serializable entity) {
        if (entity instanceof App) {
            return 0;
        } else if (entity instanceof News) {
            News news = (News) entity;
            return news.fileTypeShow;
        } else if (entity instanceof Gift) {
            return 20;
        } else if (entity instanceof MissionSummary) {
            return 21;
        }else {
            return super.getDataType(entity);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // Any type without a case yields 0, which createViewHolder turns into a null holder.
        switch (viewType) {
            case 0:
                return searchMode ? R.layout.search_card_game : R.layout.main_card_game;
            case 1:
                return searchMode ? R.layout.search_card_no_pic : R.layout.main_card_no_pic;
            case 2:
                return searchMode ? R.layout.search_card_single_big_pic : R.layout.main_card_single_big_pic;
            case 3:
                return searchMode ? R.layout.search_card_single_small_pic : R.layout.main_card_single_small_pic;
            case 4:
                return searchMode ? R.layout.search_card_three_pic : R.layout.main_card_three_pic;
            case 20:
                return R.layout.gift_main_item;
            case 21:
                return R.layout.mission_main_item;
            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        // Switching on the layout id rather than on the view type lets the main and search layouts
        // of one card share a holder; for example, type 2 gives either big-picture layout, and
        // both build a SingleBigPicNewsViewHolder.
        switch (getLayoutId(viewType)) {
            case R.layout.search_card_game:
            case R.layout.main_card_game:
                return new AppViewHolder(itemView);

            case R.layout.search_card_no_pic:
            case R.layout.main_card_no_pic:
                return new NoPicNewsViewHolder(itemView);

            case R.layout.search_card_single_big_pic:
            case R.layout.main_card_single_big_pic:
                return new SingleBigPicNewsViewHolder(itemView);

            case R.layout.search_card_single_small_pic:
            case R.layout.main_card_single_small_pic:
                return new SingleSmallPicNewsViewHolder(itemView);

            case R.layout.search_card_three_pic:
            case R.layout.main_card_three_pic:
                return new ThreePicNewsViewHolder(itemView);

            case R.layout.gift_main_item:
                return new GiftViewHolder(itemView);

            case R.layout.mission_main_item:
                return new MissionViewHolder(itemView);

            default:
                return null;
        }
    }

    @Override
    public void bindViewHolder(final Serializable entity, RecyclerView.ViewHolder _holder, int position) {
        // Each branch checks the entry's class; the app and news branches also check the holder
        // class, so a mismatched pair there is left unbound.
        final Context context = _holder.itemView.getContext();

        if (entity instanceof App && _holder instanceof AppViewHolder) {
            final App app = (App) entity;
            AppViewHolder holder = (AppViewHolder) _holder;

            holder.title.setText(app.name);
            // Sets the selected state from app.isFollow on every bind, since the holder may last
            // have shown another app.
            holder.follow.setSelected(app.isFollow);
            holder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new follow state is the opposite of the view's selected state at tap
                    // time. The view itself is not reselected here; the AppFollowEvent carries the
                    // changed app to RxBus subscribers.
                    app.isFollow = !v.isSelected();
                    if (AppNewsAdapter.this.followEventName != null && app.isFollow) {
                        EventTracker.trackEvent(context, AppNewsAdapter.this.followEventName);
                    }
                    if (AppNewsAdapter.this.unfollowEventName != null && !app.isFollow) {
                        EventTracker.trackEvent(context, AppNewsAdapter.this.unfollowEventName);
                    }
                    RxBus.get().post(new AppFollowEvent(app));
                }
            });

            // Glide shows the small placeholder until the icon loads, then centre-crops it into
            // the view.
            Glide.with(context)
                    .load(app.icon)
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_small)
                    .crossFade()
                    .into(holder.icon);
        }
        else if (entity instanceof Gift && _holder != null) {
            // The holder is cast without a class check, so a Gift must be paired with a
            // GiftViewHolder, which view type 20 ensures.
            final Gift gift = (Gift) entity;
            GiftViewHolder holder = (GiftViewHolder) _holder;
            holder.intro.setText(HtmlUtil.parseHtml(gift.content));
            // An empty or null name falls back to the generic gift tag string.
            if (!TextUtils.isEmpty(gift.name)) {
                holder.title.setText(gift.name);
            } else {
                holder.title.setText(context.getString(R.string.gift_game_tag));
            }
            // Fires on every bind, so scrolling an item back into view tracks it again; the value
            // tells exchange gifts from free ones.
            EventTracker.trackEventWithValue(context, "gift_main_page_show", "gift_type", gift.isExchange ? "exchange_gift" : "free_gift");
        }
        else if (entity instanceof MissionSummary && _holder != null) {
            MissionSummary summary = (MissionSummary) entity;
            // As with gifts, the cast relies on view type 21 producing a MissionViewHolder.
            MissionViewHolder holder = (MissionViewHolder) _holder;
            holder.title.setText(context.getString(R.string.mission_show_intro));
            // Only the credit total varies; the title is a fixed string.
            holder.intro.setText(MissionHelper.getInstance().formatNumber(summary.credits));
            EventTracker.trackEvent(context, "offer_news_show");
        }
        else if (entity instanceof News && _holder instanceof BaseNewsViewHolder) {
            final News news = (News) entity;
            final BaseNewsViewHolder holder = (BaseNewsViewHolder) _holder;
            // The switch below indexes this array up to entry 2, so it needs at least three
            // entries.
            String[] newsTypes = context.getResources().getStringArray(R.array.news_type);
            // Read state comes from the local database row with the same id, not from the entry
            // itself; a missing row counts as unread.
            News newsRead = DatabaseManager.getSession().getNewsDao().load(news.getId());
            // Both branches set all four colours, so a recycled holder never keeps the colours of
            // an earlier read or unread item.
            if ((newsRead == null || !newsRead.isRead)) {
                holder.title.setTextColor(context.getResources().getColor(R.color.text_color_primary));
                holder.time.setTextColor(context.getResources().getColor(R.color.comment_text_color));
                holder.author.setTextColor(context.getResources().getColor(R.color.comment_text_color));
                holder.comments.setTextColor(context.getResources().getColor(R.color.comment_text_color));
            }else {
                holder.title.setTextColor(context.getResources().getColor(R.color.gray));
                holder.time.setTextColor(context.getResources().getColor(R.color.gray));
                holder.author.setTextColor(context.getResources().getColor(R.color.gray));
                holder.comments.setTextColor(context.getResources().getColor(R.color.gray));
            }

            // The tag shows for every non-video item and for top items of any kind. For example,
            // fileType 3 with isTop false gets a plain title and no tag, while fileType 3 with
            // isTop true gets the top tag.
            if (news.fileType != 3 || news.isTop) {
                holder.tagLayout.setVisibility(View.VISIBLE);
                // Top items get the top text in white and an unselected tag; other items get a
                // blue type label and a selected tag. Both branches set text, colour and
                // selection, which matters for recycled holders.
                if (news.isTop) {
                    holder.tag.setText(R.string.top_tag_text);
                    holder.tag.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
                    holder.tag.setSelected(false);
                } else {
                    // newsType 1, 2 and 4 pick entries 0, 1 and 2 of the array; any other value,
                    // such as 3, reuses entry 0.
                    switch (news.newsType) {
                        case 1:
                            holder.tag.setText(newsTypes[0]);
                            break;
                        case 2:
                            holder.tag.setText(newsTypes[1]);
                            break;
                        case 4:
                            holder.tag.setText(newsTypes[2]);
                            break;
                        default:
                            holder.tag.setText(newsTypes[0]);
                            break;
                    }
                    holder.tag.setTextColor(ContextCompat.getColor(context, R.color.blue));
                    holder.tag.setSelected(true);
                }

                // The tag is measured by hand, bounded by the screen size, because its width is
                // needed now, before layout has run.
                DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                holder.tag.measure(
                        View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST)
                );
                // Two density-independent pixels rounded to whole pixels. For example, density 3.0
                // gives 6, and with a 90 px tag the span width is 96.
                int padding = (int) (dm.density * 2 + 0.5f);

                // the leading space is widened so the title starts after the tag
                SpannableString spannableString = new SpannableString(" " + news.title);
                // Only the first character, the added space, carries the span, so the title text
                // itself keeps its normal spacing.
                spannableString.setSpan(new SpaceSpan(padding + holder.tag.getMeasuredWidth()), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.title.setText(spannableString);
            } else {
                // The plain title is set in this branch too, replacing any spanned title a
                // recycled holder had.
                holder.title.setText(news.title);
                holder.tagLayout.setVisibility(View.GONE);
            }

            holder.author.setText(news.author);
            // Zero or negative comment counts hide the view instead of showing 0.
            if (news.comment > 0) {
                holder.comments.setVisibility(View.VISIBLE);
                holder.comments.setText(String.valueOf(news.comment));
            } else {
                holder.comments.setVisibility(View.GONE);
            }

            // rectime wins when it is positive. rectime 0 with time 500 formats 500; rectime 700
            // formats 700 whatever time is; both non-positive hides the view.
            if (news.time > 0 || news.rectime > 0) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(NumberFormatter.formatTimeAgo(news.rectime > 0 ? news.rectime : news.time));
            } else {
                holder.time.setVisibility(View.GONE);
            }

            // Delete controls exist only when the list is hosted by MainActivity, whose map keeps
            // per-item state across rebinds.
            if (context instanceof MainActivity) {
                final Map<Long, Boolean> deleteStates = ((MainActivity)context).getDeleteStates();

                // An absent entry and false both show the icon; only a stored true shows the
                // delete text.
                Boolean status = deleteStates.get(news.id);
                if (status != null && status) {
                    holder.deleteIcon.setVisibility(View.GONE);
                    holder.deleteText.setVisibility(View.VISIBLE);
                }else {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    holder.deleteText.setVisibility(View.GONE);
                }

                // first tap shows the delete text, second tap removes the item
                holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A hidden icon means the text is showing, so this is the second tap: the
                        // map entry is dropped and the item is posted on RxBus under the DELETE
                        // tag for subscribers to remove.
                        if (holder.deleteIcon.getVisibility() == View.GONE) {
                            deleteStates.remove(news.id);
                            RxBus.get().post("DELETE", news);
                        } else {
                            // Recording true in the map lets a later rebind of this item restore
                            // the text state.
                            deleteStates.put(news.id, true);
                            holder.deleteIcon.setVisibility(View.GONE);
                            holder.deleteText.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Widens the tappable region of the delete control within the item view, passing
                // 10 as the amount to ViewAnimUtil.
                ViewAnimUtil.expandTouchArea(holder.itemView, holder.deleteLayout, 10);
            }else {
                // Outside MainActivity there is no state map, so the control is hidden.
                holder.deleteLayout.setVisibility(View.GONE);
            }

            if (holder instanceof NoPicNewsViewHolder) {
                NoPicNewsViewHolder subHolder = (NoPicNewsViewHolder) holder;
                // An empty subtitle collapses the view to zero height rather than hiding it; its
                // old text stays but takes no space.
                if (TextUtils.isEmpty(news.subtitle)) {
                    subHolder.subTitle.getLayoutParams().height = 0;
                    subHolder.subTitle.requestLayout();
                } else {
                    // Restoring WRAP_CONTENT undoes an earlier collapse on a recycled holder. In
                    // both branches requestLayout is needed because editing the params in place
                    // does not trigger a layout.
                    subHolder.subTitle.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    subHolder.subTitle.setText(news.subtitle);
                    subHolder.subTitle.requestLayout();
                }
            } else if (holder instanceof SingleBigPicNewsViewHolder) {
                SingleBigPicNewsViewHolder subHolder = (SingleBigPicNewsViewHolder) holder;
                // An empty picture list clears the image view, so a recycled holder does not
                // show an earlier picture.
                if (!news.picList.isEmpty()) {
                    Glide.with(context)
                            .load(news.picList.get(0).url)
                            .centerCrop()
                            .placeholder(R.drawable.place_holder_large)
                            .crossFade()
                            .into(subHolder.pic);
                } else {
                    clearPic(subHolder.pic);
                }
                // The play icon is shown for video items and hidden otherwise, since holders
                // are reused.
                if (news.fileType == 3) {
                    subHolder.play.setVisibility(View.VISIBLE);
                } else {
                    subHolder.play.setVisibility(View.GONE);
                }
            } else if (holder instanceof SingleSmallPicNewsViewHolder) {
                SingleSmallPicNewsViewHolder subHolder = (SingleSmallPicNewsViewHolder) holder;
                // Only the first picture is used; with an empty list no load is started for this
                // view.
                if (!news.picList.isEmpty()) {
                    Glide.with(context)
                            .load(news.picList.get(0).url)
                            .centerCrop()
                            .placeholder(R.drawable.place_holder)
                            .crossFade()
                            .into(subHolder.pic);
                }
                // Same play-icon rule as the big picture card: shown only for fileType 3.
                if (news.fileType == 3) {
                    subHolder.play.setVisibility(View.VISIBLE);
                } else {
                    subHolder.play.setVisibility(View.GONE);
                }
            } else if (holder instanceof ThreePicNewsViewHolder) {
                ThreePicNewsViewHolder subHolder = (ThreePicNewsViewHolder) holder;
                // If there are fewer than three pictures, get() throws. The exception is
                // swallowed; the image views are cleared first, so those after the missing
                // picture stay empty.
                clearPic(subHolder.pic1);
                clearPic(subHolder.pic2);
                clearPic(subHolder.pic3);
                try {
                    // For example, two pictures fill pic1 and pic2 and leave pic3 cleared.
                    Glide.with(context)
                            .load(news.picList.get(0).url)
                            .centerCrop()
                            .placeholder(R.drawable.place_holder)
                            .crossFade()
                            .into(subHolder.pic1);
                    Glide.with(context)
                            .load(news.picList.get(1).url)
                            .centerCrop()
                            .placeholder(R.drawable.place_holder)
                            .crossFade()
                            .into(subHolder.pic2);
                    Glide.with(context)
                            .load(news.picList.get(2).url)
                            .centerCrop()
                            .placeholder(R.drawable.place_holder)
                            .crossFade()
                            .into(subHolder.pic3);
                } catch (Exception ignore) {

                }
            }
        }
    }

    /**
     * Glide.clear cancels any pending load aimed at the view, so a late result cannot land on a
     * reused holder; the drawable is then removed so the view is blank.
     */
    private static void clearPic(ImageView view) {
        Glide.clear(view);
        view.setImageDrawable(null);
    }

    /**
     * Holds the views every news card shares; bindViewHolder fills these for each news type before
     * the subclass-specific part.
     */
    abstract static class BaseNewsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView title;
        @BindView(R.id.tv_tag)
        public TextView tag;
        @BindView(R.id.tv_author)
        public TextView author;
        @BindView(R.id.tv_comments)
        public TextView comments;

        @BindView(R.id.tv_time)
        public TextView time;
        @BindView(R.id.iv_delete)
        public ImageView deleteIcon;
        @BindView(R.id.tv_delete)
        public TextView deleteText;
        @BindView(R.id.fl_delete)
        public FrameLayout deleteLayout;
        @BindView(R.id.fl_tag)
        public FrameLayout tagLayout;


        /**
         * ButterKnife.bind must come first, since title and tagLayout are null until bound. It
         * looks up the binding for the runtime class, so subclass fields are bound here as well.
         */
        public BaseNewsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The tag container is pushed down by a seventh of the title's line height; for
            // example, 56 px lines give 8 px of top padding.
            int padding = title.getLineHeight() / 7;
            tagLayout.setPadding(0, padding, 0, 0);
        }
    }

    /**
     * Card without pictures; bindViewHolder may collapse its subtitle.
     */
    static class NoPicNewsViewHolder extends BaseNewsViewHolder {
        @BindView(R.id.tv_subtitle)
        TextView subTitle;

        public NoPicNewsViewHolder(View view) {
            super(view);
            // Binds again after the base constructor has already bound this object's views,
            // repeating the same lookups.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Big-picture card: pic gets the first picture, and play marks video items.
     */
    static class SingleBigPicNewsViewHolder extends BaseNewsViewHolder {
        @BindView(R.id.iv_pic)
        ImageView pic;
        @BindView(R.id.iv_play)
        ImageView play;

        public SingleBigPicNewsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Same view ids as the big-picture card; only the layout and the loading placeholder differ.
     */
    static class SingleSmallPicNewsViewHolder extends BaseNewsViewHolder {
        @BindView(R.id.iv_pic)
        ImageView pic;
        @BindView(R.id.iv_play)
        ImageView play;

        public SingleSmallPicNewsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Card with three picture views, filled from picList entries 0 to 2.
     */
    static class ThreePicNewsViewHolder extends BaseNewsViewHolder {
        @BindView(R.id.iv_pic1)
        ImageView pic1;
        @BindView(R.id.iv_pic2)
        ImageView pic2;
        @BindView(R.id.iv_pic3)
        ImageView pic3;

        public ThreePicNewsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * App card: icon, name and a follow toggle whose selected state reflects isFollow.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView icon;
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.iv_follow)
        ImageView follow;

        public AppViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Mission summary card; bindViewHolder sets the title and intro but leaves the icon as the
     * layout defines it.
     */
    static class MissionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mission_item_title)
        public TextView title;
        @BindView(R.id.mission_item_icon)
        public ImageView icon;
        @BindView(R.id.mission_item_intro)
        TextView intro;

        public MissionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Gift card; as with missions, only the title and intro are set when binding, and the icon is
     * untouched.
     */
    static class GiftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gift_item_title)
        public TextView title;
        @BindView(R.id.gift_item_icon)
        public ImageView icon;
        @BindView(R.id.gift_item_intro)
        TextView intro;

        public GiftViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
