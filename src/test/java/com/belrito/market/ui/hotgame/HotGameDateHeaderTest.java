/*
 * Builds four App rows by hand and feeds them to HotGameDetailAdapter without a server: two rows
 * on one day, one minute apart, and two on the day before. It checks the adapter's date grouping
 * in two ways. The header bound for position 2 must show that row's day as yyyy-MM-dd. getHeaderId
 * must agree within a day and differ across the two days.
 */
package com.belrito.market.ui.hotgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.belrito.market.R;
import com.belrito.market.bean.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The date headers of a grouped hot game detail list: the rows of one day share a header, which
 * shows that day's date.
 */
@RunWith(RobolectricTestRunner.class)
public class HotGameDateHeaderTest {

    @Test
    public void rowsOfOneDayShareTheirDateHeader() {
        long day1 = 1796913600L;
        // bindTime is in seconds, so day2 lies exactly one day (86400 s) before day1.
        long day2 = day1 - 86400L;
        List<App> apps = new ArrayList<>();
        // Positions 0 and 1 fall on day1 and positions 2 and 3 on day2, each pair 60 seconds
        // apart.
        long[] times = {day1, day1 + 60, day2, day2 + 60};
        for (int i = 0; i < times.length; i++) {
            App app = new App();
            app.id = i + 1;
            app.name = "App " + (i + 1);
            app.bindTime = times[i];
            apps.add(app);
        }

        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // The adapter is never attached to the list. The RecyclerView only serves as the parent
        // for inflating the header view.
        HotGameDetailAdapter adapter = new HotGameDetailAdapter(null);
        adapter.addAll(apps);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        TextView header = (TextView) adapter.onCreateHeaderViewHolder(list).itemView;
        adapter.onBindHeaderViewHolder(new HotGameDetailAdapter.HeaderViewHolder(header), 2);
        // Multiplies bindTime by 1000 because Date takes milliseconds. The format uses the JVM's
        // default time zone, as the adapter's text is expected to.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(day2 * 1000L)), header.getText().toString());
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertTrue(adapter.getHeaderId(1) != adapter.getHeaderId(2));
        assertEquals(adapter.getHeaderId(2), adapter.getHeaderId(3));
    }
}
