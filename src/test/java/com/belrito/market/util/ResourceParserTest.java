/*
 * Pins how ResourceParser's static methods read query parameters from full link strings into
 * result objects. The cases cover defaults when a value is missing, empty or not a number, ids too
 * large for an int, percent-decoding and the type chosen for view logs.
 */
package com.belrito.market.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Query parameters of server links: defaults for missing numbers, long ids, download links and
 * view logs.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceParserTest {

    @Test
    public void missingOrBadNumbersKeepTheirDefaults() {
        // "x" is not a number, so position keeps 0; positionIndex is absent and gets 1.
        ResourceParser.PositionParams position = ResourceParser.parsePositionParams("http://h/a?position=x");
        assertEquals(0, position.position);
        assertEquals(1, position.positionIndex);

        ResourceParser.ResourceParams res = ResourceParser.parseResParams("http://h/a?resId=12&keyword=");
        assertEquals(12L, res.id);
        // resType is absent and defaults to 2; the empty keyword gives null rather than "".
        assertEquals(2, res.resType);
        assertNull(res.keyword);

        // The id comes from giftId (9), not from the id parameter (4).
        ResourceParser.ResourceParams gift = ResourceParser.parseGiftParams("http://h/g?giftId=9&id=4&position=3&positionIndex=5");
        assertEquals(9L, gift.id);
        assertEquals(3, gift.position);
        assertEquals(5, gift.positionIndex);
    }

    @Test
    public void idsBeyondIntRangeAreParsed() {
        // Each value is above Integer.MAX_VALUE (2147483647), so these ids must be parsed as long.
        ResourceParser.ParsedUrl comment = ResourceParser.parseCommentParams(
                "http://h/c?resId=3000000001&resType=1&commentId=3000000002&userId=3000000003");
        assertEquals(3000000001L, comment.resId);
        assertEquals(1, comment.resType);
        assertEquals(3000000002L, comment.commentId);
        assertEquals(3000000003L, comment.userId);

        ResourceParser.IdentifierParams identifier = ResourceParser.parseIdentifierParams(
                "http://h/d?id=5&identifier=com.game&fromResId=3000000004");
        assertEquals("com.game", identifier.identifier);
        assertEquals(3000000004L, identifier.fromResId);
    }

    @Test
    public void downloadLinkAndViewLogParams() {
        // identifier fills packageName and id fills appId; downloadUrl arrives percent-encoded and
        // comes out decoded; appIcon is absent, so it is null.
        ResourceParser.UrlParams params = ResourceParser.parseUrl("http://h/app/download?id=42&identifier=com.game"
                + "&versionCode=7&versionName=1.2&appName=Game&downloadUrl=market%3A%2F%2Fdetails%3Fid%3Dcom.game");
        assertEquals("com.game", params.packageName);
        assertEquals(42L, params.appId);
        assertEquals(7, params.versionCode);
        assertEquals("market://details?id=com.game", params.downloadUrl);
        assertNull(params.appIcon);

        // No type parameter is given, yet type is 2; position=4 lands in category, and source is
        // 1.
        ResourceParser.ViewLogInfo news = ResourceParser.parseViewLog("http://h/n?id=1&title=Hi&position=4");
        assertEquals(2, news.type);
        assertEquals("Hi", news.title);
        assertEquals(4, news.category);
        assertEquals(1, news.source);
        // parseViewLogFromUrl picks the type from the link: a giftId gives 4, and resType=1 gives
        // 1.
        assertEquals(4, ResourceParser.parseViewLogFromUrl("http://h/gift?giftId=1").type);
        assertEquals(1, ResourceParser.parseViewLogFromUrl("http://h/app?resType=1").type);
    }
}
