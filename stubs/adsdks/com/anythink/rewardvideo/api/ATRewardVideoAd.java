// Stand-in for the TopOn (AnyThink) ad SDK's rewarded video (third-party ad network SDK, not in this project).
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * One placement's rewarded video. load asks the ad network: with a connection the fill arrives at
 * once; without one the request fails after its 60 s time-out; before ATSDK.init it fails at once.
 * show plays the video in a dialog over the activity: the reward comes when the 15 s video has
 * played, the close button ends it (tapping the text counts as a click).
 */
public class ATRewardVideoAd {
    static final long REQUEST_TIMEOUT_MS = 60_000L;
    static final long VIDEO_MS = 15_000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (!ATSDK.isInited()) {
            main.post(() -> listener.onRewardedVideoAdFailed(new AdError("2002", "SDK not initialized")));
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            main.postDelayed(() -> listener.onRewardedVideoAdFailed(new AdError("2001", "network request timed out")),
                    REQUEST_TIMEOUT_MS);
            return;
        }
        main.post(() -> {
            ready = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready || activity.isFinishing()) {
            listener.onRewardedVideoAdPlayFailed(new AdError("4005", "no ad ready to show"));
            return;
        }
        ready = false;
        Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView video = new TextView(activity);
        video.setText("激励视频 " + placementId);
        video.setOnClickListener(v -> listener.onRewardedVideoAdPlayClicked());
        TextView close = new TextView(activity);
        close.setText("关闭");
        layout.addView(video);
        layout.addView(close);
        dialog.setContentView(layout);
        Runnable end = () -> {
            listener.onRewardedVideoAdPlayEnd();
            listener.onReward();
        };
        close.setOnClickListener(v -> {
            main.removeCallbacks(end);
            dialog.dismiss();
            listener.onRewardedVideoAdClosed();
        });
        dialog.show();
        listener.onRewardedVideoAdPlayStart();
        main.postDelayed(end, VIDEO_MS);
    }
}
