/*
 * Gson adapter that reads a Long from a JSON number or string, retrying through BigDecimal when
 * the text is not a plain long, with empty or unparseable strings giving 0; it writes the value
 * back as a JSON number.
 */
package com.tortemex.miaole.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class LongAdapter extends TypeAdapter<Long> {

    /**
     * 读取（反序列化）
     *
     * @param reader    reader
     * @return          Long
     */
    @Override
    public Long read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case NUMBER:
                try {

                    // nextLong fails for fractions such as 1.5; the reader keeps the token, so
                    // nextString below gets "1.5" and BigDecimal.longValue drops the fraction,
                    // giving 1.
                    return reader.nextLong();
                } catch (NumberFormatException e) {

                    return new BigDecimal(reader.nextString()).longValue();
                }
            case NULL:
                reader.nextNull();

                return null;
            case STRING:
                String value = reader.nextString();

                if (value == null || "".equals(value)) {

                    return 0L;
                }
                try {

                    return Long.parseLong(value);
                } catch (NumberFormatException e) {

                    try {

                        // Decimal strings like "12.9" end here and give 12; text such as "abc"
                        // falls through to the 0 below.
                        return new BigDecimal(value).longValue();
                    } catch (NumberFormatException numberFormatException) {

                        return 0L;
                    }
                }
            default:
                reader.skipValue();

                throw new IllegalArgumentException();
        }
    }

    /**
     * 写入（序列化）
     *
     * @param out   out
     * @param value value
     */
    @Override
    public void write(JsonWriter out, Long value) throws IOException {

        out.value(value);
    }
}
