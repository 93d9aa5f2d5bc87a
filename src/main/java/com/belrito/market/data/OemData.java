package com.belrito.market.data;

public class OemData {

    /**
     * CT_VAL "1" selects the default API hosts; any other value selects the OEM hosts.
     */
    public static String CT_VAL = "1";// default
    /**
     * APP_ID is copied into DeviceInfo.appId when that class is initialised.
     */
    public static String APP_ID =  "1";

}
