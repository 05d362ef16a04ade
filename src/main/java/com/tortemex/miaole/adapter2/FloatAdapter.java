/*
 * Gson adapter for Float with the same rules as the Double one: numbers and numeric strings are
 * read, empty or unparseable strings become 0, null stays null, and arrays or objects throw.
 */
package com.tortemex.miaole.adapter2;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FloatAdapter extends TypeAdapter<Float> {
    @Override
    public void write(JsonWriter out, Float value) throws IOException {
        out.value(value);
    }

    @Override
    public Float read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case NUMBER:
                // The number is read as a double and then narrowed, so digits beyond float
                // precision are rounded; for example, 0.1 becomes the nearest float.
                return Float.valueOf((float) in.nextDouble());
            case STRING:
                String temp = in.nextString();
                if (temp == null || "".equals(temp)) {
                    return 0f;
                }
                try {
                    return Float.parseFloat(temp);
                } catch (NumberFormatException e) {
                    // Unparseable text such as "abc" gives 0f, not an exception.
                    return 0f;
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
