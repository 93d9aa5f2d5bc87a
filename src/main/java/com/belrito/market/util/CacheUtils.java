/*
 * Reports and clears Glide's on-disk image cache: the size is the byte total of the
 * image_manager_disk_cache folder under the app cache directory, and clearing is left to Glide.
 */
package com.belrito.market.util;

import android.content.Context;

import java.io.File;

public class CacheUtils {

    public static long getImageCacheSize(Context c) {
        long size = 0L;

        try {
            File imgCacheDir = new File(c.getCacheDir() + "/image_manager_disk_cache");
            size += FileUtils.getFolderSize(imgCacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    public static void clearImageCache(Context c) {

        com.bumptech.glide.Glide.get(c).clearDiskCache();

    }
}
