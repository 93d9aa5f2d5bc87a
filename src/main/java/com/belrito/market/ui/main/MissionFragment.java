/*
 * Shows the list of offers, each holding tasks, with a header that can carry a notice board, a
 * redeem-code card and an invite-friends card. onActivityCreated wires up the list, registers on
 * RxBus, starts a timer that redraws rows, and requests the first page, the invite state and the
 * notice. Each list response replaces the data, decides which invite cards show, and caches the
 * inviter reward in prefs for the login, redeem and close-confirm handlers. RxBus events (login,
 * package changes, tab switches, mission updates) bring task states up to date or swap a single
 * offer's tasks. The bus registration, the timer and the view bindings made during view setup are
 * released in onDestroyView.
 */
package com.belrito.market.ui.main;

import android.content.Context;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.LineHeightSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.commonlib.ui.MarqueeTextView;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.event.CoinChangedEvent;
import com.belrito.market.event.LoginEvent;
import com.belrito.market.event.LoginStateEvent;
import com.belrito.market.event.MissionListEvent;
import com.belrito.market.event.PackageEvent;
import com.belrito.market.event.TaskStatusEvent;
import com.belrito.market.bean.MissionAbstract;
import com.belrito.market.bean.MissionSummary;
import com.belrito.market.bean.MissionSummaryDetailResult;
import com.belrito.market.bean.Notice;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.ShareContent;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.InviteManager;
import com.belrito.market.business.MissionHelper;
import com.belrito.market.business.NotificationHelper;
import com.belrito.market.business.ShareBussiness;
import com.belrito.market.business.UserManager;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.AlertDialog;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.ui.gift.GiftTakeDialog;
import com.belrito.market.ui.share.InviteFriendsActivity;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.NumberFormatter;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Relies on the base paged-list fragment for recyclerView, adapter, stateHelper, subscriptions and
 * load callbacks. This class adds the offer-specific loading, the header logic and the event
 * handlers.
 */
public class MissionFragment extends BasePagedListFragment {
    /**
     * The same object the base class gets from createAdapter, kept with its concrete type so
     * onMissionEvent can use it without a cast.
     */
    private MissionListAdapter missionAdapter;
    /**
     * Token taken from the last successful list response and sent back inside a PostCallback on
     * the next request. It is null until the first success.
     */
    private String requestCallback;
    /**
     * Read only when scrollToOffer finds no match, to choose which analytics event to log.
     */
    private String fromPageId;
    /**
     * Offer to scroll to once the list arrives; 0 means none. loadIfContentShort only scrolls when
     * the value is positive.
     */
    private int pendingOfferId = 0;

    @BindView(R.id.layout_bulletin_board)
    LinearLayout layoutBulletinBoard;

    @BindView(R.id.home_location_tv)
    MarqueeTextView marqueeTextView;

    @BindView(R.id.home_close_iv)
    ImageView ivNoticeClose;

    @BindView(R.id.et_add_activation_code)
    EditText invitationCodeEditText;

    @BindView(R.id.btn_add_submit)
    TextView addCodeButton;

    @BindView(R.id.cardview_enter_redeem_code)
    CardView enterRedeemCodeCardView;

    @BindView(R.id.cardview_enter_invite_friends)
    CardView enterInviteFriendsCardview;

    @BindView(R.id.tv_invite_reward)
    TextView inviteFriendsRewardTextView;

    @BindView(R.id.prompt_reward_tip)
    TextView promptRewardTextViewTip;

    /**
     * Header layout inflated separately from the list. It becomes visible only once it is handed
     * to the adapter through setHeaderView, and it is set to null in onDestroyView.
     */
    private ViewGroup headerView;
    /**
     * Holds the ButterKnife binding on the header; unbinding it in onDestroyView clears the bound
     * view fields.
     */
    private Unbinder unbinder;
    /**
     * Styled empty-state text built in onActivityCreated. The local variable of the same name in
     * showPromptReward shadows it.
     */
    private SpannableString promptText;
    /**
     * Cached from getContext in onActivityCreated and used by click handlers and bus callbacks, so
     * it is null before that call.
     */
    private Context context;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header is inflated with attachToRoot false so the adapter can place it as a list row
        // later, instead of it joining the container now.
        headerView = (ViewGroup) inflater.inflate(R.layout.earn_list_header, container, false);
        unbinder = ButterKnife.bind(this, headerView);

        // The base class builds the actual list view. Binding has already happened, so the header
        // fields are ready when the base setup runs.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taken here, not in onCreateView, so later handlers reuse a context fetched once the
        // activity exists.
        context = getContext();
        // Load-more is off, so the whole list comes from one request for page 1; refreshing
        // replaces it rather than appending.
        setLoadMoreEnabled(false);
        setRefreshEnabled(true); setLoadingEnabled(true);
        // Registration happens on every view creation and is undone in onDestroyView, which keeps
        // the two in pairs when the view is rebuilt.
        RxBus.get().register(this);

        pullRefreshEmptyText = getString(R.string.pull_refresh_success_empty_offer);
        // Six newlines are appended to pad the empty-state text downward. Only the first newline
        // matters for the styling below.
        String emptyNetworkErrorText = getString(R.string.empty_success_empty_offer) + "\n\n\n\n\n\n";

        // Marks the end of the first line. For example, with text "No offers\nPull down\n\n..."
        // the index is 9, so the spans over 0..10 cover "No offers" plus its newline.
        int index = emptyNetworkErrorText.indexOf('\n');

        promptText = new SpannableString(emptyNetworkErrorText);

        // Adds 30 pixels below the first line by widening both bottom and descent in the font
        // metrics for that range.
        promptText.setSpan(new LineHeightSpan() {
            @Override
            public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
                fm.bottom += 30;  // 增加第一行下方的间距
                fm.descent += 30;
            }
        }, 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The first line is drawn at 17dp and the rest at 14dp, both converted to pixels for the
        // current screen density.
        promptText.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(getActivity(), 17)),
                0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        promptText.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(getActivity(), 14)),
                index + 1, emptyNetworkErrorText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setEmptyConfigWithImage(false, promptText, R.drawable.offer_empty);
        // Keeps the header visible even when the list is empty, so the invite cards and notice
        // stay reachable in the empty state.
        adapter.setKeepHeader(true);
        // With FOCUS_AFTER_DESCENDANTS the list takes focus only when no child wants it, which
        // lets the code EditText in the header receive focus.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Lets rows draw into the padding area that loadNotice and updateInviteRewardView change
        // at run time.
        recyclerView.setClipToPadding(false);
        // transparent divider between the list items
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).visibilityProvider((MissionListAdapter)adapter).colorResId(R.color.transparent).sizeResId(R.dimen.recyclerview_item_decoration).build());

        // The first page is requested only when the base class reports it is not yet initialized.
        // The redraw timer below starts regardless.
        if (!initialized)
            loadIfContentShort();
        // Despite its name, this starts the periodic redraw timer and does not load a page.
        loadNextPage();

        // Checks the current login state once at start; later changes arrive through
        // onLoginChanged.
        handleLoginState(UserManager.getInstance().isLogin());
        loadNotice();
    }

    @Subscribe
    public void onLoginChanged(LoginEvent event) {
        handleLoginState(event.loggedIn);
    }

    /**
     * Only a logged-in state triggers a fetch of invite info. A logout event does nothing here.
     */
    private void handleLoginState(boolean isLogin) {
        if (isLogin) {
            InviteManager.getInstance().fetchInviteInfo(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The marquee, timer and bus are stopped after super returns, while the bound header views
        // still exist. Unbinding comes last because it clears those fields.
        marqueeTextView.stopMarquee();
        stopRefreshTimer();
        RxBus.get().unregister(this);
        headerView = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Both reload and pull-to-refresh request page 1 again; that request clears the current rows
     * before adding the new ones.
     */
    @Override
    protected void onReload() {
        loadIfContentShort();
    }

    @Override
    protected void onRefresh() {
        loadIfContentShort();
    }


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        missionAdapter = new MissionListAdapter();
        return missionAdapter;
    }

    /**
     * Only stores the target. The scroll happens after the next list response in
     * loadIfContentShort, using the fromPageId given here.
     */
    public void setPendingOffer(int offerId, String fromPageId) {
        pendingOfferId = offerId;
        this.fromPageId = fromPageId;
    }

    /**
     * Finds the first row whose offerId matches and scrolls it to the top. If views or data are
     * missing or empty, it returns before pendingOfferId is reset, so the target survives for the
     * next load.
     */
    public void scrollToOffer(int offerId) {
        boolean isSuccess = false;
        if (recyclerView == null || adapter == null || adapter.getData() == null || adapter.getData().size() == 0)
            return;

        int targetPos = -1;
        MissionSummary summary;
        // Every row is cast to MissionSummary, so this assumes the data list holds only offers.
        for (int i = 0; i < adapter.getData().size(); i++) {
            summary = (MissionSummary) adapter.getData().get(i);
            if (summary.offerId == offerId) {
                targetPos = i;
                break;
            }
        }

        if (targetPos >= 0) {
            isSuccess = true;
            // The header takes adapter position 0, so data index i maps to position i+1. For
            // example, an offer at index 1 scrolls to position 2.
            if (adapter.getHeaderView() != null)
                targetPos++;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Offset 0 puts the row's top at the list's top edge, unlike a plain scrollToPosition,
            // which only brings it into view.
            layoutManager.scrollToPositionWithOffset(targetPos, 0);
        }

        if (!isSuccess) {
            ToastUtils.showShortToast(R.string.offer_no_match_tip);
            // Only two source pages get a no-match event; any other or empty fromPageId shows the
            // toast and logs nothing.
            if (!TextUtils.isEmpty(fromPageId) && fromPageId.equals("page_id_app_detail")) {
                EventTracker.trackEvent(getContext(), "offer_open_no_match_from_app_detail");
            } else if (!TextUtils.isEmpty(fromPageId) && fromPageId.equals("page_id_news_list")) {

                EventTracker.trackEvent(getContext(), "offer_open_no_match_from_news_list");
            }
        }

        // Cleared after any attempt, matched or not, so a later refresh does not scroll again.
        pendingOfferId = 0;
    }

    /**
     * Despite its name, this always requests page 1 and replaces the list. It carries the previous
     * callback token, so each response feeds the next request.
     */
    private void loadIfContentShort() {
        Subscription subscription = NetUtils.getApiService()
                .getOfferList(1, new PostCallback(requestCallback))
                .compose(new RequestResultTransformer<MissionSummaryDetailResult>())
                .subscribe(new Action1<RequestResult<MissionSummaryDetailResult>>() {
                    @Override
                    public void call(RequestResult<MissionSummaryDetailResult> result) {
                        // Success needs both a zero code and a body. Every other case takes the
                        // else branch below, which hides the invite entry.
                        if (result.code == 0 && result.result != null) {
                            requestCallback = result.result.callback;
                            // The rows are cleared before onLoadMoreResult adds the new page, so a
                            // refresh replaces the list instead of adding to it.
                            if (adapter != null)
                                adapter.getData().clear();

                            // The success message appears only when this fragment is the visible
                            // page and the response holds at least one offer.
                            if (getUserVisibleHint() && result.result.offerwalls != null && result.result.offerwalls.length > 0) {
                                showMessage(getString(R.string.pull_data_refresh_success));
                            }

                            // A rule with a positive id decides which invite entries show. When
                            // isReward is true, the redeem card is hidden and only the invite card
                            // shows. Either way the reward is cached for later use by the
                            // close-confirm and login-state handlers.
                            if (null != result.result.rule && result.result.rule.id > 0) {
                                if (result.result.rule.isReward) {
                                    updateInviteRewardView(false, result.result.rule.inviterReward);
                                    PrefUtils.getPrefs().edit()
                                            .putBoolean("invite_friends_code_enter", false)
                                            .putInt("invite_a_friend_reward", result.result.rule.inviterReward)
                                            .apply();
                                } else {
                                    PrefUtils.putInt("invite_a_friend_reward", result.result.rule.inviterReward);
                                    adapter.setHeaderView(headerView);
                                    // Matching width, wrapped height, 5dp side margins and a top
                                    // margin the size of the item divider, so the redeem card
                                    // lines up with the list rows.
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.setMargins(DensityUtil.dp2px(getContext(), 5), getResources().getDimensionPixelSize(R.dimen.recyclerview_item_decoration), DensityUtil.dp2px(getContext(), 5), 0);
                                    enterRedeemCodeCardView.setLayoutParams(layoutParams);
                                    // Passes the reward and daily count to the "code" link; they
                                    // reach the tips dialog only when the link is tapped.
                                    showPromptReward(result.result.rule.inviterReward, result.result.rule.dailyInviteCount);
                                    enterRedeemCodeCardView.setVisibility(View.VISIBLE);
                                    enterInviteFriendsCardview.setVisibility(View.VISIBLE);
                                    if (null != stateHelper) {
                                        stateHelper.setPaddings(0, DensityUtil.dp2px(getContext(), 35), 0, result.result.rule.dailyInviteCount);

                                    }
                                    inviteFriendsRewardTextView.setText(getString(R.string.invite_friends_des_text, NumberFormatter.formatNumber(result.result.rule.inviterReward)));
                                }
                            } else {
                                // With no usable rule, the last cached reward decides between
                                // header and padding, and both invite cards are hidden. The reward
                                // is 0 when nothing was cached.
                                updateInviteRewardView(true, PrefUtils.getInt("invite_a_friend_reward", 0));
                                PrefUtils.getPrefs().edit()
                                        .putBoolean("invite_friends_code_enter", true)
                                        .apply();
                            }

                            // Logs the load outcome: value 1 here on success, value 2 with the
                            // response code as text in the failure branch.
                            FunctionLogSync.recordEvent(40000601, 2, 1);
                        } else {
                            //获取信息失败默认不显示邀请入口
                            updateInviteRewardView(true, PrefUtils.getInt("invite_a_friend_reward", 0));
                            PrefUtils.getPrefs().edit()
                                    .putBoolean("invite_friends_code_enter", true)
                                    .apply();
                            FunctionLogSync.recordEventWithText(40000601, 2, 2, String.valueOf(result.code));
                        }


                        // Runs on success and failure alike. When the result is empty, the null
                        // checks below skip the task conversion and an empty pager goes to the
                        // base class.
                        RequestResult<Pager<MissionSummary>> pagerResult = result.changeToPager("offerwalls");

                        if (pagerResult.result != null && pagerResult.result.beans != null) {
                            for (int i = 0; i < pagerResult.result.beans.length; i++) {
                                MissionSummary summary = pagerResult.result.beans[i];
                                // Each offer's task list is replaced by MissionHelper's converted
                                // list before the rows reach the adapter.
                                summary.tasks = MissionHelper.getInstance().toTypedMissions(summary.tasks);
                            }
                        }

                        // Hands the page to the base class, then brings task states up to date
                        // with the device before any scroll or status post.
                        onLoadMoreResult(pagerResult);
                        updateMissionStates();

                        // The scroll waits until after the new rows are in the adapter, because it
                        // searches adapter data for the offer.
                        if (pendingOfferId > 0) {
                            scrollToOffer(pendingOfferId);
                        }
                        showNoMore();
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Posts TaskStatusEvent(1, true) as soon as any task of any offer has taskStatus 2, and (1,
     * false) when none does. Nothing is posted when the adapter or its data is null.
     */
    private void showNoMore() {
        if (null != adapter && null != adapter.getData()) {
            Iterator<Object> iterator = adapter.getData().iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                // The instanceof check skips items of other types. The null check after it only
                // matters for null tasks, since instanceof is already false for null.
                if (object instanceof MissionSummary) {
                    MissionSummary summary = (MissionSummary) object;
                    if (null == summary || null == summary.tasks) {
                        continue;
                    }
                    for (MissionAbstract mission : summary.tasks) {
                        if (mission.taskStatus == 2) {
                            RxBus.get().post(new TaskStatusEvent(1, true));
                            return;
                        }
                    }
                }
            }
            RxBus.get().post(new TaskStatusEvent(1, false));
        }
    }


    /**
     * Builds the tip text with the "code" string inside it and makes just that word a colored
     * link. The captured coin and num are passed to the dialog when it is opened.
     */
    private void showPromptReward(final int coin, final int num) {
        String codeText = getString(R.string.code);
        String promptText = getString(R.string.prompt_reward_tip_text, codeText);
        SpannableStringBuilder s = new SpannableStringBuilder(promptText);
        // Needed for the ClickableSpan to receive taps; without a LinkMovementMethod the link
        // would draw but not respond.
        promptRewardTextViewTip.setMovementMethod(LinkMovementMethod.getInstance());
        ColorClickableSpan click = new ColorClickableSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InviteRedeemCodeTipsDialog dialog = new InviteRedeemCodeTipsDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("reward_coin", coin);
                bundle.putInt("reward_num", num);
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager());
            }
        }, getResources().getColor(R.color.invite_friends_title));

        // Searches the formatted text. If a translation leaves out the code word, indexOf returns
        // -1 and the text shows with no link.
        int clickIndex = promptText.indexOf(codeText);
        if (clickIndex != -1) {
            s.setSpan(click, clickIndex, clickIndex + codeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        promptRewardTextViewTip.setText(s);
    }


    /**
     * Both are replaced on each call to loadNextPage and cleared by stopRefreshTimer, so at most
     * one timer runs at a time.
     */
    private TimerTask refreshTask;
    private Timer refreshTimer;

    // redraws the list every few seconds while the fragment is visible
    private void loadNextPage() {
        // Stops any earlier timer first, so calling this again does not leave two timers
        // redrawing.
        stopRefreshTimer();
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread. When the fragment is not the visible
                // page, this tick is skipped and the timer keeps going.
                if (!getUserVisibleHint())
                    return;

                // notifyDataSetChanged must run on the main thread, so the timer thread posts the
                // redraw there.
                TaskRunner.postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };

        // First run after 1 second, then every 4 seconds: at 1s, 5s, 9s and so on.
        refreshTimer.schedule(refreshTask, 1000, 4000);
    }

    /**
     * cancel stops future runs, and purge drops the cancelled task from the timer's queue. Both
     * fields are nulled so a later loadNextPage starts fresh.
     */
    private void stopRefreshTimer() {
        if (refreshTask != null)
            refreshTask.cancel();
        refreshTask = null;

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
        }
        refreshTimer = null;
    }

    @OnClick(R.id.tv_invite_friends)
    public void onInvite() {
        // Logs two events, then opens the invite screen using the context cached in
        // onActivityCreated.
        EventTracker.trackEvent(context, "earn_invite_friends");
        FunctionLogSync.recordEvent(40000651, 3, 0);
        context.startActivity(new Intent(context, InviteFriendsActivity.class));
    }

    @OnClick(R.id.btn_add_submit)
    public void onRewardCodeSubmit() {
        EventTracker.trackEvent(context, "earn_submit_code");
        // The code is read and trimmed before the login flow starts, so a successful login submits
        // the text as it was when the button was tapped.
        final String code = invitationCodeEditText.getText().toString().trim();

        if (UserManager.getInstance().isLogin()) {
            submitInviteCode(code, false);
        } else {
            // When the login fails, nothing happens; the user has to tap submit again.
            UserManager.getInstance().startLogin(getActivity(), new UserManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    submitInviteCode(code, false);
                }

                @Override
                public void onFailed(int errCode) {

                }
            });
        }
    }

    @OnClick(R.id.earn_code_enter_close)
    public void onCloseEnterForCode() {
        if (UserManager.getInstance().isLogin()) {
            submitInviteCode(null, true);
        } else {
            UserManager.getInstance().startLogin(getActivity(), new UserManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    submitInviteCode(null, true);
                }

                @Override
                public void onFailed(int errCode) {

                }
            });
        }
    }

    /**
     * With isClose true, submission waits for the user to confirm in a dialog; otherwise the typed
     * code is checked and sent right away.
     */
    private void submitInviteCode(final String code, final boolean isClose) {
        if (isClose) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.close_code_enter_tips))
                    .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Before the close is submitted, the layout switches to the
                            // invite-card form using the cached reward, or 0 when none was cached.
                            int reward = PrefUtils.getInt("invite_a_friend_reward", 0);
                            updateInviteRewardView(false, reward);
                            InviteManager.getInstance().submitInviteCode(getActivity(), code, isClose, addCodeButton);
                        }
                    }, ContextCompat.getColor(getContext(), R.color.blue_accent))
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            alertDialog.showDialog();
        } else {
            // The button is disabled before the empty check to block double taps. An empty code
            // turns it back on, while a real submission hands the button to InviteManager.
            addCodeButton.setEnabled(false);
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShortToast(context.getString(R.string.code_null_tip));
                addCodeButton.setEnabled(true);
            } else {
                InviteManager.getInstance().submitInviteCode(getActivity(), code, isClose, addCodeButton);
            }
        }
    }

    /**
     * Requests a notice with argument 10. On success the board is shown and wired for clicks; on
     * failure it is hidden and the marquee stopped.
     */
    private void loadNotice() {
        Subscription subscription = NetUtils.getApiService()
                .getNotice(10)
                .compose(new RequestResultTransformer<Notice>())
                .subscribe(new Action1<RequestResult<Notice>>() {
                    @Override
                    public void call(final RequestResult<Notice> result) {
                        if (result.code == 0 && result.result != null) {
                            layoutBulletinBoard.setVisibility(View.VISIBLE);
                            marqueeTextView.setText(result.result.content);
                            marqueeTextView.setTextSize(14);
                            // With the notice board visible, the list's top padding is dropped;
                            // updateInviteRewardView can set it again later.
                            recyclerView.setPadding(0,0,0,0);
                            ivNoticeClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closing with the icon marks the notice read with type 2, and
                                    // a successful response hides the board.
                                    markNoticeRead(result.result.id, 2);
                                }
                            });
                            layoutBulletinBoard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventTracker.trackEvent(context, "click_notice_from_earn");
                                    // The board opens a redirect only when both pageName and url
                                    // are present. Otherwise the tap is logged but nothing opens
                                    // and the notice stays unread.
                                    if (!TextUtils.isEmpty(result.result.pageName) && !TextUtils.isEmpty(result.result.url)) {
                                        Navigator.openRedirect(getContext(), result.result.pageName, result.result.url, result.result.title);
                                        markNoticeRead(result.result.id, 1);
                                    }
                                }
                            });

                        } else {
                            layoutBulletinBoard.setVisibility(View.GONE);
                            marqueeTextView.stopMarquee();
                        }
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Tells the server the notice was handled (type 1 opened, type 2 closed). Only a zero response
     * code logs the matching event and hides the board.
     */
    private void markNoticeRead(int noticeId, final int type) {
        Subscription subscription = NetUtils.getApiService()
                .getNoticeDetail(noticeId, type)
                .compose(new RequestResultTransformer<Void>())
                .subscribe(new Action1<RequestResult<Void>>() {
                    @Override
                    public void call(RequestResult<Void> result) {
                        if (result.code == 0) {
                            if (type == 1)
                                FunctionLogSync.recordEvent(40001911, 3, 1);
                            else if (type == 2)
                                FunctionLogSync.recordEvent(40001911, 3, 2);

                            layoutBulletinBoard.setVisibility(View.GONE);
                        }
                    }
                });
        addSubscription(subscription);
    }


    /**
     * Lays out the invite area in one of two forms. The redeem card is always hidden. isUserInvite
     * true also hides the invite card, while false shows it with the reward text.
     */
    private void updateInviteRewardView(boolean isUserInvite, int reward) {

        // A positive reward attaches the header. With 0 or less, only top padding is set and the
        // header is not attached here.
        if (reward > 0) {
            adapter.setHeaderView(headerView);
        } else {
            recyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.banner_padding_left), 0, 0);
        }

        enterRedeemCodeCardView.setVisibility(View.GONE);

        if (isUserInvite) {
            enterInviteFriendsCardview.setVisibility(View.GONE);
            // Instead of card margins, this form applies the 5dp side margins and banner top
            // margin to the list itself.
            if (recyclerView != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtil.dp2px(getContext(), 5), getResources().getDimensionPixelSize(R.dimen.banner_padding_left), DensityUtil.dp2px(getContext(), 5), 0);
                recyclerView.setLayoutParams(layoutParams);
            }
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtil.dp2px(getContext(), 5), getResources().getDimensionPixelSize(R.dimen.banner_padding_left), DensityUtil.dp2px(getContext(), 5), 0);
            enterInviteFriendsCardview.setLayoutParams(layoutParams);
            enterInviteFriendsCardview.setVisibility(View.VISIBLE);
            // For example, a reward of 500 is formatted by NumberFormatter and placed into the
            // invite description string.
            inviteFriendsRewardTextView.setText(getString(R.string.invite_friends_des_text, NumberFormatter.formatNumber(reward)));
        }
    }

    /**
     * On a successful LoginStateEvent, switches to the invite-card layout using the cached reward.
     */
    @Subscribe
    public void onRedeemCodeEvent(LoginStateEvent event) {
        if (event.success) {
            int reward = PrefUtils.getInt("invite_a_friend_reward", 0);
            updateInviteRewardView(false, reward);
        }
    }

    /**
     * The list arrived, a package was installed or removed, or the offers tab was shown again:
     * each task brings its state up to date with the device once, then the rows are redrawn.
     */
    private void updateMissionStates() {
        // Returns when no adapter exists yet, so bus events that arrive before setup do nothing.
        if (adapter == null) {
            return;
        }
        for (Object object : adapter.getData()) {
            if (object instanceof MissionSummary && ((MissionSummary) object).tasks != null) {
                MissionDetailAdapter.updateMissionStates((MissionSummary) object, context);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Any package install or removal checks all offers again, since task states depend on what is
     * on the device.
     */
    @Subscribe
    public void onPackageEvent(PackageEvent event) {
        updateMissionStates();
    }

    /**
     * The main page posts the fragment now shown under this tag; only a match on this instance
     * refreshes states.
     */
    @Subscribe(tags = {@Tag("EVENT_MAIN_PAGE")})
    public void onMainPageChanged(Fragment fragment) {
        if (fragment == this) {
            updateMissionStates();
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onMissionEvent(final MissionListEvent event) {

        // Ignores empty events, and events that arrive before the adapter exists.
        if (event == null || missionAdapter == null || event.missions == null || event.missions.size() <= 0) {
            return;
        }
        // Type 1 opens the reward dialog for the first mission. Any other type swaps the tasks of
        // the offer the first mission belongs to.
        if (event.type == 1) {
            final MissionAbstract mission = event.missions.get(0);
            final GiftTakeDialog giftDialog = new GiftTakeDialog();
            final String shareRewardText;
            if (event.shareInfo != null && event.shareInfo.shareReward > 0) { //有分享奖励
                shareRewardText = context.getString(R.string.mission_share_reward, NumberFormatter.formatNumber(event.shareInfo.shareReward));
            } else {
                shareRewardText = context.getString(R.string.share_label);
            }
            // The dialog is shown only while the fragment is attached; otherwise the event is
            // dropped with no dialog.
            if (isAdded()) {
                giftDialog.showAsWindow(context);
                giftDialog.showMissionWithCredit(context.getString(R.string.mission_reward_dialog_title),
                        mission.mApp.name, mission.name,
                        context.getString(R.string.mission_more),
                        MissionHelper.getInstance().formatNumber(mission.credits),
                        shareRewardText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (giftDialog != null) {
                                    giftDialog.dismiss();
                                }
                                // The first button closes the dialog and refreshes the list
                                // through the base class's autoRefresh.
                                autoRefresh();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (giftDialog != null) {
                                    giftDialog.dismiss();
                                }
                                final ShareContent content = new ShareContent();
                                content.type = 3;
                                content.title = context.getString(R.string.share_mission_text,
                                        context.getString(R.string.app_name),
                                        mission.mApp.name, NumberFormatter.formatDecimal((float) (mission.totalCredits > 0 ? mission.totalCredits : (double) mission.credits)));

                                if (mission.mApp != null && mission.mApp.backgroundImg != null) {
                                    content.imageUrl = mission.mApp.backgroundImg.image;
                                }
                                // Falls back to a fixed link when the app has no share URL.
                                content.clickUrl = TextUtils.isEmpty(mission.mApp.shareUrl) ? "http://www.sharelink.example/" : mission.mApp.shareUrl;
                                // A positive share reward routes to the rewarded share, which
                                // reports success to the callback URL. Otherwise the generic share
                                // dialog opens with type 3.
                                if (event != null && event.shareInfo != null && event.shareInfo.shareReward > 0) {
                                    ShareBussiness.getInstance().shareViaFacebook(context, content, new ShareBussiness.ShareCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // The reward is claimed only through the callback URL.
                                            // Without one, a data-error toast is shown and no
                                            // coins are added.
                                            if (event != null && event.shareInfo != null && !TextUtils.isEmpty(event.shareInfo.callBackUrl)) {
                                                Subscription subscription = NetUtils.getApiService()
                                                        .getRawResult(event.shareInfo.callBackUrl)
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new Action1<RequestResult>() {
                                                            @Override
                                                            public void call(RequestResult result) {
                                                                if (result != null && result.code == 0) {
                                                                    if (isAdded()) {
                                                                        ShareBussiness.getInstance().showSignShareDialog(getActivity(), event.shareInfo.shareReward, context.getString(R.string.share_success),
                                                                                context.getString(R.string.main_search_guide_button), null, null, null);
                                                                    }
                                                                    // The cached coin total is raised locally and
                                                                    // broadcast. For example, 100 coins plus a 20 reward
                                                                    // gives 120 in CoinChangedEvent.
                                                                    UserManager.getInstance().getUserInfo().coin += event.shareInfo.shareReward;
                                                                    NotificationHelper.showNoticeBar(context);
                                                                    RxBus.get().post(new CoinChangedEvent(UserManager.getInstance().getUserInfo().coin));
                                                                } else {
                                                                    int fail = R.string.mission_share_reward_fail_tip;
                                                                    ToastUtils.showLongToast(fail);
                                                                }
                                                            }
                                                        });
                                                addSubscription(subscription);

                                            } else {
                                                ToastUtils.showLongToast(R.string.mission_status_tip_data_wrong);
                                            }
                                        }

                                        @Override
                                        public void onFailed() {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                } else {
                                    ShareBussiness.getInstance().showShareDialog(context, content, 3);
                                }
                                // Logged on every tap of the share button, whichever share path
                                // was taken.
                                FunctionLogSync.recordEvent(40001391, 3, 1);
                            }
                        });
            }
        } else {
            // The offer is found from the first mission, and all missions in the event replace
            // that offer's tasks.
            int offerId = event.missions.get(0).offerId;
            int targetPos = -1;
            // The loop does not break, so every offer with this id is updated and targetPos ends
            // as the last match. Offers with null tasks are skipped.
            for (int i = 0; i < missionAdapter.getData().size(); i++) {
                MissionSummary summary = (MissionSummary) missionAdapter.getData().get(i);
                if (summary.offerId == offerId && summary.tasks != null) {
                    summary.tasks.clear();
                    summary.tasks.addAll(event.missions);
                    targetPos = i;
                }
            }

            if (targetPos >= 0) {
                // The same header shift as in scrollToOffer: with a header, data index 3 becomes
                // adapter position 4.
                if (missionAdapter.getHeaderView() != null)
                    targetPos++;
                missionAdapter.notifyItemChanged(targetPos);
            }

            // The task set has changed, so the any-status-2 check runs again and posts the result.
            showNoMore();
        }
    }
}
