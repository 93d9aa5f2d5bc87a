package com.belrito.commonlib.util;

import android.content.pm.PackageInfo;

import com.belrito.commonlib.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装应用列表
 */
public class AppListUtils {
    /**
     * 本机已安装的全部包 (含系统应用); 取不到时返回空列表
     */
    public static List<PackageInfo> getInstalledPackages() {
        try {
            List<PackageInfo> list = BaseApplication.getAppContext().getPackageManager().getInstalledPackages(0);
            if (list != null) {
                return list;
            }
        } catch (RuntimeException e) {
            // The package manager throws when the list is too large to pass over binder.
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
