/*
 * Looks up a package name or a process name for a process ID. Both methods first scan
 * ActivityManager's list of running app processes. Only the process-name lookup has a second
 * source, the /proc/<pid>/cmdline file, which it reads when no list entry matches. Each method
 * returns null when nothing is found.
 */
package com.belrito.commonlib.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 获取进程名的工具类
 */
public class ProcessNames {
    /**
     * @param pid 进程号
     * @return 获取包名
     */
    public static String getPackageNameByPid(Context context, int pid) {
        String temp = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        for (RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.pid == pid) {
                // A matching process with an empty package list is skipped and the scan continues;
                // otherwise the first package in its list is taken.
                if (appProcess.pkgList.length > 0) {
                    temp = appProcess.pkgList[0];
                    break;
                } else {
                    continue;
                }
            }
        }
        return temp;
    }

    /**
     * @param pid 进程号
     * @return 获取进程名
     */
    public static String getProcessNameByPid(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps != null) {
            for (RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }

        BufferedReader reader = null;
        String processName = null;
        try {
            // This point is reached only when no running-process entry has this pid, including
            // when the list itself is null.
            reader = new BufferedReader(new FileReader(new File("/proc/" + pid + "/cmdline")));
            processName = reader.readLine();
            if (processName != null) {
                // cmdline separates arguments with NUL characters; trim removes leading and
                // trailing NULs and spaces, so a name padded with trailing NULs comes back without
                // them.
                processName = processName.trim();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return processName;
    }
}
