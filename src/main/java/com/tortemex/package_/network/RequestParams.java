/*
 * A String-to-String HashMap that refuses null or empty values, used to collect request fields
 * before signing.
 */
package com.tortemex.package_.network;

import android.text.TextUtils;

import java.util.HashMap;

public class RequestParams extends HashMap<String, String> {
    /**
     * Returns the previous value, or "" when the value is skipped; a skipped value leaves any
     * earlier entry under that key in place.
     */
    public String putNonEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            return super.put(key, value);
        }
        return "";
    }

    public String addParams(String key, String value) {
        return putNonEmpty(key, value);
    }
}
