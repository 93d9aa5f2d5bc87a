/*
 * Robolectric tests that drive SearchActivity against a StubMarketServer. setUp starts the server
 * for each test, points DeviceInfo.apiBaseUrl at it and empties the history table, and tearDown
 * stops the server. Work that finishes later is awaited with waitFor, which keeps running the main
 * looper until a check passes. Each test then checks the screen and what HistoryDao holds.
 */
package com.belrito.market.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belrito.commonlib.base.BaseRecyclerAdapter;
import com.belrito.market.R;
import com.belrito.market.bean.History;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.gen.HistoryDao;
import com.belrito.stubserver.StubMarketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Searching a keyword shows the server's results and keeps the keyword in the history; the
 * history shown on the search page can be cleared; a blank keyword is not searched; a picked
 * suggestion is searched.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private StubMarketServer server;
    private HistoryDao historyDao;

    @Before
    public void setUp() {
        server = StubMarketServer.start();
        // A static field, so it is set here before any test builds its activity.
        DeviceInfo.apiBaseUrl = server.baseUrl();
        historyDao = DatabaseManager.getSession().getHistoryDao();
        // The tests assert exact history counts (one row, or none), so rows left by other runs
        // must be removed first.
        historyDao.deleteAll();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls against a 10 s wall-clock deadline, checking only after the looper has run, so
     * main-thread work posted by a response is seen in the next round. Exceptions thrown by the
     * check end the wait at once.
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Advances the looper clock too, so posted frames (layout) and delayed tasks run.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            // Real time passes here so that work on other threads, such as a reply from the stub
            // server, can progress between rounds.
            Thread.sleep(20);
        }
        // Throws an AssertionError naming what was awaited.
        fail("timed out waiting for " + what);
    }

    @Test
    public void searchShowsResultsAndSavesHistory() throws Exception {
        // setup() takes the activity through create, start, resume and visible.
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A keyword search while no view holds focus (Robolectric reports none unless told)
        activity.searchKeyword("Dragon", 0);

        // The null checks keep polling while the results view or its adapter does not exist yet.
        waitFor("the search results", () -> {
            RecyclerView apps = (RecyclerView) activity.findViewById(R.id.apps_recycle_view);
            return apps != null && apps.getAdapter() != null && apps.getAdapter().getItemCount() > 0;
        });

        List<History> histories = historyDao.loadAll();
        // Exactly one row: setUp emptied the table and only one search ran.
        assertEquals(1, histories.size());
        assertEquals("Dragon", histories.get(0).name);

        // Clearing the input after a search shows the history list with the keyword.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.search_clear).performClick();
        // Scans every fragment for a visible SearchHistoryListFragment. Its root view is cast to a
        // RecyclerView, and its first row's title must read the keyword.
        waitFor("the history list", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchHistoryListFragment && f.isVisible()) {
                    RecyclerView list = (RecyclerView) f.getView();
                    return list.getChildCount() > 0 && "Dragon".equals(((TextView) list.getChildAt(0)
                            .findViewById(R.id.tv_title)).getText().toString());
                }
            }
            // No such fragment is visible yet, so the wait goes on.
            return false;
        });
    }

    @Test
    public void historyIsShownAndCleared() throws Exception {
        // Both rows exist before the activity is built, so the history block must show them from
        // the start.
        historyDao.insertOrReplace(new History("Pixel", System.currentTimeMillis()));
        historyDao.insertOrReplace(new History("Castle", System.currentTimeMillis()));

        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The history block is the header of the hot search list.
        waitFor("the hot search list", () -> activity.findViewById(R.id.recycle_view) != null);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycle_view);
        // Only the BaseRecyclerAdapter gives access to the header view.
        final View header = ((BaseRecyclerAdapter) list.getAdapter()).getHeaderView();
        final View history = header.findViewById(R.id.rl_history);
        waitFor("the history", () -> history.getVisibility() == View.VISIBLE);

        header.findViewById(R.id.iv_clear).performClick();

        // Checked straight after the click without running the looper, so the clear must delete
        // the rows and hide the block within the click itself.
        assertTrue(historyDao.loadAll().isEmpty());
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void emptyKeywordIsNotSearched() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText searchBox = (EditText) activity.findViewById(R.id.edit_text);

        // Only spaces: the keyword counts as blank, not just an empty string.
        searchBox.setText("   ");
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // idle() runs whatever the search action posted before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(historyDao.loadAll().isEmpty());
        // The content container must not have switched to a result fragment.
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SearchResultFragment);
    }

    @Test
    public void pickingASuggestionSearchesIt() throws Exception {
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText searchBox = (EditText) activity.findViewById(R.id.edit_text);
        searchBox.requestFocus();
        // The shadow must be told as well, or getCurrentFocus reports no view.
        shadowOf(activity).setCurrentFocus(searchBox);

        // Typing asks the server for suggestions (/app/suggest) after a short pause.
        searchBox.setText("Drag");
        // A one-element array, because the lambda can only capture an effectively final local; it
        // fills the array, and the test reads it afterwards.
        final RecyclerView[] suggestions = new RecyclerView[1];
        waitFor("the suggestions", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // getView() can still be null before the fragment's view is created.
                if (f instanceof SearchSuggestFragment && f.isVisible() && f.getView() != null) {
                    suggestions[0] = (RecyclerView) f.getView();
                }
            }
            return suggestions[0] != null && suggestions[0].getAdapter().getItemCount() > 0;
        });
        // Laid out by hand at 480x800 so the RecyclerView creates its rows; without this,
        // getChildAt(0) has nothing to return.
        suggestions[0].measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        suggestions[0].layout(0, 0, 480, 800);
        View first = suggestions[0].getChildAt(0);
        String picked = ((TextView) first.findViewById(R.id.tv_title)).getText().toString();
        assertTrue(picked.contains("Drag"));
        first.performClick();

        waitFor("the search results", () -> {
            RecyclerView apps = (RecyclerView) activity.findViewById(R.id.apps_recycle_view);
            return apps != null && apps.getAdapter() != null && apps.getAdapter().getItemCount() > 0;
        });
        List<History> histories = historyDao.loadAll();
        assertEquals(1, histories.size());
        // The stored keyword is the picked suggestion's full text, not the typed "Drag".
        assertEquals(picked, histories.get(0).name);
        // A picked suggestion gives search type 1, unlike the 0 that the first test passes to
        // searchKeyword.
        assertEquals(1, activity.getSearchType());
    }
}
