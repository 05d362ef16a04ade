/*
 * Gson adapter that reads JSON numbers and strings as Long and writes Long values back as JSON
 * numbers. Empty or unparseable strings give 0L, JSON null gives null, and other tokens are
 * skipped and then rejected with IllegalArgumentException.
 */
package com.tortemex.package_.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * 将 字符串或数字 转成 Long 类型对象
 */
public class LongAdapter extends TypeAdapter<Long> {
    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        out.value(value);
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NUMBER:
                try {
                    return in.nextLong();
                } catch (NumberFormatException e) {
                    // Reached for numbers that are not exact longs, such as 12.9; the literal text
                    // goes through BigDecimal.longValue, which drops the fraction to give 12.
                    return new BigDecimal(in.nextString()).longValue();
                }
            case STRING: {
                String temp = in.nextString();
                if (temp != null && !"".equals(temp)) {
                    try {
                        return Long.parseLong(temp);
                    } catch (NumberFormatException e) {
                        try {
                            // Same fallback for strings, so "7.5" gives 7.
                            return new BigDecimal(temp).longValue();
                        } catch (NumberFormatException e2) {
                            return 0L;
                        }
                    }
                } else {
                    return 0L;
                }
            }
            case NULL:
                in.nextNull();
                return null;
            default:
                in.skipValue();
                throw new IllegalArgumentException();
        }
    }
}
