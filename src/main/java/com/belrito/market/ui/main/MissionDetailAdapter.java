package com.belrito.market.ui.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.bean.MissionAbstract;
import com.belrito.market.bean.MissionSummary;
import com.belrito.market.business.MissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The task rows of one offer card. Each task draws itself and its action button (updateMissionUI)
 * on the row; the adapter hands it the offer's app and the row's context. A task brings its state
 * up to date with the device (updateMissionState) only through updateMissionStates, once per
 * change, since rows are bound again on every redraw.
 */
public class MissionDetailAdapter extends RecyclerView.Adapter<MissionDetailAdapter.MissionItemViewHolder> {

    private final List<MissionAbstract> missions;
    private App appInfo;

    public MissionDetailAdapter(List<MissionAbstract> missions) {
        this.missions = missions == null ? new ArrayList<MissionAbstract>() : missions;
    }

    /**
     * The offer's app becomes the app of every task (install / open / uninstall / share use it).
     */
    public void setAppInfo(MissionSummary summary) {
        appInfo = appOf(summary);
        for (MissionAbstract mission : missions) {
            mission.mApp = appInfo;
        }
    }

    /**
     * Brings the offer's tasks up to date with the device (the list arrived, a package was added
     * or removed, the offers tab was shown again); a task may report to the server from here.
     */
    public static void updateMissionStates(MissionSummary summary, Context context) {
        App app = appOf(summary);
        for (MissionAbstract mission : summary.tasks) {
            mission.mContext = context;
            mission.mApp = app;
            mission.updateMissionState();
        }
    }

    private static App appOf(MissionSummary summary) {
        App app = new App();
        app.id = summary.appId;
        app.name = summary.appName;
        app.identifier = summary.identifier;
        app.icon = summary.appIcon;
        app.downloadUrl = summary.downloadUrl;
        app.detailUrl = summary.detailUrl;
        app.shareUrl = summary.shareUrl;
        return app;
    }

    @Override
    public MissionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mission_detail_item, parent, false);
        return new MissionItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MissionItemViewHolder holder, int position) {
        MissionAbstract mission = missions.get(position);
        mission.mContext = holder.itemView.getContext();
        if (mission.mApp == null) {
            mission.mApp = appInfo;
        }
        holder.title.setText(mission.name);
        holder.credit.setText("+" + MissionHelper.getInstance().formatNumber(mission.credits));
        mission.updateMissionUI(holder.missionLayout);
    }

    @Override
    public int getItemCount() {
        return missions.size();
    }

    /**
     * The views of one task row; tasks that keep their row between updates build one on it too.
     */
    public static class MissionItemViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup missionLayout;
        public ImageView icon;
        public TextView title;
        public TextView credit;
        public TextView mBtnAction;
        public View viewTipe;
        public View viewSuccess;
        public View viewFail;

        public MissionItemViewHolder(View itemView) {
            super(itemView);
            missionLayout = (ViewGroup) itemView;
            icon = (ImageView) itemView.findViewById(R.id.mission_item_icon);
            title = (TextView) itemView.findViewById(R.id.mission_detail_title);
            credit = (TextView) itemView.findViewById(R.id.mission_detail_credit);
            mBtnAction = (TextView) itemView.findViewById(R.id.mission_item_action_submit);
            viewTipe = itemView.findViewById(R.id.mission_item_action_tip);
            viewSuccess = itemView.findViewById(R.id.mission_item_action_complete);
            viewFail = itemView.findViewById(R.id.mission_item_action_fail);
        }
    }
}
