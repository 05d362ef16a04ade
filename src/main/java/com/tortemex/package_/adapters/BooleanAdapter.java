/*
 * Gson adapter that accepts JSON booleans, strings and numbers as a Boolean, maps JSON null to
 * null and writes Boolean values back unchanged.
 */
package com.tortemex.package_.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 将 布尔值、字符串或数字 转成 Boolean 类型
 */
public class  BooleanAdapter extends TypeAdapter<Boolean> {
    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BOOLEAN:
                return in.nextBoolean();
            case STRING:
                // Only "true" in any letter case gives true; "1" or "yes" give false.
                return Boolean.parseBoolean(in.nextString());
            case NUMBER:
                // Any nonzero int, such as 2 or -1, counts as true.
                return in.nextInt() == 0 ? false : true;
            case NULL:
                in.nextNull();
                return null;
            default:
                in.skipValue();
                throw new IllegalArgumentException();
        }
    }

}
