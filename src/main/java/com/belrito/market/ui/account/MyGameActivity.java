package com.belrito.market.ui.account;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.market.R;
import com.belrito.market.ui.main.FollowFragment;

public class MyGameActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private Unbinder unbinder;
    private FollowFragment followFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_my_game_layout);
        unbinder = ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setSupportActionBar(mToolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.drawer_menu_my_game));
        }

        if (savedInstanceState == null) {
            followFragment = new FollowFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, followFragment)
                    .commit();
        } else {
            followFragment = (FollowFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
