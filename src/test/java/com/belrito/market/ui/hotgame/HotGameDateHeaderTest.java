package com.belrito.market.ui.hotgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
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

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

/**
 * The date headers of a grouped hot game detail list: the first row of each day gets room for a
 * header with that day's date, the other rows of the day none.
 */
@RunWith(RobolectricTestRunner.class)
public class HotGameDateHeaderTest {

    @Test
    public void firstRowOfEachDayGetsItsDateHeader() {
        long day1 = 1796913600L;
        long day2 = day1 - 86400L;
        List<App> apps = new ArrayList<>();
        long[] times = {day1, day1 + 60, day2, day2 + 60};
        for (int i = 0; i < times.length; i++) {
            App app = new App();
            app.id = i + 1;
            app.name = "App " + (i + 1);
            app.bindTime = times[i];
            apps.add(app);
        }

        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        HotGameDetailAdapter adapter = new HotGameDetailAdapter(null);
        adapter.addAll(apps);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
        list.addItemDecoration(decoration);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        list.draw(new Canvas(Bitmap.createBitmap(480, 3000, Bitmap.Config.ARGB_8888)));

        assertEquals(4, list.getChildCount());
        int[] tops = new int[4];
        for (int i = 0; i < 4; i++) {
            Rect offsets = new Rect();
            decoration.getItemOffsets(offsets, list.getChildAt(i), list, new RecyclerView.State());
            tops[i] = offsets.top;
        }
        assertTrue(tops[0] > 0);
        assertEquals(0, tops[1]);
        assertTrue(tops[2] > 0);
        assertEquals(0, tops[3]);

        TextView header = (TextView) adapter.onCreateHeaderViewHolder(list).itemView;
        adapter.onBindHeaderViewHolder(new HotGameDetailAdapter.HeaderViewHolder(header), 2);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(day2 * 1000L)), header.getText().toString());
        assertTrue(adapter.getHeaderId(0) != adapter.getHeaderId(2));
    }
}
