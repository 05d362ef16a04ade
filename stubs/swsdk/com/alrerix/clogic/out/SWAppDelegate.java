// Stand-in for the SW SDK's application hook (third-party sign-in/billing SDK, not in this project).
package com.alrerix.clogic.out;

import android.app.Application;

/**
 * The stand-in keeps no application-wide state; it only remembers the application it was started in.
 */
public class SWAppDelegate {
    private static Application application;

    public static void onCreate(Application app) {
        application = app;
    }
}
