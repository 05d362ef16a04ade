/*
 * Named TypeToken subclass whose superclass fixes List<RebateInit2.RebateType>, so Gson can read
 * the element type at runtime.
 */
package com.tortemex.miaole.event;

import com.google.gson.reflect.TypeToken;
import com.tortemex.miaole.model.RebateInit2;

import java.util.List;

public class ProfileTypeToken extends TypeToken<List<RebateInit2.RebateType>> {
    public ProfileTypeToken(ProfileCallback profileCallback) {
        super();
    }
}
