// Stand-in for the Welcome library (com.stephentuso:welcome), which is not served.
// Starts a WelcomeActivity for a result.
package com.stephentuso.welcome;

import android.app.Activity;
import android.content.Intent;

public class WelcomeHelper {

    private final Activity activity;
    private final Class<? extends WelcomeActivity> welcomeClass;

    public WelcomeHelper(Activity activity, Class<? extends WelcomeActivity> welcomeClass) {
        this.activity = activity;
        this.welcomeClass = welcomeClass;
    }

    /**
     * Shows the welcome screen whether or not it was shown before; the result comes back to the
     * activity's onActivityResult under requestCode.
     */
    public void forceShow(int requestCode) {
        activity.startActivityForResult(new Intent(activity, welcomeClass), requestCode);
    }
}
