/*
 * Parses the StatusRequest reply for the HidCallback path the same way checkHoliday does inline:
 * holidayStatus "1" gives true, any other or missing value gives false, a non-object body gives
 * onSuccess(false), and an error bundle goes to onFailure through ApiService.createResult.
 */
package com.tortemex.miaole.event;

import android.os.Bundle;

import com.tortemex.miaole.callback3.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class HolidayCallback implements ResultCallback<String> {
    public final HidCallback hidCallback;

    public HolidayCallback(HidCallback hidCallback) {
        this.hidCallback = hidCallback;
    }

    @Override
    public void onPositive(String s) {
        try {
            String hs = new JSONObject(s).optString("holidayStatus", "0");
            if (hidCallback.listener != null)
                hidCallback.listener.onSuccess("1".equals(hs));
        } catch (JSONException e) {
            e.printStackTrace();
            if (hidCallback.listener != null)
                hidCallback.listener.onSuccess(false);
        }
    }

    @Override
    public void onNegative(Bundle bundle) {
        // The bundle is converted through the same service that stored the hid.
        if (hidCallback.listener != null)
            hidCallback.listener.onFailure(ApiService.createResult(hidCallback.apiService, bundle));
    }
}
