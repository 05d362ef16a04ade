/*
 * Gson adapter for Integer that accepts JSON numbers and numeric strings, including fractional
 * ones, truncating them to int. Empty or unreadable strings give 0, JSON null gives null, and
 * arrays or objects throw.
 */
package com.tortemex.miaole.adapter2;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class IntegerAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case NUMBER:
                try {
                    // For a fractional or out-of-range number, nextInt throws without consuming
                    // the token, so nextDouble reads the same value. The cast truncates toward
                    // zero and clamps, so 3.9 gives 3 and 1e10 gives Integer.MAX_VALUE.
                    return in.nextInt();
                } catch (NumberFormatException e) {
                    return (int) in.nextDouble();
                }
            case STRING:
                String temp = in.nextString();
                if (temp == null || "".equals(temp)) {
                    return 0;
                }
                try {
                    // A string such as "4.7" fails parseInt and goes through BigDecimal, giving 4.
                    // Text that BigDecimal also rejects gives 0.
                    return Integer.parseInt(temp);
                } catch (NumberFormatException e) {
                    try {
                        // The double cast clamps out-of-range strings to the int limits, just as
                        // the number branch does.
                        return (int) new BigDecimal(temp).doubleValue();
                    } catch (NumberFormatException e1) {
                        return 0;
                    }
                }
            case NULL:
                in.nextNull();
                return null;
            default:
                in.skipValue();
                break;
        }
        throw new IllegalArgumentException();
    }
}
