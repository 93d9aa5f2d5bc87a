/*
 * Shows one hot-game topic taken from the serialized HotGame extra "DETAIL_BEAN". With a non-empty
 * detailUrl, it sets up the toolbar with tagName as its text and adds a HotGameTopicFragment that
 * receives the url as "detail_url" at R.id.content. Otherwise it finishes at once. Choosing the
 * home item acts like back.
 */
package com.belrito.market.ui.hotgame;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.market.R;
import com.belrito.market.bean.HotGame;

public class HotGameTopicDetailActivity extends BaseActivity {

    private HotGame topic;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar_fragment);
        // Binding must come before loadTopicDetail, which uses mToolbar.
        ButterKnife.bind(this);

        loadTopicDetail();
    }

    private void loadTopicDetail(){
        topic =(HotGame) getIntent().getSerializableExtra("DETAIL_BEAN");
        // A missing extra or an empty detailUrl ends the activity before any fragment is added.
        if(topic != null && !TextUtils.isEmpty(topic.detailUrl)){
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle(topic.tagName);
            }

            HotGameTopicFragment fragment = new HotGameTopicFragment();
            Bundle b = new Bundle();
            b.putString("detail_url",topic.detailUrl);
            fragment.setArguments(b);
            getSupportFragmentManager().beginTransaction().replace(R.id.content,fragment).commit();
        }else{
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // The home item is handled above but still falls through to the base implementation.
        return super.onOptionsItemSelected(item);
    }
}
