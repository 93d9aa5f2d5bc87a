/*
 * Checks the greenDAO session that DatabaseManager.initDatabase sets up over the Robolectric
 * application. News keeps its picture list through a reload from the database, CacheData is found
 * by its key with a query, and History rows with the same name replace each other under
 * insertOrReplace.
 */
package com.belrito.market.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrito.market.bean.CacheData;
import com.belrito.market.bean.History;
import com.belrito.market.bean.News;
import com.belrito.market.bean.Pic;
import com.belrito.market.gen.CacheDataDao;
import com.belrito.market.gen.DaoSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * The greenDAO session handed out by DatabaseManager stores and reads back the cached entities.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private DaoSession session;

    @Before
    public void setUp() {
        // Initialising before each test ensures getSession returns a session before any DAO is
        // used.
        DatabaseManager.initDatabase(RuntimeEnvironment.getApplication());
        session = DatabaseManager.getSession();
    }

    @Test
    public void newsKeepsItsPicturesThroughTheJsonColumn() {
        News news = new News();
        news.id = 7;
        news.title = "Patch notes";
        Pic pic = new Pic();
        pic.url = "http://127.0.0.1/p.png";
        news.picList = Collections.singletonList(pic);
        session.getNewsDao().insert(news);
        // Clearing the session's identity scope makes load read the row back from the database
        // instead of returning the inserted object, so the picture list must really have been
        // stored.
        session.clear();

        News loaded = session.getNewsDao().load(7L);
        assertEquals("Patch notes", loaded.title);
        assertEquals("http://127.0.0.1/p.png", loaded.picList.get(0).url);
        // Id 8 was never inserted, so load gives null.
        assertNull(session.getNewsDao().load(8L));
    }

    @Test
    public void cacheDataIsFoundByItsName() {
        session.getCacheDataDao().insert(new CacheData("hot", 1L, new byte[]{1, 2}));
        session.getCacheDataDao().insert(new CacheData("rank", 2L, new byte[]{3}));

        CacheData data = session.getCacheDataDao().queryBuilder()
                .where(CacheDataDao.Properties.Key.eq("rank")).unique();
        assertEquals(2L, data.getTime());
        // Arrays.toString compares the byte contents; assertEquals on the arrays themselves would
        // compare references.
        assertEquals(Arrays.toString(new byte[]{3}), Arrays.toString(data.getCacheData()));
    }

    @Test
    public void historyIsKeyedByNameSoARepeatReplacesIt() {
        // Worked case: "zelda" at 1 is replaced by "zelda" at 5, and "mario" at 2 is added, so two
        // rows remain and zelda's time is 5.
        session.getHistoryDao().insertOrReplace(new History("zelda", 1L));
        session.getHistoryDao().insertOrReplace(new History("zelda", 5L));
        session.getHistoryDao().insertOrReplace(new History("mario", 2L));

        assertEquals(2, session.getHistoryDao().count());
        assertEquals(5L, session.getHistoryDao().load("zelda").getTime());
    }
}
