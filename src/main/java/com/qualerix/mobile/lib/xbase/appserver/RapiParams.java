/*
 * Collects request parameters in a map, then serializes them to a JSON string with JsonUtils and
 * logs the result at debug level.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the JSON parameters for a rapi request.
 */

public class RapiParams {

    public static ParamsBuilder newBuilder() {
        return new ParamsBuilder();
    }

    public static class ParamsBuilder {

        /**
         * All three add overloads write to this map, so adding the same key twice keeps only the
         * last value.
         */
        Map<String, Object> params = new HashMap<>();

        public ParamsBuilder add(String key, String value) {
            params.put(key, value);
            return this;
        }

        public ParamsBuilder add(String key, int value) {
            params.put(key, value);
            return this;
        }

        public ParamsBuilder add(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /**
         * The map is left as it is, so build can be called again, and later adds appear in the
         * next result.
         */
        public String build() {
            String params = JsonUtils.toJson(this.params);
            LogUtils.debug("The rapi params: " + params);
            return params;
        }
    }
}
