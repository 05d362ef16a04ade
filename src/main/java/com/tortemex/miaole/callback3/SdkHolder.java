/*
 * Keeps one ActivityListener and one Context in public static fields, which any code can assign or
 * read.
 */
package com.tortemex.miaole.callback3;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tortemex.miaole.callback2.ActivityListener;

public class SdkHolder {
    @SuppressLint("StaticFieldLeak")
    public static ActivityListener sdk;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
}
