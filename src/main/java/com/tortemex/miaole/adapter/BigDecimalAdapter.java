/*
 * Gson adapter that reads a BigDecimal from a JSON number or string by its text, so 0.1 stays
 * exactly 0.1, and writes the value back as a JSON number.
 */
package com.tortemex.miaole.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class BigDecimalAdapter extends TypeAdapter<BigDecimal> {

    @Override
    public BigDecimal read(JsonReader jsonReader) throws IOException {
        final JsonToken peek = jsonReader.peek();
        switch (peek) {
            case NUMBER:
            case STRING:
                String result = jsonReader.nextString();
                // An empty string counts as zero.
                if (result == null || "".equals(result)) {

                    return new BigDecimal(0);
                }

                try {

                    // Unparseable text such as "abc" gives null, not an exception.
                    return new BigDecimal(result);
                } catch (NumberFormatException alone) {

                    return null;
                }

            case NULL:
                jsonReader.nextNull();

                return null;
            // Arrays, objects and booleans are skipped whole and read as null.
            default:
                jsonReader.skipValue();

                return null;
        }
    }

    @Override
    public void write(JsonWriter out, BigDecimal value) throws IOException {

        out.value(value);
    }
}
