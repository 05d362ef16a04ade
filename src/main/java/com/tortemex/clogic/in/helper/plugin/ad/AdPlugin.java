/*
 * Contract each ad backend implements: init with app credentials, register a callback, then play
 * an ad by its code.
 */
package com.tortemex.clogic.in.helper.plugin.ad;

import android.app.Activity;
import android.content.Context;

import com.tortemex.clogic.out.IAdCallback;

public interface AdPlugin {

    void init(Context context, String appId, String appKey);

    void playAd(Activity context, String adCode);

    void setAdCallback(IAdCallback adCallback);

}
