// Stand-in for the InMobi ads SDK (com.inmobi.ads), which is not served: the status of an ad
// request that did not fill.
package com.inmobi.ads;

public class InMobiAdRequestStatus {

    public String getMessage() {
        return "Ad request successful but no ad served.";
    }
}
