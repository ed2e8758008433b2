package com.qualerix.mobile.lib.entity;

import com.qualerix.mobile.lib.base.json.JsonUtils;

/**
 * Base of the data beans: a bean prints as its JSON.
 */
public class BaseBean {

    public String toJson() {
        return JsonUtils.toJson(this);
    }

    /**
     * JSON of the fields that Gson version ver includes (@Since / @Until).
     */
    public String toJson(double ver) {
        return JsonUtils.toJson(ver, this);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
