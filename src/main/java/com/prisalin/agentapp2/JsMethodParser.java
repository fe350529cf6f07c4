package com.prisalin.agentapp2;

/**
 * Splits a bridge method name "namespace.method" at its last dot into {namespace, method}; a
 * name without a dot belongs to the empty namespace.
 */
public final class JsMethodParser {

    private JsMethodParser() {
    }

    public static String[] parse(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return new String[]{"", name};
        }
        return new String[]{name.substring(0, dot), name.substring(dot + 1)};
    }
}
