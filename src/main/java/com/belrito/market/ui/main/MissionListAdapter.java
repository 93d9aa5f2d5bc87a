/*
 * Shows a list of mission summaries in which a row shows either an ad block or a mission card,
 * depending on whether the summary carries ads. The base adapter asks for a view type, a layout
 * and a holder, then calls bindViewHolder, which hands off to bindMissionItem. Ad rows hide the
 * card and load ads through AdManager into the holder's ad container. The holder remembers which
 * summary its ads were loaded for, so the ad callbacks can check it. Card rows fill the texts and
 * images and attach a nested task list. The adapter also tells the divider decoration to hide
 * dividers on ad rows.
 */
package com.belrito.market.ui.main;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belrito.commonlib.base.BaseApplication;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.MissionSummary;
import com.belrito.market.business.MissionHelper;
import com.belrito.market.business.ad.AdCallback;
import com.belrito.market.business.ad.AdManager;
import com.belrito.market.util.Navigator;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

public class MissionListAdapter
    extends BaseRecyclerAdapter<MissionSummary, MissionListAdapter.MissionViewHolder>
    implements FlexibleDividerDecoration.VisibilityProvider {

  /**
   * View type for summaries with a non-empty ads list; every other summary gets type 1.
   */
  private static final int AD_ITEM_TYPE = 2;

  @Override
  protected MissionViewHolder createViewHolder(View view, int viewType) {
    return newViewHolder(view, viewType);
  }

  @Override
  protected void bindViewHolder(MissionSummary data, MissionViewHolder holder, int position) {
    bindMissionItem(data, holder, position);
  }

  @Override
  protected int getDataType(MissionSummary data) {
    return resolveViewType(data);
  }

  /**
   * A null or empty ads list gives type 1; one or more ads give AD_ITEM_TYPE.
   */
  protected int resolveViewType(MissionSummary data) {
    if (data.ads != null && data.ads.size() > 0) return AD_ITEM_TYPE;
    return 1;
  }

  @Override
  protected int getLayoutId(int viewType) {
    // Both view types inflate the same row layout; binding then chooses which part of it to show.
    return R.layout.mission_list_item;
  }

  protected MissionViewHolder newViewHolder(View view, int viewType) {
    return new MissionViewHolder(view);
  }

  /**
   * Binds one row: an ad row hides the mission card and shows the ad container, and a mission row
   * does the reverse and fills the card.
   */
  protected void bindMissionItem(
      final MissionSummary summary, final MissionViewHolder holder, final int position) {
    final Context context = holder.itemView.getContext();
    if (summary.ads != null && summary.ads.size() > 0) {
      holder.itemLayout.setVisibility(View.GONE);
      // Ads load while adLayout is still GONE or holds another summary's ads, so binding a
      // recycled holder again for the same summary does not start a second load into the same
      // container.
      if (holder.adLayout.getVisibility() == View.GONE || holder.boundAdSummary != summary) {
        // Recording the summary before the load starts lets the callbacks tell whether the holder
        // has since been rebound to another row.
        holder.boundAdSummary = summary;
        // Ads from an earlier binding are cleared, and the divider stays hidden until a load
        // succeeds.
        holder.adLayout.removeAllViews();
        holder.adDivider.setVisibility(View.GONE);
        holder.adLayout.setVisibility(View.VISIBLE);
        AdManager.getInstance()
            .loadAdList(
                context,
                summary.ads,
                holder.adLayout,
                8,
                new AdCallback() {

                  @Override
                  public void onAdLoaded() {
                    // The divider is shown only if the holder still shows this summary and the row
                    // is not the last; with five items, positions 0 to 3 show it and position 4
                    // does not.
                    if (holder != null && holder.adDivider != null && getData() != null) {
                      // The position is read from the holder when the ad arrives and is checked
                      // against the data size at that time.
                      int adapterPosition = holder.getAdapterPosition();
                      if (holder.boundAdSummary == summary
                          && adapterPosition != RecyclerView.NO_POSITION
                          && adapterPosition < getData().size() - 1) {
                        holder.adDivider.setVisibility(View.VISIBLE);
                      }
                    }
                  }

                  @Override
                  public void onAdFailed() {
                    // A failed load leaves the container empty and the divider hidden.
                    if (holder != null && holder.adLayout != null) {
                      holder.adLayout.removeAllViews();
                    }
                    if (holder != null && holder.adDivider != null) {
                      holder.adDivider.setVisibility(View.GONE);
                    }
                  }

                  @Override
                  public void onAdClicked() {}

                  @Override
                  public void onAdClosed() {}
                });
      }
    } else {
      // Clearing the remembered summary means that if this holder later receives an ad summary,
      // that summary no longer matches and its ads are loaded.
      holder.boundAdSummary = null;
      holder.adLayout.setVisibility(View.GONE);
      holder.adDivider.setVisibility(View.GONE);
      holder.itemLayout.setVisibility(View.VISIBLE);
      holder.title.setText(summary.appName);
      holder.intro.setText(summary.summary);
      // Credits and end time are formatted by MissionHelper and placed into string resources.
      holder.credit.setText(
          context.getString(
              R.string.mission_summary_credit,
              MissionHelper.getInstance().formatNumber(summary.credits)));
      holder.endTime.setText(
          context.getString(
              R.string.mission_summary_endtime,
              MissionHelper.getInstance().formatDateTime(summary.endTime)));
      // 进行中标志
      if (summary.isDoing) {
        holder.processTag.setVisibility(View.VISIBLE);
      } else {
        holder.processTag.setVisibility(View.GONE);
      }

      // load icon
      Glide.with(context)
          .load(summary.appIcon)
          .placeholder(R.drawable.place_holder_media)
          .crossFade()
          .into(holder.icon);
      // load banner
      Glide.with(context)
          .load(summary.banner)
          .placeholder(R.drawable.place_holder_large)
          .crossFade()
          .into(holder.banner);

      // The banner opens the summary's redirect target through Navigator, using its page name,
      // detail URL and name.
      holder.banner.setOnClickListener(
          new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              if (summary == null) ToastUtils.showShortToast(R.string.mission_status_tip_data_wrong);

              Navigator.openRedirect(
                  context, summary.pageName, summary.detailUrl, summary.name);
            }
          });

      // 设置任务ItemList
      LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApplication.getAppContext());
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      holder.missionRecycleView.setLayoutManager(layoutManager);

      MissionDetailAdapter mAdapter = new MissionDetailAdapter(summary.tasks);
      mAdapter.setAppInfo(summary);
      holder.missionRecycleView.setAdapter(mAdapter);
    }
  }

  /**
   * Hides the divider below any position whose summary has a non-empty ads list; positions outside
   * the data, non-summary items and exceptions all give false.
   */
  @Override
  public boolean shouldHideDivider(int position, RecyclerView parent) {
    boolean isAdPosition = false;
    if (getData() != null && getData().size() > position) {
      try {
        Object obj = getData().get(position);
        if (obj instanceof MissionSummary) {
          MissionSummary data = (MissionSummary) obj;
          if (data.ads != null && data.ads.size() > 0) {
            isAdPosition = true;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return isAdPosition;
  }

  /**
   * Holds one row's views, bound by ButterKnife from the row layout when it is created.
   */
  static class MissionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.mission_item_icon)
    public ImageView icon;

    @BindView(R.id.mission_item_banner)
    public ImageView banner;

    @BindView(R.id.mission_item_title)
    public TextView title;

    @BindView(R.id.mission_item_intro)
    public TextView intro;

    @BindView(R.id.mission_item_credit)
    public TextView credit;

    @BindView(R.id.mission_item_endtime)
    public TextView endTime;

    @BindView(R.id.mission_recycle_view)
    RecyclerView missionRecycleView;

    @BindView(R.id.mission_item_banner_tag)
    public ImageView processTag;

    @BindView(R.id.ad_layout)
    public ViewGroup adLayout;

    @BindView(R.id.ad_divider)
    public ViewGroup adDivider;

    @BindView(R.id.item_layout)
    public ViewGroup itemLayout;

    /**
     * The ad summary whose ads were last loaded into adLayout, or null after a mission-card bind.
     */
    MissionSummary boundAdSummary;

    public MissionViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
