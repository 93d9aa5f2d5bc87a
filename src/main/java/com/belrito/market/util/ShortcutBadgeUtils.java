/*
 * Sets or clears the launcher icon badge through ShortcutBadger. It records the count actually
 * shown under "showed_badger_number" in PrefUtils, so getBadgeNumber reports what the last call
 * displayed.
 */
package com.belrito.market.util;

import android.content.Context;

import com.belrito.commonlib.util.EventTracker;
import com.belrito.commonlib.util.PrefUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ShortcutBadgeUtils {
    public static void setBadgeNumber(Context context, int num) {
        // Counts above 99 are capped; for example, 150 shows 99. If applyCount reports failure, 0
        // is stored instead. The event is tracked only for a positive count that was applied.
        int badgeNum = num > 99 ? 99 : num;
        boolean result = ShortcutBadger.applyCount(context, badgeNum);
        PrefUtils.putInt("showed_badger_number", result ? badgeNum : 0);
        if (num > 0 && result) {
            EventTracker.trackEvent(context, "show_icon_badger");
        }
    }

    public static void clearBadge(Context context) {
        // 0 is stored before removal is attempted, whatever the removal outcome.
        PrefUtils.putInt("showed_badger_number", 0);
        ShortcutBadger.removeCount(context);
    }

    public static int getBadgeNumber() {
        return PrefUtils.getInt("showed_badger_number", 0);
    }
}
