/*
 * Feeds a ListView-style sidebar menu from a list of SidebarBean items, each showing a title and
 * an icon resource. getView inflates a row only when no recycled view is passed in, and stores the
 * holder as the view's tag so a reused view skips the lookups. The divider is shown only at
 * position 3 and on the last row.
 */
package com.belrito.market.ui.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrito.market.R;
import com.belrito.market.bean.SidebarBean;

import java.util.List;

public class SidebarMenuAdapter extends BaseAdapter {

  private Context context;
  /**
   * Used directly for count and lookup, so a null list makes getCount throw, and changes to the
   * list show up on the next redraw.
   */
  private List<SidebarBean> beans;

  @Override
  public Object getItem(int position) {
    return getBean(position);
  }

  public SidebarMenuAdapter(Context context, List<SidebarBean> beans) {
    this.context = context;
    this.beans = beans;
  }

  @Override
  public int getCount() {
    return beans.size();
  }

  public SidebarBean getBean(int position) {
    return beans.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is simply the position, so ids change whenever items move.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SidebarBean bean = getBean(position);
    SidebarMenuViewHolder viewHolder;
    // A new row is inflated only when no recycled view is given; a reused view already carries its
    // holder as the tag.
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.sidebar_menu_item_layout, null);
      viewHolder = new SidebarMenuViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (SidebarMenuViewHolder) convertView.getTag();
    }
    viewHolder.mSidebarMenuTitle.setText(bean.title);
    viewHolder.mSidebarMenuIcon.setImageResource(bean.resId);
    // divider shown at position 3 and after the last item
    if ((position == 3) || (position == getCount() - 1)) {
      viewHolder.mHeaderDivider.setVisibility(View.VISIBLE);
    } else {
      viewHolder.mHeaderDivider.setVisibility(View.GONE);
    }
    return convertView;
  }

  /**
   * Extends RecyclerView.ViewHolder only to hold the views; this adapter uses it as a tag object.
   */
  public class SidebarMenuViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.sidebar_menu_item_title)
    TextView mSidebarMenuTitle;

    @BindView(R.id.sidebar_menu_item_icon)
    ImageView mSidebarMenuIcon;

    @BindView(R.id.header_divider)
    View mHeaderDivider;

    public SidebarMenuViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
