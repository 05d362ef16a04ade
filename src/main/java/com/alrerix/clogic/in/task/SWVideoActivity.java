/*
 * Plays a video full screen and closes with a result when playback completes, fails or is skipped.
 * onCreate reads the JL_VIDEO_PATH meta value: an empty value closes at once, a value ending in
 * ".mp4" is played as a URI, and any other value plays a bundled asset that is copied into
 * internal storage if absent. The completion and error listeners and the skip button, shown after
 * three seconds, all close through closeActivity. onPause stores the playback position, and the
 * prepared listener seeks back to it. The back key is swallowed, so only those paths end playback.
 */
package com.alrerix.clogic.in.task;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.tortemex.miaole.util.SdkConfig;
import com.tortemex.miaole.ui.widget.SplashLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 全屏播放视频，结束或跳过后关闭
 */
public class SWVideoActivity extends Activity {
    public SplashLayout videoLayout;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Position in milliseconds saved by onPause; it starts at 0, so the first prepare plays from
     * the beginning.
     */
    public int savedPosition;


    /**
     * Static accessors let the anonymous listeners and runnables reach this activity's fields and
     * close method.
     */
    public static SplashLayout getVideoLayout(SWVideoActivity sWVideoActivity) {
        return sWVideoActivity.videoLayout;
    }

    public static Handler getHandler(SWVideoActivity sWVideoActivity) {
        return sWVideoActivity.handler;
    }

    public static int getSavedPosition(SWVideoActivity sWVideoActivity) {
        return sWVideoActivity.savedPosition;
    }

    public static void closeActivity(SWVideoActivity sWVideoActivity) {
        sWVideoActivity.finishWithResult();
    }

    /**
     * Every closing path uses this, so the caller always receives the same result code.
     */
    private void finishWithResult() {
        setResult(-1);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features are requested before setContentView; the cutout and decor setup is
        // wrapped so a failure there does not stop playback setup.
        getWindow().requestFeature(1);
        getWindow().setFlags(1024, 1024);
        try {
            getWindow().getDecorView().setSystemUiVisibility(1024);
            // layoutInDisplayCutoutMode exists only from Android P, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = 1;
                getWindow().setAttributes(attributes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.videoLayout = new SplashLayout(this);
        // Hidden at first and revealed by the delayed runnable at the end of onCreate.
        this.videoLayout.skipButton.setVisibility(View.GONE);
        setContentView(this.videoLayout);
        try {
            String metaValue = SdkConfig.getMetaValue(this, "JL_VIDEO_PATH");
            if (TextUtils.isEmpty(metaValue)) {
                finishWithResult();
                return;
            }
            // For example, a value ending in ".mp4" is parsed as a URI, while any other non-empty
            // value ignores the value itself and plays the copied asset.
            if (metaValue.endsWith(".mp4")) {
                this.videoLayout.videoView.setVideoURI(Uri.parse(metaValue));
            } else {
                String str = getFilesDir().getAbsolutePath() + File.separator + "ok_video.mp4";
                // Copied only when the file is missing, so later launches reuse it; the loop
                // writes 1024-byte chunks until read returns -1.
                if (!new File(str).exists()) {
                    Log.i("xqx-test", str + ", is not exists.copy file to this path");
                    InputStream open = getAssets().open("video.mp4");
                    FileOutputStream fileOutputStream = new FileOutputStream(new File(str));
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = open.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                    fileOutputStream.flush();
                    open.close();
                    fileOutputStream.close();
                }
                Log.i("xqx-test", str + ", exists..");
                this.videoLayout.videoView.setVideoPath(str);
            }
            this.videoLayout.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Hides the loading view, then posts the seek and start so playback resumes at
                    // savedPosition, which is 0 on the first prepare.
                    SWVideoActivity.getVideoLayout(SWVideoActivity.this).loadingView.setVisibility(View.GONE);
                    SWVideoActivity.getHandler(SWVideoActivity.this).post(new Runnable() {
                        @Override
                        public void run() {
                            SWVideoActivity.getVideoLayout(SWVideoActivity.this).videoView.seekTo(SWVideoActivity.getSavedPosition(SWVideoActivity.this));
                            SWVideoActivity.getVideoLayout(SWVideoActivity.this).videoView.start();
                        }
                    });
                }
            });
            // A playback error closes the screen with the same result as a normal finish.
            this.videoLayout.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                    SWVideoActivity.closeActivity(SWVideoActivity.this);
                    return false;
                }
            });
            this.videoLayout.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    SWVideoActivity.closeActivity(SWVideoActivity.this);
                }
            });
        } catch (Exception e2) {
            // Any exception while choosing, copying or preparing the video closes the screen.
            finishWithResult();
        }
        // After 3000 ms the skip button appears; clicking it hides the loading view and closes.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SWVideoActivity.getVideoLayout(SWVideoActivity.this).skipButton.setVisibility(View.VISIBLE);
                SWVideoActivity.getVideoLayout(SWVideoActivity.this).skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SWVideoActivity.getVideoLayout(SWVideoActivity.this).loadingView.setVisibility(View.GONE);
                        SWVideoActivity.closeActivity(SWVideoActivity.this);
                    }
                });
            }
        }, 3000);
    }

    @Override
    @Keep
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back is consumed and does nothing, so the video can only end by completion, error or
        // skip.
        if (i == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved before pausing, and the loading view stays visible until
        // onPrepared hides it again.
        this.savedPosition = this.videoLayout.videoView.getCurrentPosition();
        this.videoLayout.videoView.pause();
        this.videoLayout.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // VideoView.resume reopens the video, which leads back to onPrepared and the seek to
        // savedPosition.
        this.videoLayout.videoView.resume();
    }
}
