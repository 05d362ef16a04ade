package com.nordador.blby.jiuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.tortemex.clogic.in.CrashHandler;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Method;

public class CrashGuardTest extends JiuLiTestBase {
    private boolean guardPosted;

    /**
     * The application's start has posted the guard by now; whether it is pending is read before
     * the base class drops it.
     */
    @Before
    @Override
    public void dropCrashGuard() throws Exception {
        Handler guard = (Handler) get(CrashHandler.class, "mainHandler");
        guardPosted = (Boolean) Handler.class.getMethod("hasMessagesOrCallbacks").invoke(guard);
        super.dropCrashGuard();
    }

    /**
     * The guard's nested Looper.loop() cannot catch a crash under Robolectric (its looper shadow
     * swallows main-looper exceptions, and in the paused looper mode the loop would hold the test
     * thread), so the crash it would catch is handed to CrashHandler's own handling, which the
     * guard's catch calls, by reflection.
     */
    @Test
    public void theGuardIsPostedAtStartAndACrashIsReported() throws Exception {
        assertTrue(guardPosted);
        loggedIn("gina");
        Method handleCrash = CrashHandler.class.getDeclaredMethod("handleCrash", Throwable.class);
        handleCrash.setAccessible(true);
        handleCrash.invoke(null, new IllegalStateException("boom"));
        waitFor(() -> sent("ct=system", "ac=crash") == 1);
        assertEquals(1, sent("ct=system", "ac=crash"));
    }
}
