/*
 * Closes a Closeable, skipping null input and printing, rather than throwing, any IOException from
 * close.
 */
package com.tortemex.miaole.network;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

}
