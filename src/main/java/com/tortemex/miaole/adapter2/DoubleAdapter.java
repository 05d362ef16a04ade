/*
 * Gson adapter for Double that reads JSON numbers and numeric strings, turns empty or unparseable
 * strings into 0 and JSON null into null, and throws on arrays or objects.
 */
package com.tortemex.miaole.adapter2;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleAdapter extends TypeAdapter<Double> {
    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        out.value(value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case NUMBER:
                return in.nextDouble();
            case STRING:
                // A string such as "2.5" parses to 2.5, while "" or "n/a" both give 0.0 instead of
                // an error.
                String temp = in.nextString();
                if (temp == null || "".equals(temp)) {
                    return 0d;
                }
                try {
                    return Double.parseDouble(temp);
                } catch (NumberFormatException e) {
                    return 0d;
                }
            case NULL:
                in.nextNull();
                return null;
            default:
                // The array or object is consumed before the exception, so the reader sits just
                // past the bad value.
                in.skipValue();
                break;
        }
        throw new IllegalArgumentException();
    }
}
