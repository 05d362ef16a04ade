package com.elsarix.template.lion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tortemex.clogic.in.SdkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LionChannelTest {

    @Test
    public void registerSdkLoadsElsaRixSdkAsTheLionChannel() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        // the reader drops the first character of JL_PLATFORM
        meta.putString("JL_PLATFORM", "_lion");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

        SdkDispatcher dispatcher = new SdkDispatcher(app);
        assertTrue(dispatcher.isChannelSdk);
        dispatcher.registerSdk("lion", "com.elsarix.template.ElsaRixSdk");

        // a channel dispatcher asks its current SDK; ElsaRixSdk always has an exit dialog
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(dispatcher.hasExitGameDialog(activity));
    }
}
