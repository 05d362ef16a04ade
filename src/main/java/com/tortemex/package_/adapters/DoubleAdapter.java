/*
 * Gson adapter that reads JSON numbers and numeric strings as Double and writes them back as JSON
 * numbers. JSON null becomes null, and any other token is skipped and then rejected with
 * IllegalArgumentException.
 */
package com.tortemex.package_.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleAdapter extends TypeAdapter<Double> {
    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        out.value(value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NUMBER:
                return in.nextDouble();
            case STRING: {
                // Strings never fail here: "" and text such as "abc" both give 0.0, while "3.5"
                // gives 3.5.
                String temp = in.nextString(); // 空字符串直接赋值为 0
                if (temp != null && !"".equals(temp)) {
                    try {
                        return Double.parseDouble(temp);
                    } catch (NumberFormatException e) {
                        return 0.0;
                    }
                } else {
                    return 0.0;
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
