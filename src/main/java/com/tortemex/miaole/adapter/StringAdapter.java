package com.tortemex.miaole.adapter;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringAdapter extends TypeAdapter<String> {

    /**
     * 读取（反序列化）: numbers and booleans read as their text, an array or object as its JSON
     * text, null as null.
     */
    @Override
    public String read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case NULL:
                reader.nextNull();
                return null;
            case BOOLEAN:
                return String.valueOf(reader.nextBoolean());
            case BEGIN_ARRAY:
            case BEGIN_OBJECT:
                return JsonParser.parseReader(reader).toString();
            default:
                return reader.nextString();
        }
    }

    /**
     * 写入（序列化）
     */
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }
}
