/*
 * Gson adapter that reads a Boolean from a JSON boolean, string or number, and writes it as a JSON
 * boolean or null.
 */
package com.tortemex.miaole.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanAdapter extends TypeAdapter<Boolean> {

    /**
     * 读取（反序列化）
     *
     * @param reader     reader
     * @return           Boolean
     */
    @Override
    public Boolean read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BOOLEAN:

                return reader.nextBoolean();
            case STRING:

                // parseBoolean is true only for "true" in any letter case, so "yes" or "1" read as
                // false.
                return Boolean.parseBoolean(reader.nextString());
            case NUMBER:

                // Any non-zero integer is true; a fractional number like 0.5 makes nextInt throw
                // NumberFormatException, which is not caught here.
                return reader.nextInt() != 0;
            case NULL:
                reader.nextNull();

                return null;
            default:
                reader.skipValue();

                throw new IllegalArgumentException();
        }
    }

    /**
     * 写入（序列化）
     *
     * @param writer     writer
     * @param value      Boolean
     */
    @Override
    public void write(JsonWriter writer, Boolean value) throws IOException {

        writer.value(value);
    }
}
