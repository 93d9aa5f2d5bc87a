/*
 * Reads an App and a strategy type from the launching intent, titles the toolbar with a
 * type-specific prefix plus the app name, and places one fragment into R.id.content. TYPE_TAG
 * leads to TopTagsFragment with the parent and child tag ids passed on. Every other type leads to
 * NewsFragment with a NEWS_TYPE code derived from the type. The options menu adds a search action
 * that opens SearchActivity.
 */
package com.belrito.market.ui.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.belrito.commonlib.util.ActivityLauncher;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.ui.common.BaseSimpleFragmentActivity;
import com.belrito.market.ui.search.SearchActivity;

public class StrategiesActivity extends BaseSimpleFragmentActivity {
    /**
     * Intent extra key for the strategy type; a missing extra defaults to TYPE_GUIDE.
     */
    public static final String STRATEGY_TYPE = "STRATEGY_TYPE";

    public static final int TYPE_GUIDE = 0;
    public static final int TYPE_TAG = 1;
    public static final int TYPE_NEWS = 2;
    public static final int TYPE_REVIEW = 3;
    public static final String PARENT_TAG_ID = "PARENT_TAG_ID";
    public static final String CHILD_TAG_ID = "CHILD_TAG_ID";
    private App app;
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // app is dereferenced for its name just below, so the intent must carry "DETAIL_BEAN" or
        // onCreate throws.
        app = (App) getIntent().getSerializableExtra("DETAIL_BEAN");
        type = getIntent().getIntExtra(STRATEGY_TYPE, TYPE_GUIDE);

        // TYPE_TAG has no title branch of its own, so it falls through to the guide title.
        if (type == TYPE_NEWS) {
            getToolbar().setTitle(getString(R.string.news_title) + app.name);
        } else if (type == TYPE_REVIEW) {
            getToolbar().setTitle(getString(R.string.review_title) + app.name);
        } else {
            getToolbar().setTitle(getString(R.string.guide_title) + app.name);
        }

        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;

        if (type == TYPE_TAG) {
            EventTracker.trackEvent(getActivityContext(), "enter_tag_detail");
            fragment = new TopTagsFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("DETAIL_BEAN", app);
            // Absent ids arrive as 0, which TopTagsFragment treats as "no parent chosen" and
            // replaces with the first top tag.
            arguments.putLong(PARENT_TAG_ID, getIntent().getLongExtra(PARENT_TAG_ID, 0));
            arguments.putLong(CHILD_TAG_ID, getIntent().getLongExtra(CHILD_TAG_ID, 0));
            fragment.setArguments(arguments);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, fragment)
                    .commit();
        } else {
            fragment = new NewsFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("DETAIL_BEAN", app);
            // Maps strategy type to the NEWS_TYPE code: news gives 1, review gives 2, and anything
            // else gives 4, e.g. TYPE_REVIEW (3) sends 2.
            if (type == TYPE_NEWS) {
                arguments.putInt(NewsFragment.NEWS_TYPE, 1);
            } else if (type == TYPE_REVIEW) {
                arguments.putInt(NewsFragment.NEWS_TYPE, 2);
            } else {
                arguments.putInt(NewsFragment.NEWS_TYPE, 4);
            }
            fragment.setArguments(arguments);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // After launching search, the item still goes on to super, so the base class also sees
            // the selection.
            case R.id.action_search:
                ActivityLauncher.startActivity(this, SearchActivity.class);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
