/*
 * Gson adapter that reads JSON numbers and strings into BigDecimal and writes BigDecimal values
 * back as JSON numbers. Empty text becomes zero, while unparseable text and booleans, objects or
 * arrays become null.
 */
package com.tortemex.package_.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * 将 字符串 转成 BigDecimal 类型对象
 */
public class BigDecimalAdapter extends TypeAdapter<BigDecimal> {
    @Override
    public void write(JsonWriter out, BigDecimal value) throws IOException {
        out.value(value);
    }

    @Override
    public BigDecimal read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NUMBER:
            case STRING: {
                // Numbers are read as their literal text too, so 0.1 stays exactly 0.1 instead of
                // passing through a double.
                String temp = in.nextString();
                if (temp != null && !"".equals(temp)) { // 空字符串直接赋值为 0
                    try {
                        return new BigDecimal(temp);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                } else {
                    return new BigDecimal(0);
                }
            }
            case NULL:
                in.nextNull();
                return null;
            default:
                in.skipValue();
                return null;
        }
    }
}
