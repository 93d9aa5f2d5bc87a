package com.belrito.market.event;

/**
 * Posted when a package was installed, replaced or removed.
 */
public class PackageEvent {
    public String packageName;

    public PackageEvent(String packageName) {
        this.packageName = packageName;
    }
}
