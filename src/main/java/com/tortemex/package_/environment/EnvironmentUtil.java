package com.tortemex.package_.environment;

import com.tortemex.miaole.result.EmulatorChecker;

/**
 * The same emulator check as EmulatorChecker's.
 */
public class EnvironmentUtil extends EmulatorChecker {
}
