/*
 * Gson adapter that reads a Float from a JSON number or numeric string, maps empty or unparseable
 * strings to 0f, and writes the value back as a JSON number.
 */
package com.tortemex.miaole.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FloatAdapter extends TypeAdapter<Float> {

    /**
     * 写入
     *
     * @param out   out
     * @param value value
     */
    @Override
    public void write(JsonWriter out, Float value) throws IOException {

        out.value(value);
    }

    /**
     * 读取
     *
     * @param reader reader
     * @return       Float
     */
    @Override
    public Float read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case NUMBER:

                // The number is parsed as a double and narrowed, so 0.1 becomes the nearest float
                // and anything past about 3.4e38, such as 1e39, becomes Infinity.
                return (float) reader.nextDouble();
            case NULL:
                reader.nextNull();

                return null;
            case STRING:
                String value = reader.nextString();

                if (value == null || "".equals(value)) {

                    return 0f;
                }
                try {

                    return Float.parseFloat(value);
                } catch (NumberFormatException e) {

                    return 0f;
                }
            default:
                // Arrays, objects and booleans are consumed, then rejected with
                // IllegalArgumentException.
                reader.skipValue();

                throw new IllegalArgumentException();
        }
    }
}
