/*
 * Fills an optional game-link block inside a news header. bindView binds the views with
 * ButterKnife, hides the block and wires the install button. bindNews then shows the icon, title
 * and description for a news item that has a game id. bindView must run first, since bindNews uses
 * the bound views and the stored context.
 */
package com.belrito.market.ui.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belrito.market.R;
import com.belrito.market.bean.News;
import com.belrito.market.util.Navigator;

public class GameLinkChildView {

    @BindView(R.id.gameLinkContainer)
    ViewGroup mVgContainer;
    @BindView(R.id.gameLinkIcon)
    RoundedImageView mIvIcon;
    @BindView(R.id.gameLinkTitle)
    TextView mTvTitle;
    @BindView(R.id.gameLinkDesc)
    TextView mTvDesc;
    @BindView(R.id.gameLinkInstall)
    Button mBtnInstall;

    private Context mContext;
    /**
     * The install tap reads downloadUrl from this field at click time, so a later bindNews changes
     * which link is recorded; a tap before any bindNews does nothing.
     */
    private News mNews;


    public void bindView(View headerView) {
        ButterKnife.bind(this, headerView);

        // Stays hidden until bindNews receives a news item with a game id.
        mVgContainer.setVisibility(View.GONE);

        mContext = headerView.getContext();

        mBtnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNews != null) {
                    Navigator.recordDownload(mContext, mNews.downloadUrl);
                }
            }
        });
    }


    public void bindNews(News news) {

        mNews = news;

        // TextUtils.isEmpty treats null and "" alike, so either one hides the block and skips the
        // image load; mNews is still replaced.
        if (TextUtils.isEmpty(news.gameId)) {
            mVgContainer.setVisibility(View.GONE);
            return;
        }

        mVgContainer.setVisibility(View.VISIBLE);

        Glide.with(mContext)
                .load(news.gameIcon)
                .into(mIvIcon);

        mTvTitle.setText(news.gameTitle);
        mTvDesc.setText(news.gameDesc);
    }


}
