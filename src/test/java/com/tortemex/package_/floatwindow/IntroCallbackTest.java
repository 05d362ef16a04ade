/*
 * Feeds IntroCallback a successful intro reply and checks two things: that it starts
 * UserCenterActivity, and that it records the reply's centerurl in SessionManager's extra info.
 */
package com.tortemex.package_.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tortemex.clogic.in.h5.UserCenterActivity;
import com.tortemex.package_.activation.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroCallbackTest {

    @Test
    public void introReplyOpensTheUserCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new IntroCallback(activity).onPositive("{\"centerurl\":\"https://c.example/center\",\"nativepay\":\"1\",\"msg\":\"ok\"}");

        // getNextStartedActivity returns the earliest intent not yet taken, so the user centre
        // must be the first activity launched.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://c.example/center", SessionManager.getInstance().getExtraInfo().getCenterUrl());
    }
}
