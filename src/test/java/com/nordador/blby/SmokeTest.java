package com.nordador.blby;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void layout() {
        View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.jiuli_dialog_custom, null);
        assertNotNull(v.findViewById(R.id.expand_activities_button));
    }
}
