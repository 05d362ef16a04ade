/*
 * HashMap of request parameters that ignores null or empty values; a skipped put returns an empty
 * string.
 */
package com.tortemex.miaole.http2;

import android.text.TextUtils;

import java.util.HashMap;

public class ParamMap extends HashMap<String, String> {
    public String putIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            return super.put(key, value);
        }
        return "";
    }
}
