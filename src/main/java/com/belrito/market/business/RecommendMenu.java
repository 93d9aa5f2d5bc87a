/*
 * Shows a two-item popup menu beside an app card. The first item's label reads start or install
 * depending on whether the package is installed; the second toggles the follow state. The
 * singleton keeps one PopupWindow, list and adapter, and rebuilds them only when called with a
 * Context other than the one they were built with. The adapter reads the shared items array, which
 * showMenu refills on every call. Following works by flipping app.isFollow and posting
 * AppFollowEvent, which FollowManager handles. sendRecommendEmail opens a prefilled mail composer
 * and falls back to a generic send intent.
 */
package com.belrito.market.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.belrito.commonlib.base.BaseApplication;
import com.belrito.commonlib.util.DensityUtil;
import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.App;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.event.AppFollowEvent;
import com.belrito.market.ui.main.MainActivity;
import com.belrito.market.util.Navigator;

public final class RecommendMenu {

    /**
     * The application context from the constructor, used only by sendRecommendEmail; showMenu uses
     * the anchor view's own context instead.
     */
    private Context context;
    /**
     * Holds the two labels for the latest call; each showMenu overwrites what the shared adapter
     * shows.
     */
    private String[] items;
    /**
     * Reused across calls; the context of its content view decides whether it must be rebuilt.
     */
    private PopupWindow popupWindow;
    private MenuAdapter menuAdapter;
    private ListView listView;

    private static RecommendMenu instance;

    private RecommendMenu() {
        context = BaseApplication.getAppContext();
    }

    public static synchronized RecommendMenu getInstance() {
        if (instance == null) {
            instance = new RecommendMenu();
        }
        return instance;
    }

    public static final int SOURCE_2 = 2;
    public static final int SOURCE_1 = 1;
    public static final int SOURCE_3 = 3;
    public static final int SOURCE_4 = 4;
    public static final int SOURCE_5 = 5;
    public static final int SOURCE_6 = 6;
    public static final int SOURCE_7 = 7;
    public static final int SOURCE_8 = 8;
    public static final int SOURCE_9 = 9;
    public static final int SOURCE_10 = 10;
    public static final int SOURCE_11 = 11;
    public static final int SOURCE_12 = 12;
    public static final int SOURCE_13 = 13;
    public static final int SOURCE_14= 14;
    public static final int SOURCE_100 = 100;
    public static final int SOURCE_101 = 101;
    public static final int SOURCE_102 = 102;
    public static final int SOURCE_103 = 103;
    public static final int SOURCE_104 = 104;
    public static final int SOURCE_105 = 105;
    public static final int SOURCE_106 = 106;
    public static final int SOURCE_107 = 107;
    public static final int SOURCE_108 = 108;
    public static final int POSITION_1 = 1;
    public static final int POSITION_2 = 2;
    public static final int POSITION_3 = 3;
    public static final int POSITION_4 = 4;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int COUNT_2 = 2;
    public static final int COUNT_4 = 4;

    /**
     * A null anchor returns silently. app must be non-null, since its fields are read without a
     * check.
     */
    public void showMenu(final View view, final App app) {
        if (view == null) {
            return;
        }

        final Context context = view.getContext();

        items = new String[2];
        // The label follows DeviceInfo.installedPackages as it stands when the menu opens.
        if (DeviceInfo.installedPackages.containsKey(app.identifier)) {
            items[0] = context.getString(R.string.start);
        } else {
            items[0] = context.getString(R.string.hot_game_menu_title_install);
        }

        if (app.isFollow) {
            items[1] = context.getString(R.string.hot_game_menu_title_followed);
        } else {
            items[1] = context.getString(R.string.hot_game_menu_title_follow);
        }

        // Contexts are compared by identity, so a different activity gets a fresh window and views
        // instead of ones inflated for another activity.
        if (popupWindow == null || popupWindow.getContentView().getContext() != context) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.hot_game_popcontent, null);

            listView = (ListView) contentView.findViewById(R.id.menu_selection);
            // While the popup is showing, menu, back and search keys go to the hosting activity.
            // Down goes to onKeyDown; up dismisses the popup, then goes to onKeyUp. The listener
            // returns false in every case, so the key is never consumed. The cast to Activity
            // requires the anchor view to live in an activity.
            listView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (popupWindow.isShowing()) {
                        boolean isValidKey = (keyCode == KeyEvent.KEYCODE_MENU ||
                                keyCode ==KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH);
                        if (isValidKey) {
                            switch (event.getAction()) {
                                case KeyEvent.ACTION_DOWN:
                                    ((Activity) context).onKeyDown(keyCode, event);
                                    break;
                                case KeyEvent.ACTION_UP:
                                    popupWindow.dismiss();
                                    ((Activity) context).onKeyUp(keyCode, event);
                                    break;
                            }
                        }
                    }

                    return false;
                }
            });

            popupWindow = new PopupWindow(contentView,
                    context.getResources().getDimensionPixelSize(R.dimen.hot_game_menu_width),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Created once per window, and getView reads the items field each time.
            menuAdapter = new MenuAdapter();
            listView.setAdapter(menuAdapter);
        }

        // Replaced on every call so the listener captures this call's app and context rather than
        // an earlier one.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Rechecked at click time. The installed branch calls openDownloadLink,
                        // the other calls recordDownload, both with the app's downloadUrl.
                        if (DeviceInfo.installedPackages.containsKey(app.identifier)) {
                            Navigator.openDownloadLink(context, app.downloadUrl);
                        } else {
                            Navigator.recordDownload(context, app.downloadUrl);
                        }
                        EventTracker.trackEvent(context, "app_recommend_card_more_menu_install_click");

                        break;
                    case 1:
                        // The flip happens before the event is posted, and FollowManager.onFollow
                        // reads app.isFollow to choose follow or unfollow.
                        app.isFollow = !app.isFollow;
                        // The index follow events are tracked only when the menu was opened from
                        // MainActivity.
                        if (context instanceof MainActivity) {
                            EventTracker.trackEvent(context, app.isFollow ? "index_follow" : "index_unfollow");
                        }
                        RxBus.get().post(new AppFollowEvent(app));
                        EventTracker.trackEvent(context, "app_recommend_card_more_menu_follow_click");

                        break;
                    default:

                        break;
                }

                // Every click dismisses the popup, including positions other than 0 and 1.
                popupWindow.dismiss();
            }
        });

        // Calling again while the popup is open closes it instead of reopening, so the same button
        // toggles the menu.
        if (popupWindow.isShowing()) {
            popupWindow.setFocusable(false);
            popupWindow.dismiss();
            return;
        }

        int[] pos = computeMenuPosition(context, view);

        popupWindow.setOutsideTouchable(true);
        // Transparent background; together with setOutsideTouchable it lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(view, Gravity.START | Gravity.TOP,
                pos[0], pos[1]);
        // Focus is set after showing, and update() applies it to the window already on screen, so
        // the list can receive the key events handled above.
        popupWindow.setFocusable(true);
        popupWindow.update();
    }

    /**
     * Returns the screen x and y of the popup's top-left corner. At 3 px per dp, pp is 210 and pw
     * is 360. On a 1080 x 1920 screen with the anchor top at 1500 and height 100, the room below
     * is 320, which is at least 210. So x = 1080 - 360 - 24 = 696 and y = 1600 - 54 = 1546. With
     * the anchor top at 1700, the room is 120, so y = 1700 - 210 = 1490.
     */
    private int[] computeMenuPosition(Context context, View v) {
        int [] pos = new int[2];

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int anHeight=v.getHeight();
        int idHeight= DensityUtil.getScreenHeight(v.getContext());
        int idWidth=DensityUtil.getScreenWidth(v.getContext());
        int pp=DensityUtil.dp2px(context, 70.0f);
        int pw=DensityUtil.dp2px(context, 120.0f);
        // show below the anchor when there is enough room under it, else above
        boolean isDown=(idHeight-location[1]-anHeight)>=pp;

        if (isDown) {
            pos[0] = idWidth-pw;
            pos[1] = location[1] + anHeight;
            pos[1] -= DensityUtil.dp2px(context, 18.0f);
        } else {
            pos[0] = idWidth-pw;
            pos[1] = location[1] - pp;
        }
        pos[0] -= DensityUtil.dp2px(context, 8.0f);


        return pos;
    }

    private static class MenuItemHolder {
        TextView label;
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while items is unset.
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String gameInfo = items[position];

            // A new holder is made on every call, but it is replaced by the stored tag when
            // convertView is recycled.
            MenuItemHolder holder = new MenuItemHolder();

            Context context = parent.getContext();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.hot_game_popcontent_item, parent, false);
                holder.label = (TextView) convertView.findViewById(R.id.item_name);
                convertView.setTag(holder);
            } else {
                holder = (MenuItemHolder) convertView.getTag();
            }

            holder.label.setText(gameInfo);

            return convertView;
        }
    }

    public void sendRecommendEmail() {
        String userInfo = "";
        // The uid line is added only when a nonzero USER_ID is stored; e.g. id 42 puts the
        // formatted uid string and two newlines ahead of the body.
        long userId = PrefUtils.getLong("USER_ID", 0L);
        if (userId != 0) {
            userInfo += context.getString(R.string.app_recommend_email_uid, String.valueOf(userId)) + "\n\n";
        }

        try {
            // ACTION_SENDTO with a mailto URI targets mail apps only. If none handles it,
            // startActivity throws and the fallback below runs.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:games@support.example"));
            // NEW_TASK is needed because this context is the application context, not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_recommend_email_title));
            intent.putExtra(Intent.EXTRA_TEXT, userInfo + context.getString(R.string.app_recommend_email_name) + "\n\n" +
                    context.getString(R.string.app_recommend_email_reason) + "\n\n" + context.getString(R.string.app_recommend_email_screenshot));
            context.startActivity(intent);
        } catch(Exception e) {
            // fall back to a plain send intent when no mail app handles mailto
            try {
                Intent modIntent = new Intent(Intent.ACTION_SEND);
                modIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                modIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"games@support.example"});
                modIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_recommend_email_title));
                modIntent.putExtra(Intent.EXTRA_TEXT, userInfo + context.getString(R.string.app_recommend_email_name) + "\n\n" +
                        context.getString(R.string.app_recommend_email_reason) + "\n\n" + context.getString(R.string.app_recommend_email_screenshot));
                // The text/html type offers any app that accepts it; if none exists, the toast
                // reports the failure.
                modIntent.setType("text/html");
                context.startActivity(modIntent);
            } catch(Exception e2) {
                ToastUtils.showShortToast(R.string.share_fail);
            }
        }
    }

}
