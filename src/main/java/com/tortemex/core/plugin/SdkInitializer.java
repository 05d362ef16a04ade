/*
 * Contract for reflectively loaded SDK plugins: an int-returning init and an entry step.
 */
package com.tortemex.core.plugin;

import android.content.Context;

public interface SdkInitializer {
    int InitSdk(Context context);

    void InitEntry(Context context);
}
