package com.belrito.market.data;

/**
 * Constants shared by the app. FEEDBACK_EMAIL is replaced in DeviceInfo.init for the OEM hosts.
 */
public class AppConstants {

    public static String FEEDBACK_EMAIL = "feedback@appmarket.example";
}
