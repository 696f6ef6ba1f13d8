/*
 * Holds two shared Gson instances: a compact one for data, and one that pretty-prints for readable
 * logs.
 */
package com.my.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {
    private static final GsonUtils INSTANCE = new GsonUtils();
    private final Gson gson = new Gson();
    private final Gson formatGson = new GsonBuilder().setPrettyPrinting().create();

    public static GsonUtils getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }

    /** Indents its output, for logs. */
    public Gson getGsonFormatJson() {
        return formatGson;
    }
}
