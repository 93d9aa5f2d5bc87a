package com.belrito.market.ui.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.market.R;

/**
 * A toolbar with a back arrow above one FrameLayout (R.id.content) that subclasses fill with a
 * fragment. Subclasses may give their own layout through getLayoutId; it must hold the same two
 * views.
 */
public class BaseSimpleFragmentActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.content)
    FrameLayout mContentLayout;

    protected int getLayoutId() {
        return R.layout.base_simple_fragment_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * A title that a subclass set on the toolbar in onCreate becomes the activity's title, so the
     * activity's label, which onPostCreate hands to the action bar, does not replace it.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        setTitle(mToolbar.getTitle());
        super.onPostCreate(savedInstanceState);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
