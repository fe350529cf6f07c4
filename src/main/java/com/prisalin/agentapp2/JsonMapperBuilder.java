package com.prisalin.agentapp2;

import com.google.gson.GsonBuilder;

/**
 * Builds the app's JsonMapper.
 */
public class JsonMapperBuilder {

    private final GsonBuilder builder = new GsonBuilder();

    /** Writes text as is: characters such as '<', '=' and '&' are not escaped. */
    public JsonMapperBuilder applyPrimarySettings() {
        builder.disableHtmlEscaping();
        return this;
    }

    /** Reads malformed but recoverable JSON too. */
    public JsonMapperBuilder applyExtraSettings() {
        builder.setLenient();
        return this;
    }

    public JsonMapper build() {
        return new JsonMapper(builder.create());
    }
}
