package com.tortemex.miaole.minigame;

import android.app.Activity;

import com.tortemex.sdk.entity.JiuLiRoleEntity;

/**
 * Opens the mini game page for a role; MiniGameActivity does the work.
 */
public class MiniGameHelper {

    public static void start(Activity activity, JiuLiRoleEntity role) {
        MiniGameActivity.start(activity, role);
    }
}
