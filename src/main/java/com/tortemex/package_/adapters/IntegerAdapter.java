/*
 * Gson adapter that reads JSON numbers and strings as Integer, truncating fractional values and
 * falling back to 0 for empty or unparseable strings. JSON null becomes null, and any other token
 * is skipped and then rejected with IllegalArgumentException.
 */
package com.tortemex.package_.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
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
        switch (in.peek()) {
            case NUMBER:
                try {
                    return in.nextInt();
                } catch (NumberFormatException e) {
                    // Reached when the number is not an exact int, such as 1.5; the same token is
                    // reread as a double and cast, giving 1, and values beyond the int range cast
                    // to Integer.MAX_VALUE or Integer.MIN_VALUE.
                    return (int) in.nextDouble();
                }
            case STRING: {
                String temp = in.nextString();     // 空字符串直接赋值为 0
                if (temp != null && !"".equals(temp)) {
                    try {
                        return Integer.parseInt(temp);
                    } catch (NumberFormatException e) {
                        try {
                            // Parsing goes through double, as in the NUMBER case. For example,
                            // "123456789.0" fails parseInt and then comes out as 123456789.
                            return (int) new BigDecimal(temp).doubleValue();
                        } catch (NumberFormatException e2) {
                            return 0;
                        }
                    }
                } else {
                    return 0;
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
