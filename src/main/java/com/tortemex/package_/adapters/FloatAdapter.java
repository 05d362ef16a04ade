/*
 * Gson adapter that reads JSON numbers and numeric strings as Float and writes them back as JSON
 * numbers. JSON null becomes null, and any other token is skipped and then rejected with
 * IllegalArgumentException.
 */
package com.tortemex.package_.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FloatAdapter extends TypeAdapter<Float> {
    @Override
    public void write(JsonWriter out, Float value) throws IOException {
        out.value(value);
    }

    @Override
    public Float read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NUMBER:
                // Number tokens are read at double precision and then narrowed, so 0.1 becomes the
                // nearest float.
                return (float) in.nextDouble();
            case STRING: {
                // Empty or unparseable strings such as "abc" give 0F instead of failing.
                String temp = in.nextString(); // 空字符串直接赋值为 0
                if (temp != null && !"".equals(temp)) {
                    try {
                        return Float.parseFloat(temp);
                    } catch (NumberFormatException e) {
                        return 0F;
                    }
                } else {
                    return 0F;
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
