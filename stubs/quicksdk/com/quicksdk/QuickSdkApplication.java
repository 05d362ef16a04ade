// Stand-in for QuickSDK's application base class (third-party sign-in/billing SDK, not in this project).
package com.quicksdk;

import android.app.Application;

/**
 * The stand-in keeps no application-wide state, so the base class adds nothing to Application.
 */
public class QuickSdkApplication extends Application {
}
