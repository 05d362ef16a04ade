package com.tortemex.clogic.in.onekey;

import android.app.Activity;

/**
 * Methods that SwSyEmptyOneKeyImp and any class returned by SwSyOneKeyImpLoader must supply.
 */
public interface SwSyOneKeySdk {
    void init(Activity activity);

    void login(Activity activity, IOneKeyLogin callback);
}
