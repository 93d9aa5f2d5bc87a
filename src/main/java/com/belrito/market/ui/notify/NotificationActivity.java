/*
 * Shows the user's messages in a tabbed pager, with one list fragment per entry of MESSAGE_TYPES
 * and the tab position used as the shared index into the types, the unread flags and the tab
 * titles. The intent's boolean array says which tabs hold unread messages, and such a tab's title
 * uses the unread format. When a flagged tab is selected, or is showing when the page opens, its
 * flag is cleared, its title is rewritten and a ReadMessageEvent for its type is posted on RxBus.
 * Each list fragment pages through the message list with the cursor returned by the previous
 * response. Tapping a message opens a redirect by its page name or a web page by its detail
 * address.
 */
package com.belrito.market.ui.notify;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.belrito.commonlib.base.BaseActivity;
import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.R;
import com.belrito.market.bean.NotificationMessage;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostCallback;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.event.ReadMessageEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.ui.common.BasePagedListFragment;
import com.belrito.market.ui.common.TextRowAdapter;
import com.belrito.market.util.Navigator;
import com.belrito.market.util.NumberFormatter;
import com.hwangjr.rxbus.RxBus;

import rx.functions.Action1;

/**
 * The message list (/message/list), one tab per message type the drawer counts. The drawer's
 * point_extra flags mark the tabs that hold unread messages; opening such a tab posts
 * ReadMessageEvent so the drawer drops that count.
 */
public class NotificationActivity extends BaseActivity {

    public static final String EXTRA_POINTS = "point_extra";

    /**
     * The message types, in the order of the drawer's point_extra flags.
     */
    private static final int[] MESSAGE_TYPES = {1, 3, 5};

    /**
     * One flag per MESSAGE_TYPES entry, by tab position; true means the tab shows the unread title
     * and its first selection posts a ReadMessageEvent.
     */
    private boolean[] points;
    /**
     * Indexed by pager position in tabTitle, so the resource array needs an entry for every
     * message type.
     */
    private String[] titles;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.other_notification_title);

        points = getIntent().getBooleanArrayExtra(EXTRA_POINTS);
        // A missing or short array is replaced by all-false flags, so no tab is marked unread and
        // nothing is posted; for example, a two-flag array is dropped whole rather than padded,
        // and a longer array is kept with its extra flags never read.
        if (points == null || points.length < MESSAGE_TYPES.length) {
            points = new boolean[MESSAGE_TYPES.length];
        }
        titles = getResources().getStringArray(R.array.other_notification_tabs);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_notification);
        // The position passed to each method also indexes points and titles, so MESSAGE_TYPES, the
        // flags and the title array must stay in the same order.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return NotificationListFragment.newInstance(MESSAGE_TYPES[position]);
            }

            @Override
            public int getCount() {
                return MESSAGE_TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitle(position);
            }
        });
        // The listener only reports page changes made after it is added, which is why the page
        // showing at start is marked separately at the end of onCreate.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markRead(position);
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The tabs are created here from getPageTitle, so flagged tabs show the unread title from
        // the start; markRead runs after this because it looks the tab up by position.
        tabLayout.setupWithViewPager(viewPager);
        markRead(viewPager.getCurrentItem());
    }

    private CharSequence tabTitle(int position) {
        // The unread form passes the plain title into the other_notification_unread format string.
        return points[position] ? getString(R.string.other_notification_unread, titles[position]) : titles[position];
    }

    /**
     * Clears a tab's flag only once; later selections of the same tab return early, so each tab
     * posts at most one event for this flags array.
     */
    private void markRead(int position) {
        if (!points[position]) {
            return;
        }
        points[position] = false;
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.setText(tabTitle(position));
        }
        // The event carries the message type, not the position: selecting position 1 posts type 3.
        RxBus.get().post(new ReadMessageEvent(MESSAGE_TYPES[position]));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One message type's list, loaded a page at a time with a cursor.
     */
    public static class NotificationListFragment extends BasePagedListFragment<NotificationMessage> {

        private static final String ARG_MESSAGE_TYPE = "MESSAGE_TYPE";

        private int messageType;
        /**
         * Cursor for the next page; null before the first response, and sent back with each
         * request through PostCallback.
         */
        private String lastCallback;

        public static NotificationListFragment newInstance(int messageType) {
            NotificationListFragment fragment = new NotificationListFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_MESSAGE_TYPE, messageType);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setRefreshEnabled(false);
            messageType = getArguments().getInt(ARG_MESSAGE_TYPE);
            if (!initialized) {
                loadPage();
            }
        }

        @Override
        protected void onReload() {
            // Reload and load more both go through loadPage, so a reload after a failure asks
            // again for the page that failed, since the cursor did not move.
            loadPage();
        }

        @Override
        protected void onLoadMore() {
            loadPage();
        }

        private void loadPage() {
            addSubscription(NetUtils.getApiService().getMessageList(messageType, new PostCallback(lastCallback))
                    .compose(new RequestResultTransformer<Pager<NotificationMessage>>())
                    .subscribe(new Action1<RequestResult<Pager<NotificationMessage>>>() {
                        @Override
                        public void call(RequestResult<Pager<NotificationMessage>> result) {
                            // The cursor only advances on code 0 with a body; the result still
                            // goes to onLoadMoreResult either way, so the base class sees failures
                            // too.
                            if (result.code == 0 && result.result != null) {
                                lastCallback = result.result.callback;
                            }
                            onLoadMoreResult(result);
                        }
                    }));
        }

        @Override
        protected BaseRecyclerAdapter createAdapter() {
            MessageAdapter messageAdapter = new MessageAdapter();
            messageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NotificationMessage>() {
                @Override
                public void onItemClick(View view, NotificationMessage data) {
                    // A page name takes precedence and is opened with the address and title;
                    // otherwise the address is opened as a web page, and a message with neither
                    // ignores the tap.
                    if (!TextUtils.isEmpty(data.pageName)) {
                        Navigator.openRedirect(getContext(), data.pageName, data.detailUrl, data.title);
                    } else if (!TextUtils.isEmpty(data.detailUrl)) {
                        Navigator.openWebPage(getContext(), data.detailUrl, data.title);
                    }
                }

                @Override
                public void onItemLongClick(View view, NotificationMessage data) {

                }
            });
            return messageAdapter;
        }
    }

    static class MessageAdapter extends TextRowAdapter<NotificationMessage> {

        @Override
        protected void bindViewHolder(NotificationMessage item, TextRowAdapter.ItemHolder holder, int position) {
            holder.title.setText(item.title);
            // Unread messages are shown in bold.
            holder.title.setTypeface(null, item.isRead ? Typeface.NORMAL : Typeface.BOLD);
            holder.info.setText(item.content);
            // A publish time of zero or less leaves the time blank.
            holder.time.setText(item.publishTime > 0 ? NumberFormatter.formatTimeAgo(item.publishTime) : "");
        }
    }
}
