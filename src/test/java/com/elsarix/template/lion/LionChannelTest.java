package com.elsarix.template.lion;

import static org.junit.Assert.assertTrue;

import com.elsarix.template.ElsaRixSdk;
import com.nordador.blby.ProgramTestBase;
import com.tortemex.clogic.in.SdkDispatcher;
import com.tortemex.clogic.out.JiuLiApplication;

import org.junit.Test;

import java.lang.reflect.Field;

public class LionChannelTest extends ProgramTestBase {

    @Test
    public void theLionApplicationLoadsElsaRixSdkAsTheChannel() throws Exception {
        SdkDispatcher dispatcher = JiuLiApplication.sdkDispatcher;
        assertTrue(dispatcher.isChannelSdk);
        Field current = SdkDispatcher.class.getDeclaredField("currentSdk");
        current.setAccessible(true);
        assertTrue(current.get(dispatcher) instanceof ElsaRixSdk);
    }
}
