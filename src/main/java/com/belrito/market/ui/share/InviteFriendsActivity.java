/*
 * Shows the invite-friends screen. onCreate first fills the friend and reward counters from a
 * default InviteFriendsInfo, then sends one request. Only a successful answer with a non-null
 * result replaces the counters, shows or hides the rule lines and builds the invite code and its
 * share buttons. Any other answer leaves the defaults and shows a toast. Each share button builds
 * a ShareContent from the answer's code and share URL and hands it to ShareBussiness with the
 * invite share type.
 */
package com.belrito.market.ui.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.InviteFriends;
import com.belrito.market.bean.InviteFriendsInfo;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.ShareContent;
import com.belrito.market.business.ShareBussiness;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.util.NumberFormatter;

import rx.functions.Action1;

/**
 * Invite friends, all from /invite/friends: how many friends joined and the coins they brought,
 * the invitation rule (a rule id of 0 means there is none), and the user's invite code with the
 * targets it is shared to (Facebook, message, mail, other).
 */
public class InviteFriendsActivity extends BaseActivity {

    /**
     * The invite targets as ShareBussiness names them: icon ids, and their indexes in
     * R.array.share_target.
     */
    private static final int[] INVITE_TARGETS = {R.drawable.share_fb, R.drawable.share_message,
            R.drawable.share_email, R.drawable.share_all};
    /**
     * Parallel to INVITE_TARGETS, matched by index: the email icon at index 2 takes names[5]. Both
     * arrays must keep the same length and order, or a button gets the wrong label or the loop
     * overruns this array.
     */
    private static final int[] INVITE_TARGET_NAMES = {0, 4, 5, 7};

    /**
     * These four views are looked up in onCreate before showInfo first uses them.
     */
    private TextView friendsText;
    private TextView rewardText;
    private TextView inviterRewardText;
    private TextView dailyCountText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friends_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.other_invite_friends_title);

        friendsText = (TextView) findViewById(R.id.tv_friends);
        rewardText = (TextView) findViewById(R.id.tv_reward);
        inviterRewardText = (TextView) findViewById(R.id.tv_inviter_reward);
        dailyCountText = (TextView) findViewById(R.id.tv_daily_count);
        // Fills the two counters before the request answers, so they never show the layout's raw
        // text.
        showInfo(new InviteFriendsInfo());

        addSubscription(NetUtils.getApiService().getInviteFriends()
                .compose(new RequestResultTransformer<InviteFriends>(0))
                .subscribe(new Action1<RequestResult<InviteFriends>>() {
                    @Override
                    public void call(RequestResult<InviteFriends> result) {
                        // Success needs both code 0 and a non-null result. All three display steps
                        // then run in this order on the same answer.
                        if (result.code == 0 && result.result != null) {
                            // Only count and reward go into the counters. The rule and code are
                            // read straight from the answer.
                            showInfo(new InviteFriendsInfo(result.result.count, result.result.reward));
                            showRule(result.result.rule);
                            showInviteTargets(result.result);
                        } else if (result.code == RequestResult.ERROR_NET) {
                            ToastUtils.showShortToast(R.string.empty_network_error);
                        } else {
                            ToastUtils.showShortToast(R.string.empty_server_error);
                        }
                    }
                }));
    }

    private void showInfo(InviteFriendsInfo info) {
        // The numbers are formatted by NumberFormatter before they are put into the string
        // resources.
        friendsText.setText(getString(R.string.other_invite_friends_count, NumberFormatter.formatNumber(info.friends)));
        rewardText.setText(getString(R.string.other_invite_reward, NumberFormatter.formatNumber(info.reward)));
    }

    private void showRule(InviteFriends.Rule rule) {
        // A missing rule is treated like an id of 0 or below, and both rule lines are hidden.
        if (rule == null || rule.id <= 0) {
            inviterRewardText.setVisibility(View.GONE);
            dailyCountText.setVisibility(View.GONE);
            return;
        }
        inviterRewardText.setText(getString(R.string.other_invite_inviter_reward, NumberFormatter.formatNumber(rule.inviterReward)));
        // Each line's visibility is set right after its text, so a rule with an id of 1 or more
        // always shows both lines.
        inviterRewardText.setVisibility(View.VISIBLE);
        dailyCountText.setText(getString(R.string.other_invite_daily_count, NumberFormatter.formatNumber(rule.dailyInviteCount)));
        dailyCountText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the user's invite code and, per target, a button that shares the code and its link
     * straight to that target.
     */
    private void showInviteTargets(final InviteFriends invite) {
        // With a null or empty code nothing is built, and the code text and the target row keep
        // the visibility the layout gave them.
        if (TextUtils.isEmpty(invite.code)) {
            return;
        }
        TextView codeText = (TextView) findViewById(R.id.tv_invite_code);
        codeText.setText(getString(R.string.other_invite_code, invite.code));
        codeText.setVisibility(View.VISIBLE);
        ViewGroup targets = (ViewGroup) findViewById(R.id.ll_invite_targets);
        // Clears any earlier buttons so building again does not duplicate them.
        targets.removeAllViews();
        String[] names = getResources().getStringArray(R.array.share_target);
        for (int i = 0; i < INVITE_TARGETS.length; i++) {
            // The icon id is captured for the click listener and also passed on as
            // content.drawableID, which is how the dialog learns the chosen target.
            final int target = INVITE_TARGETS[i];
            // Inflated against the row for its layout params but not attached; the row gets the
            // button at the end of the loop with weighted params.
            View item = LayoutInflater.from(this).inflate(R.layout.share_item_layout, targets, false);
            ((ImageView) item.findViewById(R.id.iv_icon)).setImageResource(target);
            ((TextView) item.findViewById(R.id.tv_title)).setText(names[INVITE_TARGET_NAMES[i]]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareContent content = new ShareContent();
                    // The share text combines the app name with the invite code, and clickUrl
                    // carries the answer's share link.
                    content.title = getString(R.string.other_invite_share_text, getString(R.string.app_name), invite.code);
                    content.clickUrl = invite.shareUrl;
                    content.drawableID = target;
                    ShareBussiness.getInstance().showShareDialog(InviteFriendsActivity.this, content,
                            ShareBussiness.SHARE_TYPE_INVITE);
                }
            });
            // Width 0 with weight 1 splits the row's width evenly, so each of the four buttons
            // gets a quarter.
            targets.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        targets.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate goes through onBackPressed, like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
