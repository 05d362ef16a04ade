/*
 * Shuts the app down. It collects the pids of running processes whose name equals the package
 * name, finishes the passed Activity if it isn't already finishing, kills each collected pid and
 * then calls System.exit. Any exception is only printed.
 */
package com.tortemex.package_.activation;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @类名描述 SDK exit app tool
 */
public class AppExitHelper {

	public static void exitApp(Context context) {
		try {
			ArrayList<Integer> pidList = new ArrayList<Integer>();
			int pid = 0;
			String packName = context.getPackageName();
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningProcessIterator(context);
			if (iterator != null) {
				while (iterator.hasNext()) {
					ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
					String procName = processInfo.processName;
					// Exact match only, so processes named with a ":suffix" after the package are
					// not collected.
					if (procName.equals(packName)) {
						pid = processInfo.pid;
						pidList.add(pid);
					}
				}
			}
			if ((context instanceof Activity)) {
				final Activity act = (Activity) context;
				if (!act.isFinishing()) {
					act.finish();
				}
			}
			for (Integer processId : pidList) {
				if (processId != 0) {
					// Killing the current process ends execution here, so System.exit only runs if
					// no collected pid was our own.
					android.os.Process.killProcess(processId);
				}
			}

			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Iterator<ActivityManager.RunningAppProcessInfo> getRunningProcessIterator(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
		// Null for a null or empty list lets the caller skip its loop.
		if (processInfoList != null && !processInfoList.isEmpty()) {
			return processInfoList.iterator();
		} else {
			return null;
		}	
	}
}
