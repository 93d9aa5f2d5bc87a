package com.belrito.market.ui.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.ui.common.BaseSimpleFragmentActivity;

public class AccountDetailActivity extends BaseSimpleFragmentActivity {

    public static final int FILTER_ALL = 0;
    public static final int FILTER_INCOME = 1;
    public static final int FILTER_PAYOUT = 2;

    public static final String EXTRA_DEFAULT_FILTER_TYPE = "DEFAULT_FILTER_TYPE";
    private int checkedId;
    private AccountDetailFragment allFragment;
    private AccountDetailFragment incomeFragment;
    private AccountDetailFragment payoutFragment;
    private AccountDetailFragment currentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int filterType = getIntent().getIntExtra(EXTRA_DEFAULT_FILTER_TYPE, FILTER_ALL);
        Bundle allArgs = new Bundle();
        allArgs.putInt(AccountDetailFragment.ARG_FILTER_TYPE, FILTER_ALL);
        if (filterType == FILTER_ALL){
            allArgs.putBoolean(AccountDetailFragment.ARG_DEFAULT_SHOW,true);
        }
        allFragment = new AccountDetailFragment();
        allFragment.setArguments(allArgs);
        Bundle incomeArgs = new Bundle();
        incomeArgs.putInt(AccountDetailFragment.ARG_FILTER_TYPE, FILTER_INCOME);
        if (filterType == FILTER_INCOME){
            incomeArgs.putBoolean(AccountDetailFragment.ARG_DEFAULT_SHOW,true);
        }
        incomeFragment = new AccountDetailFragment();
        incomeFragment.setArguments(incomeArgs);
        Bundle payoutArgs = new Bundle();
        payoutArgs.putInt(AccountDetailFragment.ARG_FILTER_TYPE, FILTER_PAYOUT);
        if (filterType == FILTER_PAYOUT){
            payoutArgs.putBoolean(AccountDetailFragment.ARG_DEFAULT_SHOW,true);
        }
        payoutFragment = new AccountDetailFragment();
        payoutFragment.setArguments(payoutArgs);
        // After a device turn the restored list is kept, and its filter is the one shown.
        AccountDetailFragment restored = (AccountDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (restored != null) {
            filterType = restored.getArguments().getInt(AccountDetailFragment.ARG_FILTER_TYPE, filterType);
        }
        switch (filterType){
            case FILTER_ALL:
                checkedId = R.id.rb_filter_all;
                if (restored != null) allFragment = restored;
                currentFragment = allFragment;
                break;
            case FILTER_INCOME:
                checkedId = R.id.rb_filter_income;
                if (restored != null) incomeFragment = restored;
                currentFragment = incomeFragment;
                break;
            case FILTER_PAYOUT:
                checkedId = R.id.rb_filter_payout;
                if (restored != null) payoutFragment = restored;
                currentFragment = payoutFragment;
                break;
        }
        if (restored == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, currentFragment)
                    .commit();
        }


    }

    private void showFilterPopup(View anchor){
        View popupView = LayoutInflater.from(getActivityContext()).inflate(R.layout.popup_filter,null);
        RadioGroup filterGroup = (RadioGroup) popupView.findViewById(R.id.rg_filter);
        filterGroup.check(checkedId);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                checkedId = id;
                group.post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                });
                switch (checkedId) {
                    case R.id.rb_filter_all:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content, allFragment)
                                .commit();
                        break;
                    case R.id.rb_filter_income:
                        EventTracker.trackEvent(getActivityContext(), "account_detail_filter_income");
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content, incomeFragment)
                                .commit();
                        break;
                    case R.id.rb_filter_payout:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content, payoutFragment)
                                .commit();
                        break;
                }
            }
        });

        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivityContext(), android.R.color.transparent));
        popupWindow.showAsDropDown(anchor);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.account_detail, menu);
        MenuItem item = menu.findItem(R.id.action_filter);
        TextView filterView  = (TextView) item.getActionView().findViewById(R.id.tv_filter);
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(getActivityContext(), "account_detail_click_filter");
                showFilterPopup(v);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
