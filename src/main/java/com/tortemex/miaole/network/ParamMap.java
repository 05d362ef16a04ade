/*
 * Map of request parameters that drops null or empty values on insert instead of storing them.
 */
package com.tortemex.miaole.network;

import android.text.TextUtils;

import java.util.HashMap;

public class ParamMap extends HashMap<String, String> {
    /**
     * A stored put returns the replaced value or null; a skipped put returns an empty string and
     * leaves any existing entry unchanged.
     */
    public String putIfNotEmpty(String k, String v) {
        if (!TextUtils.isEmpty(v)) return super.put(k, v);
        else return "";
    }
}
