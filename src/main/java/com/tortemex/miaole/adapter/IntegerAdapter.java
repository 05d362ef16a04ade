/*
 * Gson adapter that reads an Integer from a JSON number or string, falling back from exact int
 * parsing to truncating a decimal, with empty or unparseable strings giving 0; it writes the value
 * back as a JSON number.
 */
package com.tortemex.miaole.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class IntegerAdapter extends TypeAdapter<Integer> {

    /**
     * 读取（反序列化）
     *
     * @param reader     reader
     * @return           Integer
     */
    @Override
    public Integer read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case NUMBER:

                // nextInt throws for a number that is not an exact int, such as 3.7; Gson's reader
                // keeps the token, so nextDouble reads it again and the cast truncates it to 3.
                try {

                    return reader.nextInt();
                } catch (NumberFormatException e) {

                    // Numbers beyond int range saturate in the cast: 3e10 gives 2147483647.
                    return (int) reader.nextDouble();
                }
            case NULL:
                reader.nextNull();

                return null;
            case STRING:
                String value = reader.nextString();

                if (value == null || "".equals(value)) {

                    return 0;
                }
                try {

                    return Integer.parseInt(value);
                } catch (NumberFormatException numberFormatException) {

                    try {

                        // This goes through double, which holds every int exactly: "16777217.5"
                        // gives 16777217.
                        return (int) new BigDecimal(value).doubleValue();
                    } catch (NumberFormatException numberFormatException1) {

                        // Text that is not a decimal at all, like "abc", ends as 0.
                        return 0;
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
    public void write(JsonWriter out, Integer value) throws IOException {

        out.value(value);
    }
}
