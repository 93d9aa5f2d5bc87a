/*
 * Broadcasts intents with the push action to the app's own package, lets the manifest receiver
 * handle them, and inspects the result through the shadow NotificationManager. The first test
 * sends a type-1 push naming OfferList and expects a notification that opens MainActivity on tab 3
 * carrying the push id. It then sends a type-0 push holding only a stub-server url and expects the
 * title and target fetched from it, with the WebActivity built from it loading the notice page.
 * The second test sends a GiftsDetail push and expects GiftDetailActivity with the push's dataUrl,
 * which then shows the gift's title. Each test starts and stops its own stub server.
 */
package com.belrito.market.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrito.market.R;
import com.belrito.market.ui.common.WebActivity;
import com.belrito.market.ui.gift.GiftDetailActivity;
import com.belrito.market.ui.main.MainActivity;
import com.belrito.stubserver.StubMarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A push message's data reaches NotificationHelper.handleNotificationMessage through the
 * manifest receiver, which shows a notification opening the page it names (an offers tab, a gift,
 * or, for a push that carries only a message's url, the page of the message fetched from it).
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    @Test
    public void pushMessageShowsNotification() throws Exception {
        StubMarketServer server = BusinessTestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Setting the package limits the broadcast to this app, so only its manifest receiver gets
        // it.
        push.setPackage(context.getPackageName());
        push.putExtra("type", "1");
        // Extras arrive as strings; the assertions below expect "5" to come out as the long extra
        // 5L.
        push.putExtra("id", "5");
        push.putExtra("title", "New offers");
        push.putExtra("content", "Earn coins today");
        push.putExtra("pageName", "OfferList");
        context.sendBroadcast(push);
        BusinessTestSupport.waitFor("notification", () -> true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        // The shadow gives back the intent the notification's PendingIntent was made from, so its
        // target and extras can be checked without launching it.
        Intent opened = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing tab extra fail the check instead of passing by chance.
        assertEquals(3, opened.getIntExtra("open_main_activity_tab_index", -1));
        assertEquals(5L, opened.getLongExtra("from_notification", 0L));

        // A type-0 push carries only a url: the message's data is fetched from it.
        manager.cancelAll();
        Intent linked = new Intent("com.google.android.c2dm.intent.RECEIVE");
        linked.setPackage(context.getPackageName());
        linked.putExtra("type", "0");
        // The id 3 in this url reappears below as the notification's from_notification value, so
        // the message must have been fetched from it.
        linked.putExtra("url", server.baseUrl() + "message/detail?id=3");
        context.sendBroadcast(linked);
        // The earlier notification was cancelled just before, so a count of 1 means the linked one
        // has arrived.
        BusinessTestSupport.waitFor("the linked notification", () -> shadowOf(manager).size() == 1);
        Notification message = shadowOf(manager).getAllNotifications().get(0);
        // This push carries no title, so "System notice" can only come from the fetched message.
        assertEquals("System notice", message.extras.getString(Notification.EXTRA_TITLE));
        opened = shadowOf(message.contentIntent).getSavedIntent();
        assertEquals(3L, opened.getLongExtra("from_notification", 0L));
        // Building WebActivity from the saved intent checks that the intent holds enough to show
        // the message: its title in the action bar and the notice page in the WebView.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        assertEquals("System notice", page.getSupportActionBar().getTitle());
        assertEquals(server.baseUrl() + "web/notice?id=1",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        server.stop();
    }

    @Test
    public void giftPushMessageOpensTheGiftScreen() throws Exception {
        StubMarketServer server = BusinessTestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        // The gift url travels unchanged from the push's dataUrl extra into the gift_detail_url
        // extra.
        String giftUrl = server.baseUrl() + "gift/detail?giftId=2";
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.setPackage(context.getPackageName());
        push.putExtra("type", "1");
        push.putExtra("id", "7");
        push.putExtra("title", "A gift for you");
        push.putExtra("content", "Take the gold chest");
        push.putExtra("pageName", "GiftsDetail");
        push.putExtra("dataUrl", giftUrl);
        context.sendBroadcast(push);
        BusinessTestSupport.waitFor("notification", () -> true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Intent opened = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(GiftDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(giftUrl, opened.getStringExtra("gift_detail_url"));

        // The opened screen shows the gift the message names.
        final GiftDetailActivity gift = Robolectric.buildActivity(GiftDetailActivity.class, opened).setup().get();
        final TextView title = (TextView) gift.findViewById(R.id.gift_detail_title);
        // The gift details load asynchronously from that url, so the test polls the title view;
        // contentEquals compares the CharSequence from getText with the string.
        BusinessTestSupport.waitFor("the gift", () -> "Gold chest".contentEquals(title.getText()));
        server.stop();
    }
}
