package com.belrito.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.util.Arrays;
import java.util.List;

/**
 * The host's part of installing the app: Android grants the normal permissions that the manifest asks for at
 * install (dangerous ones only when the user allows them at run time); Robolectric grants none. Each permission's
 * protection level is read off the framework's own manifest.
 */
public final class InstallPermissions {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public static void grant(Application app) throws Exception {
        List<String> requested = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        XmlResourceParser xml = Resources.getSystem().getAssets().openXmlResourceParser("AndroidManifest.xml");
        for (int event = xml.next(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
            if (event == XmlResourceParser.START_TAG && "permission".equals(xml.getName())
                    && requested.contains(xml.getAttributeValue(ANDROID, "name"))
                    && (xml.getAttributeIntValue(ANDROID, "protectionLevel", 0) & PermissionInfo.PROTECTION_MASK_BASE)
                    == PermissionInfo.PROTECTION_NORMAL) {
                shadowOf(app).grantPermissions(xml.getAttributeValue(ANDROID, "name"));
            }
        }
        xml.close();
    }
}
