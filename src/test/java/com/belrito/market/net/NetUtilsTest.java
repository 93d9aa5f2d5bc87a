/*
 * Calls the API service from NetUtils against the stub market server. Each observable passes
 * through RequestResultTransformer with no delay, and the test blocks for its single result. setUp
 * builds the service before pointing DeviceInfo.apiBaseUrl at the stub, so the tests show that
 * requests follow a base url set after the service was created.
 */
package com.belrito.market.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrito.market.bean.AppNewsCard;
import com.belrito.market.bean.Card;
import com.belrito.market.bean.HotAppCard;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostIndex;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.Startup;
import com.belrito.market.data.DeviceInfo;
import com.belrito.stubserver.StubMarketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The API follows DeviceInfo.apiBaseUrl set after start-up to the stub market server, and its answers
 * come back through RequestResultTransformer as filled beans.
 */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {
    private StubMarketServer server;

    @Before
    public void setUp() {
        // The service is created first on purpose; setting apiBaseUrl afterwards is the case under
        // test.
        NetUtils.getApiService();
        server = StubMarketServer.start();
        DeviceInfo.apiBaseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T> RequestResult<T> call(rx.Observable<RequestResult<T>> request) {
        // toBlocking().single() waits for the result and fails unless exactly one item is emitted.
        return request.compose(new RequestResultTransformer<T>(0, null, false)).toBlocking().single();
    }

    @Test
    public void startupComesBackFilled() {
        RequestResult<Startup> result = call(NetUtils.getApiService().getStartup(0));

        assertEquals(0, result.code);
        assertEquals("termsService", result.result.acts[0].key);
        // The urls the stub returns are rooted at its own base url.
        assertTrue(result.result.acts[0].url.startsWith(server.baseUrl()));
    }

    @Test
    public void indexCardsComeBackAsTheTypeTheirCardTypeNames() {
        RequestResult<Pager<Card>> result = call(NetUtils.getApiService().getAppIndex(1, 0, 0, new PostIndex(null, null)));

        Card[] cards = result.result.beans;
        // The first card must be an AppNewsCard with a named app, and at least one card anywhere
        // in the page must be a HotAppCard.
        assertTrue(cards[0] instanceof AppNewsCard);
        assertTrue(((AppNewsCard) cards[0]).app.name.length() > 0);
        boolean hotApps = false;
        for (Card card : cards) {
            hotApps |= card instanceof HotAppCard;
        }
        assertTrue(hotApps);
    }
}
