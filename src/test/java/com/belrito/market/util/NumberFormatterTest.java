/*
 * Pins the output of NumberFormatter's static helpers for given inputs. The Robolectric runner
 * supplies the Context whose string resources formatTimeAgo's results are compared against.
 */
package com.belrito.market.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.belrito.market.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Display rules for counts, decimals, sizes and elapsed time.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberFormatterTest {

    @Test
    public void numbersAndSizes() {
        assertEquals("1,234,567", NumberFormatter.formatNumber(1234567));
        assertEquals("1,000P", NumberFormatter.formatPoints(1000));
        // Counts above the cap show as "99"; the result is a CharSequence, hence toString.
        assertEquals("99", NumberFormatter.formatBadgeCount(150).toString());
        assertEquals("1.5", NumberFormatter.formatDecimal(1.5f));
        // Values that round to zero print as "0" with no minus sign.
        assertEquals("0", NumberFormatter.formatDecimal(-0.001f));
        // 1536 / 1024 = 1.5, shown with two decimals; 512 is below 1024 and stays in bytes; false
        // drops the "B" from the unit.
        assertEquals("1.50KB", NumberFormatter.formatFileSize(1536, true));
        assertEquals("512B", NumberFormatter.formatFileSize(512, true));
        assertEquals("2.00M", NumberFormatter.formatFileSize(2 * 1024 * 1024, false));
        // The arrays pair by index, "ab"→"w" and "d"→"t", so "abcde" becomes "w"+"c"+"t"+"e".
        assertEquals("wcte", NumberFormatter.replaceEach("abcde", new String[]{"ab", "d"}, new String[]{"w", "t"}));
    }

    @Test
    public void timeAgoTruncatesToTheLargestUnit() {
        Context context = RuntimeEnvironment.getApplication();
        // formatTimeAgo takes seconds, not milliseconds.
        long now = System.currentTimeMillis() / 1000;
        assertEquals(context.getString(R.string.time_interval_just), NumberFormatter.formatTimeAgo(now - 60));
        assertEquals(context.getString(R.string.time_interval_minute, 10L), NumberFormatter.formatTimeAgo(now - 600));
        // 3 h 100 s truncates to 3 hours; below, 36 h gives 1 day and 800 days gives 2 years.
        assertEquals(context.getString(R.string.time_interval_hour, 3L), NumberFormatter.formatTimeAgo(now - 3 * 3600 - 100));
        assertEquals(context.getString(R.string.time_interval_day, 1L), NumberFormatter.formatTimeAgo(now - 36 * 3600));
        assertEquals(context.getString(R.string.time_interval_year, 2L), NumberFormatter.formatTimeAgo(now - 800L * 24 * 3600));
    }

    @Test
    public void lazyImagesKeepTheirUrlsAsWritten() {
        // The src moves to data-original, a placeholder src is added and the tag is wrapped in an
        // img_parent div. "$1" is kept as written, not read as a regex group reference.
        assertEquals("<div class=\"img_parent\"><img data-original=\"http://cdn.example/a$1.png\"  src=\"image_bg_click.png\"></div>",
                NumberFormatter.wrapLazyImages("<img src=\"http://cdn.example/a$1.png\">"));
    }
}
