/*
 * Reads feature switches stored as the strings "true" or "false" in the private "pref_configs"
 * preferences of the application context. Each call opens the preferences afresh.
 */
package com.belrito.market.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrito.commonlib.base.BaseApplication;

public class ConfigPreferences {

  public static boolean isDeskDisplayEnabled() {
    Context context = BaseApplication.getAppContext();
    SharedPreferences preferences =
        context.getSharedPreferences("pref_configs", Context.MODE_PRIVATE);
    // DeskDisplay is on when the key is absent; any stored value other than exactly "true" turns
    // it off.
    return preferences.getString("DeskDisplay", "true").equals("true");
  }

  public static boolean isAppDetailNavEnabled() {
    Context context = BaseApplication.getAppContext();
    SharedPreferences preferences =
        context.getSharedPreferences("pref_configs", Context.MODE_PRIVATE);
    // AppDetailNav is off unless the stored value is exactly "true".
    return preferences.getString("AppDetailNav", "false").equals("true");
  }


}
