/*
 * Gson helpers sharing one Gson instance: object to JSON text, and JSON array text to a typed
 * list.
 */
package com.galsatix.smartpark.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> List<T> toList(String json, Class<T> type) {
        // The parameterized type makes Gson build real T elements rather than generic maps. Empty
        // input gives null, and malformed input throws JsonSyntaxException.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
