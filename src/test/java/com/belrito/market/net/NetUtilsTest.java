package com.belrito.market.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrito.market.bean.AdCard;
import com.belrito.market.bean.AppNewsCard;
import com.belrito.market.bean.Card;
import com.belrito.market.bean.HotAppCard;
import com.belrito.market.bean.Pager;
import com.belrito.market.bean.PostIndex;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.data.DeviceInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The API follows DeviceInfo.apiBaseUrl when it is set after start-up, and its JSON is read into
 * the app's beans.
 */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {
    private HttpServer server;

    private String serve(final String path, final String json) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(path, exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void cardsComeBackAsTheTypeTheirCardTypeNames() throws Exception {
        DeviceInfo.apiBaseUrl = serve("/app/index", "{\"Code\":0,\"Result\":{\"callback\":\"c2\",\"beans\":["
                + "{\"cardType\":0,\"isTop\":true,\"news\":[{\"id\":3,\"title\":\"N\"}]},"
                + "{\"cardType\":1,\"apps\":[]},{\"cardType\":3}]}}");

        RequestResult<Pager<Card>> result = NetUtils.getApiService()
                .getAppIndex(1, 0, 0, new PostIndex(null, null)).toBlocking().single();

        Card[] cards = result.result.beans;
        assertEquals("c2", result.result.callback);
        assertTrue(cards[0] instanceof AppNewsCard);
        assertTrue(cards[0].isTop);
        assertEquals("N", ((AppNewsCard) cards[0]).news[0].title);
        assertTrue(cards[1] instanceof HotAppCard);
        assertTrue(cards[2] instanceof AdCard);
    }

    @Test
    public void aLaterBaseUrlIsFollowedAndVoidResultsAreRead() throws Exception {
        NetUtils.getApiService();
        DeviceInfo.apiBaseUrl = serve("/news/agree", "{\"Code\":7,\"Result\":null}");

        RequestResult<Void> result = NetUtils.getApiService().agreeNews(5).toBlocking().single();
        assertEquals(7, result.code);
        assertNull(result.result);
    }
}
