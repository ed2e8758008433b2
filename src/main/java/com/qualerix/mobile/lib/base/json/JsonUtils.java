package com.qualerix.mobile.lib.base.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.qualerix.mobile.lib.base.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Json 工具类 (Gson)
 * The double arguments are Gson versions, read against @Since / @Until on the beans.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    private static Gson gson(double version) {
        return new GsonBuilder().setVersion(version).create();
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static String toJson(double version, Object obj) {
        return gson(version).toJson(obj);
    }

    /**
     * For a List and a Class, the Class is the element type.
     */
    public static String toJson(Object obj, Type type) {
        if (obj instanceof List && type instanceof Class) {
            type = TypeToken.getParameterized(List.class, type).getType();
        }
        return gson.toJson(obj, type);
    }

    public static String toJsonWithType(Object obj, Type type) {
        return toJson(obj, type);
    }

    public static String listToJson(List<?> list, Class<?> cls) {
        return toJson(list, cls);
    }

    /**
     * Null when the json is empty or not valid.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJson(json, (Type) cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return fromJson(gson, json, type);
    }

    public static <T> T fromJson(double version, String json, Class<T> cls) {
        return fromJson(gson(version), json, cls);
    }

    /**
     * Parses a generic wrapper whose single type argument is dataType, e.g. Response&lt;Data&gt;; a
     * wrapper without type parameters is read as itself.
     */
    public static <T> T fromJson(double version, String json, Class<?> wrapper, Type dataType) {
        return fromJson(gson(version), json, $Gson$Types.newParameterizedTypeWithOwner(null, wrapper, dataType));
    }

    public static <T> T fromJson(String json, Class<?> wrapper, Type dataType) {
        return fromJson(gson, json, $Gson$Types.newParameterizedTypeWithOwner(null, wrapper, dataType));
    }

    public static <T> T fromJsonWithDataType(double version, String json, Class<?> wrapper, Type dataType) {
        return fromJson(version, json, wrapper, dataType);
    }

    public static <T> T fromGenericJson(String json, Class<?> wrapper, Type dataType) {
        return fromJson(json, wrapper, dataType);
    }

    private static <T> T fromJson(Gson parser, String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return parser.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtils.error("Json parse failed: " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        return fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static <T> List<T> fromJsonArray(String json, Class<T> cls) {
        return fromJsonList(json, cls);
    }

    public static <T> List<T> parseList(String json, Class<T> cls) {
        return fromJsonList(json, cls);
    }

    private static JsonObject parseGson(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Whether json is an object whose field holds an object.
     */
    public static boolean isJsonObject(String json, String field) {
        JsonObject object = TextUtils.isEmpty(json) ? null : parseGson(json);
        return object != null && object.has(field) && object.get(field).isJsonObject();
    }

    /**
     * type: "object", "array", "primitive" or "null".
     */
    public static boolean isJsonOfType(String json, String type) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            switch (type) {
                case "object":
                    return element.isJsonObject();
                case "array":
                    return element.isJsonArray();
                case "primitive":
                    return element.isJsonPrimitive();
                default:
                    return element.isJsonNull();
            }
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean hasField(String json, String field) {
        JsonObject object = TextUtils.isEmpty(json) ? null : parseGson(json);
        return object != null && object.has(field);
    }

    /**
     * The field as text: a string as it is, an object or array as its JSON; null when missing.
     */
    public static String getString(String json, String key) {
        JsonObject object = TextUtils.isEmpty(json) ? null : parseGson(json);
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return null;
        }
        JsonElement value = object.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static String getStringValue(String json, String key) {
        return getString(json, key);
    }

    public static String getJsonField(String json, String key) {
        return getString(json, key);
    }

    /**
     * Whether the boolean field key is true.
     */
    public static boolean isSuccess(String json, String key) {
        JsonObject object = TextUtils.isEmpty(json) ? null : parseGson(json);
        try {
            return object != null && object.has(key) && object.get(key).getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * org.json object of json, null when it is not an object.
     */
    public static JSONObject toJSONObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            LogUtils.error("Json parse failed: " + e.getMessage());
            return null;
        }
    }

    public static JSONObject parseJsonObject(String json) {
        return toJSONObject(json);
    }

    public static JSONObject parseObject(String json) {
        return toJSONObject(json);
    }

    public static JSONObject toJsonObject(Object obj) {
        return toJSONObject(toJson(obj));
    }

    public static JsonBuilder builder() {
        return new JsonBuilder();
    }

    public static JsonBuilder newBuilder() {
        return builder();
    }

    /**
     * Builds a JSON object string from key/value pairs, e.g. builder().put("status", 0).build().
     */
    public static class JsonBuilder {

        private final Map<String, Object> values = new LinkedHashMap<>();

        public JsonBuilder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public String build() {
            return toJson(values);
        }
    }
}
