/*
 * Gives every bean JSON conversion through Gson, creating a new Gson instance on each call.
 */
package com.ixviria.star.data.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of the beans: maps JSON onto the Java field names and back. Serializable so that beans can
 * travel in Intents.
 */
@SuppressWarnings("serial")
public class BaseInfo implements Serializable {

    /**
     * Returns null when the text is null or does not map onto cls.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            // Any parse failure, malformed text included, is caught and becomes null, so callers
            // test for null instead of catching.
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson() {
        // Gson writes the fields of the runtime subclass, not only those declared on BaseInfo.
        return new Gson().toJson(this);
    }
}
