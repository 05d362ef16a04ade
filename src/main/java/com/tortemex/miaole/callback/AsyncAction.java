/*
 * Template whose run entry point simply delegates to the subclass's execute.
 */
package com.tortemex.miaole.callback;

public abstract class AsyncAction {
    public abstract void execute();

    public void run() {
        execute();
    }
}
