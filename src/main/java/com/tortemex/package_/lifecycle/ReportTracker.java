package com.tortemex.package_.lifecycle;

import android.app.Activity;

import com.tortemex.clogic.in.helper.plugin.cps.CpsManager;

/**
 * CPS reports from the H5 login page; the report itself is CpsManager's.
 */
public class ReportTracker {

    private static final ReportTracker instance = new ReportTracker();

    public static ReportTracker getInstance() {
        return instance;
    }

    /**
     * A new account has registered: the CPS new-user report.
     */
    public void reportNewAccount(Activity activity) {
        CpsManager.getInstance().reportNewUser(activity);
    }
}
