/*
 * Ends the app. It collects the pids of running processes whose name equals the package name,
 * finishes the given activity if it is still open, kills each collected pid, then calls
 * System.exit(0). Any exception is printed and swallowed, so a failure part way through leaves the
 * app running.
 */
package com.tortemex.miaole.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppExit {

    public static void exitApp(Context context) {
        try {
            ArrayList<Integer> pidList = new ArrayList<>();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningProcesses(context);

            if (iterator != null) {
                String packageName = context.getPackageName();

                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo processInfo = iterator.next();

                    // Exact match only, so processes whose names add a suffix to the package name
                    // are not collected.
                    if (processInfo.processName.equals(packageName)) {
                        pidList.add(processInfo.pid);
                    }
                }
            }

            // Finishing happens before the kills because the calling process's own pid may be in
            // the list, and killing it ends execution. System.exit covers the case where the
            // caller's pid was not collected.
            if (context instanceof Activity) {
                Activity ac = (Activity) context;
                if (!ac.isFinishing()) {
                    ac.finish();
                }
            }

            for (int pid : pidList) {
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }

            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty process list, so exitApp skips collection and goes straight
     * to finishing and exiting.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        if (pids == null || pids.isEmpty()) {
            return null;
        } else {
            return pids.iterator();
        }
    }

}
