/*
 * Checks that CacheUtil and SharedPreferenceHelper read and write one store with the same keys,
 * and that a ResultListener hears a failure built by ApiService.createResult. The static
 * preferences handle is cleared before each test, so the helper opens the store again instead of
 * keeping a handle from an earlier test.
 */
package com.tortemex.miaole.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.tortemex.clogic.in.helper.SharedPreferenceHelper;
import com.tortemex.miaole.event.ApiService;
import com.tortemex.miaole.listener.ResultListener;
import com.tortemex.miaole.result.ApiResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshFile() {
        SharedPreferenceHelper.sharedPreferences = null;
    }

    @Test
    public void keysAreSharedWithSharedPreferenceHelper() {
        // A flag written by CacheUtil must be readable by SharedPreferenceHelper under the same
        // key.
        CacheUtil.putBoolean(context, "openStatus", true);
        assertTrue(SharedPreferenceHelper.getBooleanValue(context, "openStatus"));

        // the float ball reads under getUserId what the web page wrote under getUserKeyPrefix
        SharedPreferenceHelper.putUserId(context, "10001");
        // After putUserId, getUserKeyPrefix and getUserId must yield the same prefix, so a key
        // built from one finds the value written under the other. getRid returns the same id.
        CacheUtil.putBoolean(context, CacheUtil.getUserKeyPrefix(context) + "_qqGroupKeyCache", true);
        assertTrue(CacheUtil.hasCache(context, CacheUtil.getUserId(context) + "_qqGroupKeyCache"));
        assertEquals("10001", CacheUtil.getRid(context));

        // Role data is stored as raw JSON under the given key and read back unchanged.
        CacheUtil.saveRoleData(context, "10001", "{\"roleId\":\"r1\"}");
        assertEquals("{\"roleId\":\"r1\"}", CacheUtil.readCache(context, "10001"));

        // per-role flags are kept apart
        CacheUtil.setReported(context, "r1", true);
        assertTrue(CacheUtil.isReported(context, "r1"));
        assertFalse(CacheUtil.isRoleCreated(context, "r1"));
    }

    @Test
    public void aFailureReachesListenersThatOverrideEitherName() {
        Bundle error = new Bundle();
        error.putInt("code", 7);
        error.putString("errorMessage", "no hid");
        final ApiResult[] got = new ApiResult[1];
        ResultListener<String> listener = new ResultListener<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(ApiResult result) {
                got[0] = result;
            }
        };
        // The test calls onFailure while the listener overrides only onFail, so ResultListener
        // must forward one to the other. createResult turns the bundle's code and errorMessage
        // into the result's code 7 and message.
        listener.onFailure(ApiService.createResult(ApiService.getInstance(), error));
        assertEquals(7, got[0].getCode());
        assertEquals("no hid", got[0].getMsg());
    }
}
