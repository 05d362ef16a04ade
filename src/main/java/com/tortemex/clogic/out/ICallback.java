package com.tortemex.clogic.out;

import com.tortemex.miaole.callback3.ResultCallback;

/**
 * The SDK's result callback: onPositive with the result, onNegative with an error Bundle whose keys
 * are "code", "state" and "errorMessage". It has ResultCallback's shape, so either name serves.
 */
public interface ICallback<T> extends ResultCallback<T> {
}
