package com.belrito.market.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrito.market.R;

public class SidebarMenuFragment_ViewBinding<T extends SidebarMenuFragment> implements Unbinder {
    protected T target;

    private View viewMyFavorite;
    private View viewUserSign;
    private View viewUserSigned;
    private View viewConnoisseursEnter;
    private View viewClickGuide;
    private View viewMyGame;
    private View viewRecommend;
    private View viewDrawerBack;
    private View viewSidebarSetting;
    private View viewMenuNotify;

    @UiThread
    public SidebarMenuFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mNotifyActionText = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_notifications, "field 'mNotifyActionText'", TextView.class);
        target.mLoginAvatar = Utils.findRequiredViewAsType(source, R.id.iv_login_avatar, "field 'mLoginAvatar'", ImageView.class);
        target.mUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'mUid'", TextView.class);
        target.mLoginLayout = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'mLoginLayout'", RelativeLayout.class);
        target.mLoginText = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mLoginText'", TextView.class);
        target.mUserSignTextView = Utils.findRequiredViewAsType(source, R.id.user_sign_textview, "field 'mUserSignTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_sign_btn, "field 'mUserSignLinearLayout' and method 'onUserSign'");
        target.mUserSignLinearLayout = Utils.castView(view, R.id.user_sign_btn, "field 'mUserSignLinearLayout'", LinearLayout.class);
        viewUserSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserSign();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_signed_btn, "field 'mUserSignedLinearLayout' and method 'onUserSigned'");
        target.mUserSignedLinearLayout = Utils.castView(view, R.id.user_signed_btn, "field 'mUserSignedLinearLayout'", LinearLayout.class);
        viewUserSigned = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserSigned();
            }
        });
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.mmUserLoginedLinearLayout = Utils.findRequiredViewAsType(source, R.id.sidebar_user_login_layout, "field 'mmUserLoginedLinearLayout'", LinearLayout.class);
        target.mSidebarUserSignLinearLayout = Utils.findRequiredViewAsType(source, R.id.sidebar_user_sign_layout, "field 'mSidebarUserSignLinearLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_connoisseurs_icon_enter, "field 'mImageViewConnoisseursEnter' and method 'onConnoisseurs'");
        target.mImageViewConnoisseursEnter = Utils.castView(view, R.id.tv_connoisseurs_icon_enter, "field 'mImageViewConnoisseursEnter'", ImageView.class);
        viewConnoisseursEnter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConnoisseurs();
            }
        });
        target.mSidebarMenuLayoutList = Utils.findRequiredViewAsType(source, R.id.sidebar_menu_layout_list_view, "field 'mSidebarMenuLayoutList'", LinearLayout.class);
        target.mTextViewConnoisseurName = Utils.findRequiredViewAsType(source, R.id.tv_connoisseurs_name, "field 'mTextViewConnoisseurName'", TextView.class);
        target.mImageViewConnoisseurIcon = Utils.findRequiredViewAsType(source, R.id.tv_connoisseurs_icon, "field 'mImageViewConnoisseurIcon'", ImageView.class);
        target.mSidebarMenuFrameLayout = Utils.findRequiredViewAsType(source, R.id.sidebar_menu_frame_layout, "field 'mSidebarMenuFrameLayout'", FrameLayout.class);
        target.mTextViewGuideLogin = Utils.findRequiredViewAsType(source, R.id.tv_login_guide, "field 'mTextViewGuideLogin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.click_guide_btn1, "method 'onHideGuide'");
        viewClickGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHideGuide();
            }
        });
        view = Utils.findRequiredView(source, R.id.myFavorite_layout, "method 'onMyCollections'");
        viewMyFavorite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyCollections();
            }
        });
        view = Utils.findRequiredView(source, R.id.myGame_layout, "method 'onMyGame'");
        viewMyGame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyGame();
            }
        });
        view = Utils.findRequiredView(source, R.id.recommend_layout, "method 'onRecommend'");
        viewRecommend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRecommend();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_drawer_back, "method 'onCloseDrawer'");
        viewDrawerBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseDrawer();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sidebar_setting, "method 'onOpenSetting'");
        viewSidebarSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpenSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_menu_notify, "method 'onOpenNotice'");
        viewMenuNotify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpenNotice();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNotifyActionText = null;
        target.mLoginAvatar = null;
        target.mUid = null;
        target.mLoginLayout = null;
        target.mLoginText = null;
        target.mUserSignTextView = null;
        target.mUserSignLinearLayout = null;
        target.mUserSignedLinearLayout = null;
        target.mListView = null;
        target.mmUserLoginedLinearLayout = null;
        target.mSidebarUserSignLinearLayout = null;
        target.mImageViewConnoisseursEnter = null;
        target.mSidebarMenuLayoutList = null;
        target.mTextViewConnoisseurName = null;
        target.mImageViewConnoisseurIcon = null;
        target.mSidebarMenuFrameLayout = null;
        target.mTextViewGuideLogin = null;

        viewUserSign.setOnClickListener(null);
        viewUserSign = null;
        viewUserSigned.setOnClickListener(null);
        viewUserSigned = null;
        viewConnoisseursEnter.setOnClickListener(null);
        viewConnoisseursEnter = null;
        viewClickGuide.setOnClickListener(null);
        viewClickGuide = null;
        viewMyFavorite.setOnClickListener(null);
        viewMyFavorite = null;
        viewMyGame.setOnClickListener(null);
        viewMyGame = null;
        viewRecommend.setOnClickListener(null);
        viewRecommend = null;
        viewDrawerBack.setOnClickListener(null);
        viewDrawerBack = null;
        viewSidebarSetting.setOnClickListener(null);
        viewSidebarSetting = null;
        viewMenuNotify.setOnClickListener(null);
        viewMenuNotify = null;

        this.target = null;
    }
}
