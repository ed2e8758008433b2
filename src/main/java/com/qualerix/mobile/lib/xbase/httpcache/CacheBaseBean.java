/*
 * Holds a cache descriptor made of an on/off flag, a type string and a params string. It can be
 * filled through setters or a chained Builder, and toJsonStr serializes it to JSON with JsonUtils.
 */
package com.qualerix.mobile.lib.xbase.httpcache;

import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.entity.BaseBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CacheBaseBean extends BaseBean{

    /**
     * Source retention drops the annotation at compile time, so only its two string constants are
     * usable from code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HttpCacheType {
        String MOBILE = "mobile";
        String MEDIA = "media";
    }

    public boolean isCache;
    public String type;
    public String params;

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getType() {
        return type;
    }

    public boolean isCache() {
        return isCache;
    }

    public String getParams() {
        return params;
    }

    /**
     * Writes straight into the one bean created in the constructor, and build returns that same
     * instance. Setter calls made after build still change the bean already handed out, and
     * repeated build calls return the same object.
     */
    public static class Builder {

        private CacheBaseBean bean;

        public Builder() {
            bean = new CacheBaseBean();
        }

        public Builder setCache(boolean cache) {
            bean.isCache = cache;
            return this;
        }

        public Builder setType(String type) {
            bean.type = type;
            return this;
        }

        public Builder setParams(String params) {
            bean.params = params;
            return this;
        }

        public CacheBaseBean build() {
            return bean;
        }
    }

    /**
     * Serializes this bean with JsonUtils and logs the JSON at debug level before returning it.
     */
    public String toJsonStr() {
        String jsonStr = JsonUtils.toJson(this);
        LogUtils.debug("CacheBean = " + jsonStr);
        return jsonStr;
    }
}
