/*
 * Gson adapter that writes a BigDecimal as a JSON number and reads one from a JSON number or
 * string, turning an empty string into zero and unreadable input into null.
 */
package com.tortemex.miaole.adapter2;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class BigDecimalAdapter extends TypeAdapter<BigDecimal> {
    @Override
    public void write(JsonWriter out, BigDecimal value) throws IOException {
        out.value(value);
    }

    @Override
    public BigDecimal read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case NUMBER:
            case STRING:
                // Numbers are read as text too, so their exact digits reach the BigDecimal
                // constructor without passing through a double. An empty string gives 0, and text
                // such as "abc" gives null.
                String temp = in.nextString();
                if (temp == null || "".equals(temp)) {
                    return new BigDecimal(0);
                }
                try {
                    return new BigDecimal(temp);
                } catch (NumberFormatException e) {
                    return null;
                }
            case NULL:
                in.nextNull();
                break;
            // Arrays and objects are skipped and read as null, where the other adapters here throw
            // instead.
            default:
                in.skipValue();
                break;
        }
        return null;
    }
}
