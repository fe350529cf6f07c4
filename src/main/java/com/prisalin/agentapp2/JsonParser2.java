/*
 * Gson-based parsing helpers. parseLenient parses one element with the reader temporarily lenient
 * and turns stack or memory exhaustion into AppRuntimeException2. parseFully wraps a Reader,
 * requires the whole input to be consumed unless the element is JSON null, and maps reader
 * failures to JsonParseException or DataSourceException.
 */
package com.prisalin.agentapp2;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public final class JsonParser2 {
    @Deprecated
    public JsonParser2() {
    }

    public static JsonElement parseLenient(JsonReader reader)
            throws DataSourceException, JsonParseException {
        // The old setting is restored in finally so the caller's reader keeps it even when parsing
        // throws.
        boolean oldLenient = reader.isLenient();
        reader.setLenient(true);
        try {
            return Streams.parse(reader);
        } catch (StackOverflowError e) {
            throw new AppRuntimeException2("Failed parsing JSON source: " + reader + " to Json", e);
        } catch (OutOfMemoryError e) {
            throw new AppRuntimeException2("Failed parsing JSON source: " + reader + " to Json", e);
        } finally {
            reader.setLenient(oldLenient);
        }
    }

    public static JsonElement parseFully(Reader json)
            throws DataSourceException, JsonParseException {
        try {
            JsonReader jsonReader = new JsonReader(json);
            JsonElement element = parseLenient(jsonReader);
            // Trailing content after a non-null element, such as a second value, is rejected; the
            // check is skipped when the element is JSON null.
            if (!element.isJsonNull() && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonParseException("Did not consume the entire document.");
            }
            return element;
        } catch (MalformedJsonException e) {
            throw new JsonParseException(e);
        } catch (IOException e) {
            throw new DataSourceException(e);
        } catch (NumberFormatException e) {
            throw new JsonParseException(e);
        }
    }

    public static JsonElement parseString(String json) throws JsonParseException {
        return parseFully(new StringReader(json));
    }

    @Deprecated
    public JsonElement parse(String json) throws JsonParseException {
        return parseString(json);
    }
}
