/*
 * Writes values through PrefUtils, then reads the raw SharedPreferences file named
 * PrefUtils.PREFS_NAME to confirm each value landed there under its key with its type. The second
 * test reads a key that was never written and expects each getter's default.
 */
package com.belrito.market.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrito.commonlib.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PrefUtils keeps every value in the one M_SYSTEM_SETTING file, typed, with the caller's default
 * for absent keys.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {

    @Test
    public void valuesGoToTheSettingsFile() {
        PrefUtils.putInt("LOGIN_COIN", 250);
        // A negative long is stored to show the value comes back unchanged with its sign.
        PrefUtils.putLong("SERVER_TIME_SYNC", -30L);
        PrefUtils.putString("LOGIN_TOKERN", "t0k");
        PrefUtils.putBoolean("USER_SIGN", true);

        // The file is opened directly, not through PrefUtils, so the check covers where the values
        // were written and not just PrefUtils reading its own writes.
        SharedPreferences file = RuntimeEnvironment.getApplication()
                .getSharedPreferences(PrefUtils.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals(250, file.getInt("LOGIN_COIN", 0));
        assertEquals(-30L, file.getLong("SERVER_TIME_SYNC", 0));
        assertEquals("t0k", file.getString("LOGIN_TOKERN", null));
        assertEquals(true, file.getBoolean("USER_SIGN", false));
    }

    @Test
    public void absentKeysGiveDefaults() {
        // The one-argument getters fall back to null for strings and false for booleans; the
        // others return the default they are given.
        assertNull(PrefUtils.getString("never_written"));
        assertEquals("d", PrefUtils.getString("never_written", "d"));
        assertFalse(PrefUtils.getBoolean("never_written"));
        assertEquals(7, PrefUtils.getInt("never_written", 7));
        assertEquals(9L, PrefUtils.getLong("never_written", 9L));
        // A delta of 0 requires the float default to come back exactly.
        assertEquals(0.5f, PrefUtils.getFloat("never_written", 0.5f), 0f);
    }
}
