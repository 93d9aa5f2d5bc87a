package com.belrito.market.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.belrito.commonlib.base.SubscriptionFragment;
import com.belrito.commonlib.util.ActivityLauncher;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.bumptech.glide.Glide;
import com.belrito.market.event.LoginEvent;
import com.belrito.market.event.NewsReadEvent;
import com.belrito.market.event.NoticeCountEvent;
import com.belrito.market.event.ReadMessageEvent;
import com.belrito.market.event.SignResultEvent;
import com.belrito.market.event.UserInfoChangedEvent;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.SidebarBean;
import com.belrito.market.business.FunctionLogSync;
import com.belrito.market.business.UserManager;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.account.AccountDetailActivity;
import com.belrito.market.ui.account.MyGameActivity;
import com.belrito.market.ui.collections.MyCollectionsActivity;
import com.belrito.market.ui.feedback.AliActivity;
import com.belrito.market.ui.notify.NotificationActivity;
import com.belrito.market.ui.redeem.RedeemActivity;
import com.belrito.market.ui.setting.MyRecommendActivity;
import com.belrito.market.ui.setting.RecommendEarnActivity;
import com.belrito.market.ui.setting.SettingActivity;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class SidebarMenuFragment extends SubscriptionFragment {
    private Unbinder unbinder;
    private String[] menuTitles;
    private int[] menuIcons;

    @BindView(R.id.tv_toolbar_notifications)
    TextView mNotifyActionText;
    @BindView(R.id.iv_login_avatar)
    ImageView mLoginAvatar;

    @BindView(R.id.ll_login)
    RelativeLayout mLoginLayout;
    @BindView(R.id.tv_login)
    TextView mLoginText;
    @BindView(R.id.user_sign_textview)
    TextView mUserSignTextView;

    @BindView(R.id.user_sign_btn)
    LinearLayout mUserSignLinearLayout;
    @BindView(R.id.user_signed_btn)
    LinearLayout mUserSignedLinearLayout;

    @BindView(R.id.list_view)
    ListView mListView;

    @BindView(R.id.tv_uid)
    TextView mUid;
    @BindView(R.id.sidebar_user_login_layout)
    LinearLayout mmUserLoginedLinearLayout;
    @BindView(R.id.sidebar_user_sign_layout)
    LinearLayout mSidebarUserSignLinearLayout;
    @BindView(R.id.tv_connoisseurs_icon_enter)
    ImageView mImageViewConnoisseursEnter;
    @BindView(R.id.sidebar_menu_layout_list_view)
    LinearLayout mSidebarMenuLayoutList;
    @BindView(R.id.tv_connoisseurs_name)
    TextView mTextViewConnoisseurName;
    @BindView(R.id.tv_connoisseurs_icon)
    ImageView mImageViewConnoisseurIcon;

    @BindView(R.id.sidebar_menu_frame_layout)
    FrameLayout mSidebarMenuFrameLayout;
    @BindView(R.id.tv_login_guide)
    TextView mTextViewGuideLogin;

    private int firstNoticeCount;
    private int secondNoticeCount;
    private int thirdNoticeCount;
    private int totalNoticeCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.sidebar_layout, container, false);
        unbinder = ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMenu();
        updateLoginState(UserManager.getInstance().isLogin(), UserManager.getInstance().getUserInfo());
        refreshSignState();
        loadMenuCounts();
        showConnoisseurGuide();
        RxBus.get().register(this);
    }

    private void showConnoisseurGuide() {
        if (UserManager.getInstance().isLogin() && PrefUtils.getBoolean("sidebar_menu_connoisseur_guide", true)
                && !UserManager.getInstance().getUserInfo().contributor) {
            PrefUtils.putBoolean("sidebar_menu_connoisseur_guide", false);
            mSidebarMenuFrameLayout.setVisibility(View.VISIBLE);
            mTextViewGuideLogin.setText(UserManager.getInstance().getUserInfo().nickName);
        }
    }

    @OnClick(R.id.click_guide_btn1)
    public void onHideGuide() {
        mSidebarMenuFrameLayout.setVisibility(View.GONE);
    }

    private void initMenu() {
        menuTitles = getResources().getStringArray(R.array.sidebar_menu_title);
        menuIcons = new int[]{
                R.drawable.recommend_earn,
                R.drawable.detail,
                R.drawable.withdraw,
                R.drawable.feedback,
                R.drawable.user_agreement,
                R.drawable.privacy_policy};

        List<SidebarBean> beans = new ArrayList<>();
        for (int i = 0; i < menuTitles.length; ++i) {
            SidebarBean item = new SidebarBean();
            item.title = menuTitles[i];
            item.resId = menuIcons[i];
            beans.add(item);
        }
        SidebarMenuAdapter adapter = new SidebarMenuAdapter(getContext(), beans);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                onMenuItemClick(position);
            }
        });
    }

    private void onMenuItemClick(int position) {
        String title = menuTitles[position];
        if (title.equals(getResources().getString(R.string.drawer_menu_recommend_earnings))) {
            startActivityAfterLogin(RecommendEarnActivity.class);
            FunctionLogSync.recordEvent(40001711, 3, 0);
            EventTracker.trackEvent(getContext(), "personal_center_my_recommend_earn");
            return;
        }

        if (title.equals(getResources().getString(R.string.drawer_menu_account_detail))) {
            startActivityAfterLogin(AccountDetailActivity.class);
            return;
        }

        if (title.equals(getResources().getString(R.string.drawer_menu_out))) {
            EventTracker.trackEvent(getContext(), "click_redeem");
            ActivityLauncher.startActivity(getContext(), RedeemActivity.class);
            return;
        }

        if (title.equals(getResources().getString(R.string.drawer_menu_feedback))) {
            EventTracker.trackEvent(getContext(), "feedbacks");
            ActivityLauncher.startActivity(getContext(), AliActivity.class);
            return;
        }

        if (title.equals(getResources().getString(R.string.drawer_menu_user_agreement))) {
            EventTracker.trackEvent(getContext(), "user_agreement");
            Navigator.openUserAgreement(getContext());
            return;
        }

        if (title.equals(getResources().getString(R.string.drawer_menu_privacy_policy))) {
            EventTracker.trackEvent(getContext(), "privacy_policy");
            Navigator.openPrivacyPolicy(getContext());
            return;
        }
    }

    private void updateLoginState(boolean loggedIn, final UserManager.UserInfo userInfo) {
        if (loggedIn) {
            mLoginAvatar.setClickable(false);
            mmUserLoginedLinearLayout.setClickable(false);
            mUid.setVisibility(View.VISIBLE);
            mUid.setText(getString(R.string.drawer_uid, userInfo.id));
            Glide.with(this).load(userInfo.avatar).placeholder(R.drawable.login_avatar).crossFade().into(mLoginAvatar);
            mLoginText.setText(userInfo.nickName);
            mUserSignTextView.setText(getString(R.string.members_sign_in, ""));
            mSidebarUserSignLinearLayout.setPadding(0, 0, 0, 0);
            mLoginText.setPadding(0, 0, 0, 0);
            mImageViewConnoisseursEnter.setVisibility(userInfo.contributor ? View.GONE : View.VISIBLE);
            mImageViewConnoisseurIcon.setVisibility(userInfo.contributor ? View.VISIBLE : View.GONE);
            mTextViewConnoisseurName.setVisibility(userInfo.contributor ? View.VISIBLE : View.GONE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSidebarMenuLayoutList.getLayoutParams();
            if (userInfo.contributor) {
                layoutParams.topMargin = DensityUtil.dp2px(getContext(), 220f);
            } else {
                layoutParams.topMargin = DensityUtil.dp2px(getContext(), 210f);
            }
            mSidebarMenuLayoutList.setLayoutParams(layoutParams);
        } else {
            mImageViewConnoisseursEnter.setVisibility(View.GONE);
            mImageViewConnoisseurIcon.setVisibility(View.GONE);
            mTextViewConnoisseurName.setVisibility(View.GONE);
            mUid.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSidebarMenuLayoutList.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(getContext(), 200f);
            mSidebarMenuLayoutList.setLayoutParams(layoutParams);
            mSidebarUserSignLinearLayout.setPadding(0, DensityUtil.dp2px(getContext(), 8f), 0, 0);
            mLoginText.setPadding(0, DensityUtil.dp2px(getContext(), 8f), 0, 0);

            mLoginAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.trackEvent(getContext(), "main_click_login");
                    if (!UserManager.getInstance().isLogin()) {
                        UserManager.getInstance().startLogin(getActivity(), new UserManager.LoginResultCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtils.showShortToast(R.string.login_success);
                            }

                            @Override
                            public void onFailed(int code) {

                            }
                        });
                    }
                }
            });

            mmUserLoginedLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.trackEvent(getContext(), "main_click_login");
                    if (!UserManager.getInstance().isLogin()) {
                        UserManager.getInstance().startLogin(getActivity(), new UserManager.LoginResultCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtils.showShortToast(R.string.login_success);
                            }

                            @Override
                            public void onFailed(int code) {

                            }
                        });
                    }
                }
            });

            mUid.setText(getString(R.string.drawer_uid, PrefUtils.getLong("USER_ID", 0L)));
            mLoginAvatar.setImageResource(R.drawable.login_avatar);
            int rewardUnSign = PrefUtils.getInt("user_not_login_sign_reward_tip", 0);
            mLoginText.setText(R.string.facebook_login);
            mUserSignTextView.setText(getString(R.string.members_sign_in, rewardUnSign <= 0 ? "" : "+" + NumberFormatter.formatPoints(rewardUnSign)));
        }
    }

    private void loadMenuCounts() {
        if (UserManager.getInstance().isLogin()) {
            addSubscription(NetUtils.getApiService()
                    .getUnreadMessageCount()
                    .compose(new RequestResultTransformer<Map<String, Integer>>(0))
                    .subscribe(new Action1<RequestResult<Map<String, Integer>>>() {
                        @Override
                        public void call(RequestResult<Map<String, Integer>> result) {
                            if (!isAdded()) {
                                return;
                            }

                            // Unread counts are keyed by notice type: 1, 3 and 5.
                            if (result.code == 0 && result.result != null) {
                                firstNoticeCount = (result.result.get(String.valueOf(1)) == null ? 0 : result.result.get(String.valueOf(1)));
                                secondNoticeCount = (result.result.get(String.valueOf(3)) == null ? 0 : result.result.get(String.valueOf(3)));
                                thirdNoticeCount = (result.result.get(String.valueOf(5)) == null ? 0 : result.result.get(String.valueOf(5)));
                                totalNoticeCount = firstNoticeCount + secondNoticeCount + thirdNoticeCount;
                                refreshNoticeBadge();
                            } else {
                                totalNoticeCount = 0;
                                refreshNoticeBadge();
                            }
                        }
                    }));
        } else {
            totalNoticeCount = 0;
            refreshNoticeBadge();
        }
    }

    private void refreshSignState() {
        if (mUserSignLinearLayout == null || mUserSignedLinearLayout == null) {
            return;
        }

        if (UserManager.getInstance().isLogin() && PrefUtils.getBoolean("USER_SIGN", false)) {
            mUserSignLinearLayout.setVisibility(View.GONE);
            mUserSignedLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mUserSignLinearLayout.setVisibility(View.VISIBLE);
            mUserSignedLinearLayout.setVisibility(View.GONE);
        }
    }

    private void refreshNoticeBadge() {
        int totalCount = totalNoticeCount;
        if (mNotifyActionText != null) {
            mNotifyActionText.setText(NumberFormatter.formatNumber(totalNoticeCount));
            if (totalCount > 0) {
                mNotifyActionText.setVisibility(View.VISIBLE);
            } else {
                mNotifyActionText.setVisibility(View.GONE);
            }
        }

        RxBus.get().post(new NoticeCountEvent(totalCount));
    }

    private void openNotification() {
        Intent intent = new Intent(getContext(), NotificationActivity.class);
        boolean[] points = {firstNoticeCount > 0, secondNoticeCount > 0, thirdNoticeCount > 0};
        intent.putExtra("point_extra", points);
        startActivity(intent);
    }

    private void startActivityAfterLogin(final Class<? extends Activity> cls) {
        if (UserManager.getInstance().isLogin()) {
            ActivityLauncher.startActivity(getContext(), cls);
        } else {
            UserManager.getInstance().startLogin(getActivity(), new UserManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    ActivityLauncher.startActivity(getContext(), cls);
                }

                @Override
                public void onFailed(int code) {

                }
            });
        }
    }

    @OnClick(R.id.myFavorite_layout)
    public void onMyCollections() {
        EventTracker.trackEvent(getContext(), "my_collections");
        startActivityAfterLogin(MyCollectionsActivity.class);
    }

    @OnClick(R.id.myGame_layout)
    public void onMyGame() {
        ActivityLauncher.startActivity(getContext(), MyGameActivity.class);
    }

    @OnClick(R.id.tv_connoisseurs_icon_enter)
    public void onConnoisseurs() {
        Navigator.openConnoisseur(getContext());
    }

    @OnClick(R.id.user_sign_btn)
    public void onUserSign() {
        EventTracker.trackEvent(getActivity(), "user_sign");

        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().startSign(getActivity(), mLoginLayout);
        } else {
            UserManager.getInstance().startLogin(getActivity(), new UserManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    UserManager.getInstance().startSign(getActivity(), mLoginLayout);
                }

                @Override
                public void onFailed(int code) {

                }
            });
        }
    }

    @OnClick(R.id.user_signed_btn)
    public void onUserSigned() {
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().startSign(getActivity(), mLoginLayout);
        } else {
            UserManager.getInstance().startLogin(getActivity(), new UserManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    UserManager.getInstance().startSign(getActivity(), mLoginLayout);
                }

                @Override
                public void onFailed(int code) {

                }
            });
        }
    }

    @OnClick(R.id.recommend_layout)
    public void onRecommend() {
        startActivityAfterLogin(MyRecommendActivity.class);
        EventTracker.trackEvent(getActivity(), "personal_center_my_recommend");
        FunctionLogSync.recordEvent(40001701, 3, 1);
    }

    @OnClick(R.id.iv_drawer_back)
    public void onCloseDrawer() {
        RxBus.get().post(new NewsReadEvent(NewsReadEvent.CLOSE_DRAWER));
    }

    @OnClick(R.id.iv_sidebar_setting)
    public void onOpenSetting() {
        EventTracker.trackEvent(getActivity(), "personal_center_setting");
        FunctionLogSync.recordEvent(40001731, 3, 0);
        ActivityLauncher.startActivity(getActivity(), SettingActivity.class);
    }

    @OnClick(R.id.layout_menu_notify)
    public void onOpenNotice() {
        if (UserManager.getInstance().isLogin()) {
            openNotification();
        } else {
            UserManager.getInstance().startLogin(getActivity(), new UserManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    openNotification();
                }

                @Override
                public void onFailed(int code) {

                }
            });
        }
    }

    @Subscribe
    public void onReadMessage(ReadMessageEvent event) {
        if (totalNoticeCount != 0) {
            switch (event.type) {
                case 1:
                    totalNoticeCount = totalNoticeCount - firstNoticeCount;
                    firstNoticeCount = 0;
                    break;
                case 3:
                    totalNoticeCount = totalNoticeCount - secondNoticeCount;
                    secondNoticeCount = 0;
                    break;
                case 5:
                    totalNoticeCount = totalNoticeCount - thirdNoticeCount;
                    thirdNoticeCount = 0;
                    break;
            }

            refreshNoticeBadge();
        }
    }

    @Subscribe
    public void onLoginChanged(LoginEvent event) {
        loadMenuCounts();
        refreshSignState();
        updateLoginState(event.loggedIn, event.userInfo);
        showConnoisseurGuide();
    }

    @Subscribe
    public void onUserSignChaged(SignResultEvent event) {
        refreshSignState();
    }

    @Subscribe
    public void onUserInfoChange(UserInfoChangedEvent event) {
        updateLoginState(UserManager.getInstance().isLogin(), event.userInfo);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        RxBus.get().unregister(this);
        super.onDestroyView();
    }
}
