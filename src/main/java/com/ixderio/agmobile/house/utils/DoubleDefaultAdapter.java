/*
 * A Gson adapter for Double that reads an empty string or the text "null" as 0.0, parses every
 * other value as a double, and writes values back as plain JSON numbers.
 */
package com.ixderio.agmobile.house.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * 空字符串或 "null" 解析为 0.0，避免 Gson 解析异常
 * deserialize 方法返回类型与 JsonDeserializer 接口注明的泛型一致
 */
public class DoubleDefaultAdapter implements JsonSerializer<Double> ,
        JsonDeserializer<Double> {

    @Override
    public Double deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {
        try {
            // getAsString throws for objects and arrays; the empty catch lets such elements fall
            // through to getAsDouble.
            if(("").equals(json.getAsString()) || ("null").equals(json.getAsString()))
            {
                return 0.0;
            }
        }
        catch (Exception ignore)
        {
        }
        try {
            // For example, "12.5" or 12.5 gives 12.5, while "abc" raises NumberFormatException,
            // which is rethrown as JsonSyntaxException so Gson reports a parse error.
            return json.getAsDouble();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
