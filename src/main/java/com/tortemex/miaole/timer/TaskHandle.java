/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.tortemex.miaole.timer;

public interface TaskHandle {
}
