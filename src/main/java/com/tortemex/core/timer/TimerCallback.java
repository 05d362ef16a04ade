/*
 * Empty marker interface in the timer package that declares no methods.
 */
package com.tortemex.core.timer;

public interface TimerCallback {
}
