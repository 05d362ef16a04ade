/*
 * Checks that CpsManager.getCpsSdk instantiates the class named by the JL_CPS_SDK application
 * meta-data entry, and otherwise falls back to SWEmptyCpsSdkImp. setCpsMeta rewrites the meta-data
 * of the Robolectric package before each call, so the assertions expect getCpsSdk to read it anew
 * each time rather than keep its first answer.
 */
package com.tortemex.clogic.in.helper.plugin.cps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.tortemex.clogic.in.helper.plugin.cps.cy.SWCyCpsSdkImp;
import com.tortemex.clogic.out.JiuLiApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CpsManagerTest {

    /**
     * Replaces the whole meta-data bundle, so a null class name leaves the key absent rather than
     * set. The shared static context is pointed at the same application whose package info is
     * edited here.
     */
    private void setCpsMeta(String className) {
        Context context = RuntimeEnvironment.getApplication();
        JiuLiApplication.context = context;
        Bundle meta = new Bundle();
        if (className != null) {
            meta.putString("JL_CPS_SDK", className);
        }
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = meta;
    }

    @Test
    public void usesTheClassNamedByMetaDataElseTheEmptyOne() {
        setCpsMeta(SWCyCpsSdkImp.class.getName());
        assertTrue(CpsManager.getCpsSdk() instanceof SWCyCpsSdkImp);

        // A name that loads no class must not throw; it yields the empty implementation.
        setCpsMeta("com.tortemex.clogic.in.helper.plugin.cps.NoSuchCpsSdk");
        assertTrue(CpsManager.getCpsSdk() instanceof SWEmptyCpsSdkImp);
        // A class that is no CpsSdk is refused the same way.
        setCpsMeta(String.class.getName());
        assertTrue(CpsManager.getCpsSdk() instanceof SWEmptyCpsSdkImp);
        setCpsMeta(null);
        assertTrue(CpsManager.getCpsSdk() instanceof SWEmptyCpsSdkImp);
    }
}
