/*
 * Gson adapter for Boolean that accepts JSON booleans, strings and numbers on read, and writes
 * values back as JSON booleans.
 */
package com.tortemex.miaole.adapter2;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanAdapter extends TypeAdapter<Boolean> {
    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case BOOLEAN:
                return in.nextBoolean();
            case STRING:
                String strBool = in.nextString();
                // Only "true" in any letter case gives true, so "1" or "yes" give false.
                return Boolean.parseBoolean(strBool);
            case NUMBER:
                // Any nonzero integer is true: 2 gives true and 0 gives false.
                return in.nextInt() != 0;
            case NULL:
                in.nextNull();
                return null;
            default:
                in.skipValue();
                break;
        }
        // Reached only after an array or object has been skipped.
        throw new IllegalArgumentException();
    }
}
