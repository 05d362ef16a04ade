package com.tortemex.miaole.emulator;

import android.content.Context;

import com.tortemex.miaole.result.EmulatorChecker;

/**
 * The same emulator check as EmulatorChecker's, under the name this stack calls.
 */
public class EmulatorCheck {
    private static final EmulatorCheck instance = new EmulatorCheck();

    public static EmulatorCheck getInstance() {
        return instance;
    }

    public boolean check(Context context) {
        return EmulatorChecker.getInstance().isEmulator(context);
    }
}
