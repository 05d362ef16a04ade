/*
 * Defines a result callback: a typed value on success, a Bundle on failure.
 */
package com.tortemex.miaole.callback3;

import android.os.Bundle;

public interface ResultCallback<T> {
    void onPositive(T result);

    void onNegative(Bundle err);
}
