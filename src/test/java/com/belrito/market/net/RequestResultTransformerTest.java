/*
 * Runs RequestResultTransformer over Observables built in the test, with no network. A
 * JsonParseException becomes code -901 and an IOException becomes -902, each keeping its message
 * as errorDesc, while a success passes through with no errorDesc. Code 30005 passes through
 * unchanged and shows the api_deprecated toast. A delay argument of 300 holds the result back for
 * at least 300 ms.
 */
package com.belrito.market.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrito.market.R;
import com.belrito.market.bean.RequestResult;
import com.google.gson.JsonParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import rx.Observable;

/**
 * Errors become result codes, a deprecated API is told to the user, and results are held back
 * for the minimum delay.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestResultTransformerTest {

    private static RequestResult<String> run(Observable<RequestResult<String>> source, int delayMillis) {
        // Applies the transformer with the given delay and blocks for its single result.
        return source.compose(new RequestResultTransformer<String>(delayMillis, null, false))
                .toBlocking().single();
    }

    private static RequestResult<String> result(int code) {
        // Only the code is set; every other field keeps its default.
        RequestResult<String> result = new RequestResult<>();
        result.code = code;
        return result;
    }

    @Test
    public void errorsBecomeCodes() {
        RequestResult<String> parse = run(Observable.<RequestResult<String>>error(new JsonParseException("bad json")), 0);
        assertEquals(-901, parse.code);
        assertEquals("bad json", parse.errorDesc);

        RequestResult<String> network = run(Observable.<RequestResult<String>>error(new IOException("refused")), 0);
        assertEquals(-902, network.code);
        assertEquals("refused", network.errorDesc);

        RequestResult<String> ok = run(Observable.just(result(0)), 0);
        assertEquals(0, ok.code);
        assertNull(ok.errorDesc);
    }

    @Test
    public void deprecatedApiCodeShowsAToast() {
        RequestResult<String> deprecated = run(Observable.just(result(30005)), 0);
        // Idling the main looper runs the work posted to it, so the toast exists before its text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(30005, deprecated.code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.api_deprecated),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultIsHeldForTheMinimumDelay() {
        // Wall-clock time around the blocking call must be at least the 300 ms delay passed in.
        long start = System.currentTimeMillis();
        run(Observable.just(result(0)), 300);
        assertTrue(System.currentTimeMillis() - start >= 300);
    }
}
