/*
 * Holds a single method that fails with an exception instead of doing any work.
 */
package com.tortemex.package_.placeholder;

public class Placeholder {
    /**
     * 调用时总是抛出空指针异常
     */
    public void run() {
        throw new NullPointerException();
    }
}
