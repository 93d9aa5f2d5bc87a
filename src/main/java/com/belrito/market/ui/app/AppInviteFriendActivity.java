/*
 * Shows the invite-a-friend screen. onCreate inflates the layout, binds the toolbar, rule text and
 * go button, and renders the rule string as HTML. Tapping the go button opens the user
 * recommendation flow through Navigator and logs a tracking event. The toolbar's home item behaves
 * like the back key.
 */
package com.belrito.market.ui.app;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.util.HtmlUtil;
import com.belrito.market.util.Navigator;

public class AppInviteFriendActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recommond_rule)
    TextView recommendRule;
    @BindView(R.id.app_recommend_go)
    View recommendGo;

    /**
     * Holds this activity so the anonymous click listener can pass it to Navigator and
     * EventTracker.
     */
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.app_invite);
        // Must follow setContentView, because binding looks up the ids in the content that has
        // just been set.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // From Lollipop on, the content is laid out behind the status bar, and LAYOUT_STABLE keeps
        // the insets fixed when system bars change visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        recommendRule.setText(HtmlUtil.parseHtml(getString(R.string.app_recommend_rule)));
        recommendGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openAppUserRecommend(context);
                // The event is logged after the navigation call, on every tap of the go view.
                EventTracker.trackEvent(context, "game_recommend_detail_click");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes back like the back key, but the super result is still returned so the
                // base class can also see the item.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
