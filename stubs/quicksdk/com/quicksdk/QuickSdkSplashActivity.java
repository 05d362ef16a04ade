// Stand-in for QuickSDK's splash activity (third-party sign-in/billing SDK, not in this project).
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shows a plain view in getBackgroundColor() and ends the splash by calling onSplashStop() from
 * the main looper.
 */
public abstract class QuickSdkSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startSplash();
    }

    public void startSplash() {
        View splash = new View(this);
        splash.setBackgroundColor(getBackgroundColor());
        setContentView(splash);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        });
    }

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
