/*
 * Gson adapter that reads a Double from a JSON number or numeric string, maps empty or unparseable
 * strings to 0.0, and writes the value back as a JSON number.
 */
package com.tortemex.miaole.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleAdapter extends TypeAdapter<Double> {

    /**
     * 写入
     *
     * @param out   out
     * @param value value
     */
    @Override
    public void write(JsonWriter out, Double value) throws IOException {

        out.value(value);
    }

    /**
     * 读取
     *
     * @param reader reader
     * @return       Double
     */
    @Override
    public Double read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case NUMBER:

                return reader.nextDouble();
            case NULL:
                reader.nextNull();

                return null;
            case STRING:
                String value = reader.nextString();

                // Both an empty string and bad text like "abc" (caught below) become 0.0, so
                // neither can be told apart from a real zero.
                if (value == null || "".equals(value)) {

                    return 0d;
                }
                try {

                    return Double.parseDouble(value);
                } catch (NumberFormatException e) {

                    return 0d;
                }
            default:
                // Arrays, objects and booleans are consumed first, then rejected with
                // IllegalArgumentException.
                reader.skipValue();

                throw new IllegalArgumentException();
        }
    }
}
