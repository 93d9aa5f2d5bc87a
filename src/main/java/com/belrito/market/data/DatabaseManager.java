/*
 * Keeps one shared greenDAO session. initDatabase opens the database writable and builds the
 * session, and getSession returns it, first building it from the application context when none
 * exists yet.
 */
package com.belrito.market.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belrito.commonlib.base.BaseApplication;
import com.belrito.market.gen.DaoMaster;
import com.belrito.market.gen.DaoSession;

import org.greenrobot.greendao.database.StandardDatabase;

public class DatabaseManager {
    private static DaoSession session;

    public synchronized static void initDatabase(Context context) {
        DaoMaster.DevOpenHelper helper =
                new DaoMaster.DevOpenHelper(context, "marketsDB") {

                    // On downgrade the tables are dropped and created again.
                    @Override
                    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        // Wraps the raw handle so the DaoMaster helpers can run on it. Dropping
                        // with ifExists true does not fail on a missing table, and every table is
                        // then created again, empty.
                        StandardDatabase wrappedDb = new StandardDatabase(db);
                        DaoMaster.dropAllTables(wrappedDb, true);
                        DaoMaster.createAllTables(wrappedDb, false);
                    }
                };

        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getSession() {
        if (session == null) {
            initDatabase(BaseApplication.getAppContext());
        }
        return session;
    }
}
