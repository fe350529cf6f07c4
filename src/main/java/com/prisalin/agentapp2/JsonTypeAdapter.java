/*
 * Base for converters between a Java value and Gson's streaming JSON reader and writer. Subclasses
 * implement write and read. nullSafe wraps an adapter so that JSON null maps to Java null in both
 * directions, and toJsonTree runs write into an in-memory writer to produce a JsonElement.
 */
package com.prisalin.agentapp2;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 读写 JSON 值的类型适配器。
 */
public abstract class JsonTypeAdapter<T> {

    /** 写入 {@code JsonWriter stream}值 */
    public abstract void write(JsonWriter out, T value) throws IOException;

    /** 从 {@code JsonReader} 中读取值*/
    public abstract T read(JsonReader in) throws IOException;

    /** 返回一个能处理 null 值的适配器 */
    public final JsonTypeAdapter<T> nullSafe() {
        return new JsonTypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                // A null value becomes a JSON null, so the wrapped adapter's write never receives
                // null.
                if (value == null) {
                    out.nullValue();
                } else {
                    JsonTypeAdapter.this.write(out, value);
                }
            }
            @Override
            public T read(JsonReader reader) throws IOException {
                // The null token is consumed before returning, leaving the reader positioned after
                // it; any other token is read by the wrapped adapter.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                return JsonTypeAdapter.this.read(reader);
            }
        };
    }

    /**
     * 将值转换为 JSON 树。
     */
    public final JsonElement toJsonTree(T T) {
        try {
            com.google.gson.internal.bind.b jsonWriter = new com.google.gson.internal.bind.b();
            write(jsonWriter, T);
            return jsonWriter.a();
        } catch (IOException e) {
            throw new DataSourceException(e);
        }
    }
}
