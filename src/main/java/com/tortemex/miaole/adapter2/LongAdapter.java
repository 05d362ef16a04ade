/*
 * Gson adapter for Long that accepts JSON numbers and numeric strings, dropping any fraction.
 * Empty or unreadable strings give 0, JSON null gives null, and arrays or objects throw.
 */
package com.tortemex.miaole.adapter2;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class LongAdapter extends TypeAdapter<Long> {
    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        out.value(value);
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case NUMBER:
                try {
                    // If nextLong throws, for example on 2.7, the buffered token is read again as
                    // text. BigDecimal.longValue then drops the fraction, giving 2, and for values
                    // beyond the long range it keeps only the low 64 bits.
                    return in.nextLong();
                } catch (NumberFormatException e) {
                    return new BigDecimal(in.nextString()).longValue();
                }
            case STRING:
                String temp = in.nextString();
                if (temp == null || "".equals(temp)) {
                    return 0L;
                }
                try {
                    // A string such as "9.99" fails parseLong and falls through to BigDecimal,
                    // giving 9. Text BigDecimal also rejects gives 0.
                    return Long.parseLong(temp);
                } catch (NumberFormatException e) {
                    try {
                        return new BigDecimal(temp).longValue();
                    } catch (NumberFormatException e1) {
                        return 0L;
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
