/*
 * One tracking record: the app, device and user identity, the event's id, name, type and time, up
 * to ten custom key/value slots, and an extraKvs object. Records are made through the nested
 * builder, typically starting from UTRequestDataFactory.newDefaultData, which fills the shared
 * fields. Callers then add the event id, name and up to four custom pairs before build(). The
 * public setters let a built record be changed field by field afterwards, including slots that the
 * builder cannot reach. UTRequest gathers these records into its data list for upload.
 */
package com.qualerix.mobile.lib.xbase.ut.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * A record has no defaults of its own. Unset Strings stay null, while timestamp and eventType stay
 * 0.
 */
public class UTRequestData extends BaseBean
{
    /** app id */
    private String appId;
    /** app 版本 */
    private String appVersion;
    /** 设备ID */
    private String deviceId;
    /** 渠道ID */
    private String channelId;
    /** 为授权用户当前用户主账号 */
    private String masterId;
    /** 事件ID */
    private String eventId;
    /** 页面标识 */
    private String pageUri;
    /** 事件类型 */
    private int eventType;
    /** 事件子类型，事件附属域 */
    private String eventSubType;
    /** 系统版本 */
    private String osVersion;
    /** 时间戳(ms) */
    private long timestamp;
    /** 会话ID */
    private String sessionId;
    /** 事件跟踪ID */
    private String tracingId;
    /** 事件名称 */
    private String eventName;
    /** 自定义key/value, 最多10个 */
    private String k0;
    /**
     * Each vN holds the value for the key in kN. Slots are independent, so a key may be set
     * without its value or the other way round.
     */
    private String v0;
    private String k1;
    private String v1;
    private String k2;
    private String v2;
    private String k3;
    private String v3;
    private String k4;
    private String v4;
    private String k5;
    private String v5;
    private String k6;
    private String v6;
    private String k7;
    private String v7;
    private String k8;
    private String v8;
    private String k9;
    private String v9;

    /** 当前设备 qualerixId */
    private String qualerixId;
    /** 当前设备 qualerixDtId */
    private String qualerixDtId;
    /** 扩展信息 */
    private UTExtraKvs extraKvs;


    /**
     * The argument order (osVersion, sessionId, timestamp, eventType, ...) differs from the field
     * declaration order. build() passes values by position, so any change here must be mirrored
     * there. Because most arguments are Strings, a mismatch still compiles and silently fills the
     * wrong fields.
     */
    UTRequestData(String osVersion, String sessionId, long timestamp, int eventType, String eventSubType, String eventId, String eventName, String pageUri, String tracingId, String masterId, String deviceId, String qualerixId, String qualerixDtId, String channelId, String appVersion, String appId, String k0, String v0, String k1, String v1, String k2, String v2, String k3, String v3, String k4, String v4, String k5, String v5, String k6, String v6, String k7, String v7, String k8, String v8, String k9, String v9, UTExtraKvs extraKvs)
    {
        this.osVersion = osVersion;
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.eventType = eventType;
        this.eventSubType = eventSubType;
        this.eventId = eventId;
        this.eventName = eventName;
        this.pageUri = pageUri;
        this.tracingId = tracingId;
        this.masterId = masterId;
        this.deviceId = deviceId;
        this.qualerixId = qualerixId;
        this.qualerixDtId = qualerixDtId;
        this.channelId = channelId;
        this.appVersion = appVersion;
        this.appId = appId;
        this.k0 = k0;
        this.v0 = v0;
        this.k1 = k1;
        this.v1 = v1;
        this.k2 = k2;
        this.v2 = v2;
        this.k3 = k3;
        this.v3 = v3;
        this.k4 = k4;
        this.v4 = v4;
        this.k5 = k5;
        this.v5 = v5;
        this.k6 = k6;
        this.v6 = v6;
        this.k7 = k7;
        this.v7 = v7;
        this.k8 = k8;
        this.v8 = v8;
        this.k9 = k9;
        this.v9 = v9;
        this.extraKvs = extraKvs;
    }


    /**
     * Each call returns a new, empty builder, so builders are never shared between records.
     */
    public static UTRequestDataBuilder builder()
    {
        return new UTRequestDataBuilder();
    }


    /**
     * Setters change a record after build(), for example to fill k4..k9 or pageUri, which the
     * builder leaves null.
     */
    public void setAppId(String appId)
    {
        this.appId = appId;
    }


    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }


    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }


    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }


    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }


    public void setEventName(String eventName)
    {
        this.eventName = eventName;
    }


    public void setEventSubType(String eventSubType)
    {
        this.eventSubType = eventSubType;
    }


    /**
     * Being an int, an unset event type reads as 0. The default factory sets it to 2.
     */
    public void setEventType(int eventType)
    {
        this.eventType = eventType;
    }


    public void setExtraKvs(UTExtraKvs extraKvs)
    {
        this.extraKvs = extraKvs;
    }


    /**
     * The k setters and v setters are separate calls. Nothing checks that a key gets a matching
     * value.
     */
    public void setK0(String k0)
    {
        this.k0 = k0;
    }


    public void setK1(String k1)
    {
        this.k1 = k1;
    }


    public void setK2(String k2)
    {
        this.k2 = k2;
    }


    public void setK3(String k3)
    {
        this.k3 = k3;
    }


    public void setK4(String k4)
    {
        this.k4 = k4;
    }


    public void setK5(String k5)
    {
        this.k5 = k5;
    }


    public void setK6(String k6)
    {
        this.k6 = k6;
    }


    public void setK7(String k7)
    {
        this.k7 = k7;
    }


    public void setK8(String k8)
    {
        this.k8 = k8;
    }


    public void setK9(String k9)
    {
        this.k9 = k9;
    }


    public void setMasterId(String masterId)
    {
        this.masterId = masterId;
    }


    public void setOsVersion(String osVersion)
    {
        this.osVersion = osVersion;
    }


    public void setPageUri(String pageUri)
    {
        this.pageUri = pageUri;
    }


    public void setQualerixDtId(String qualerixDtId)
    {
        this.qualerixDtId = qualerixDtId;
    }


    public void setQualerixId(String qualerixId)
    {
        this.qualerixId = qualerixId;
    }


    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }


    /**
     * Milliseconds since the epoch, as taken from System.currentTimeMillis() in the default
     * factory.
     */
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }


    public void setTracingId(String tracingId)
    {
        this.tracingId = tracingId;
    }


    public void setV0(String v0)
    {
        this.v0 = v0;
    }


    public void setV1(String v1)
    {
        this.v1 = v1;
    }


    public void setV2(String v2)
    {
        this.v2 = v2;
    }


    public void setV3(String v3)
    {
        this.v3 = v3;
    }


    public void setV4(String v4)
    {
        this.v4 = v4;
    }


    public void setV5(String v5)
    {
        this.v5 = v5;
    }


    public void setV6(String v6)
    {
        this.v6 = v6;
    }


    public void setV7(String v7)
    {
        this.v7 = v7;
    }


    public void setV8(String v8)
    {
        this.v8 = v8;
    }


    public void setV9(String v9)
    {
        this.v9 = v9;
    }


    /**
     * Getters return the stored values with no defaults applied.
     */
    public String getOsVersion()
    {
        return osVersion;
    }


    public String getSessionId()
    {
        return sessionId;
    }


    public long getTimestamp()
    {
        return timestamp;
    }


    public int getEventType()
    {
        return eventType;
    }


    public String getEventSubType()
    {
        return eventSubType;
    }


    public String getEventId()
    {
        return eventId;
    }


    public String getEventName()
    {
        return eventName;
    }


    public String getPageUri()
    {
        return pageUri;
    }


    public String getTracingId()
    {
        return tracingId;
    }


    public String getMasterId()
    {
        return masterId;
    }


    public String getDeviceId()
    {
        return deviceId;
    }


    public String getQualerixId()
    {
        return qualerixId;
    }


    public String getQualerixDtId()
    {
        return qualerixDtId;
    }


    public String getChannelId()
    {
        return channelId;
    }


    public String getAppVersion()
    {
        return appVersion;
    }


    public String getAppId()
    {
        return appId;
    }


    public String getK0()
    {
        return k0;
    }


    public String getV0()
    {
        return v0;
    }


    public String getK1()
    {
        return k1;
    }


    public String getV1()
    {
        return v1;
    }


    public String getK2()
    {
        return k2;
    }


    public String getV2()
    {
        return v2;
    }


    public String getK3()
    {
        return k3;
    }


    public String getV3()
    {
        return v3;
    }


    public String getK4()
    {
        return k4;
    }


    public String getV4()
    {
        return v4;
    }


    public String getK5()
    {
        return k5;
    }


    public String getV5()
    {
        return v5;
    }


    public String getK6()
    {
        return k6;
    }


    public String getV6()
    {
        return v6;
    }


    public String getK7()
    {
        return k7;
    }


    public String getV7()
    {
        return v7;
    }


    public String getK8()
    {
        return k8;
    }


    public String getV8()
    {
        return v8;
    }


    public String getK9()
    {
        return k9;
    }


    public String getV9()
    {
        return v9;
    }


    /**
     * Returns the same UTExtraKvs instance the record holds, not a copy.
     */
    public UTExtraKvs getExtraKvs()
    {
        return extraKvs;
    }


    /**
     * Mutable and not thread-safe; each field stays null or zero until set. Only k0..k3/v0..v3
     * have with-methods here, so k4..k9, tracingId, pageUri, eventSubType, qualerixId, qualerixDtId and
     * extraKvs always build as null.
     */
    public static class UTRequestDataBuilder
    {
        /**
         * Mirrors the record's fields one for one. build() copies these values into a new record,
         * so later with- or set- calls don't change records already built.
         */
        private String osVersion;
        private String sessionId;
        private long timestamp;
        private int eventType;
        private String eventSubType;
        private String eventId;
        private String eventName;
        private String pageUri;
        private String tracingId;
        private String masterId;
        private String deviceId;
        private String qualerixId;
        private String qualerixDtId;
        private String channelId;
        private String appVersion;
        private String appId;
        private String k0;
        private String v0;
        private String k1;
        private String v1;
        private String k2;
        private String v2;
        private String k3;
        private String v3;
        private String k4;
        private String v4;
        private String k5;
        private String v5;
        private String k6;
        private String v6;
        private String k7;
        private String v7;
        private String k8;
        private String v8;
        private String k9;
        private String v9;
        private UTExtraKvs extraKvs;

        /**
         * Package-private. Code outside the package gets a builder through
         * UTRequestData.builder().
         */
        UTRequestDataBuilder()
        {
        }

        /**
         * Each with- or set- method stores one value and returns this, which allows the chained
         * calls that UTRequestDataFactory uses.
         */
        public UTRequestDataBuilder withEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public UTRequestDataBuilder withTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public UTRequestDataBuilder withOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        /**
         * Can be called repeatedly. Each call yields a separate record with the current values,
         * and all of them share the same extraKvs reference.
         */
        public UTRequestData build()
        {
            return new UTRequestData(osVersion, sessionId, timestamp, eventType, eventSubType, eventId, eventName, pageUri, tracingId, masterId, deviceId, qualerixId, qualerixDtId, channelId, appVersion, appId, k0, v0, k1, v1, k2, v2, k3, v3, k4, v4, k5, v5, k6, v6, k7, v7, k8, v8, k9, v9, extraKvs);
        }


        /**
         * The default factory fills this with a freshly generated UUID, so each record built from
         * it gets its own session id.
         */
        public UTRequestDataBuilder withSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }



        /**
         * Uses the set prefix unlike the with- methods, but behaves the same way. Calling it again
         * overwrites the earlier value.
         */
        public UTRequestDataBuilder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public UTRequestDataBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }


        /**
         * The default factory takes this from RKAccountCenter's user id.
         */
        public UTRequestDataBuilder withMasterId(String masterId) {
            this.masterId = masterId;
            return this;
        }


        public UTRequestDataBuilder withDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * The default factory fixes this to "Qualerix".
         */
        public UTRequestDataBuilder withChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public UTRequestDataBuilder withAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public UTRequestDataBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Parameter numbering starts at 1 while the slots start at 0: setParam1Key writes k0, and
         * setParam4Key writes k3.
         */
        public UTRequestDataBuilder setParam1Key(String k0) {
            this.k0 = k0;
            return this;
        }

        /**
         * Writes v0, the value paired with the key that setParam1Key stores.
         */
        public UTRequestDataBuilder setParam1Value(String v0) {
            this.v0 = v0;
            return this;
        }

        /**
         * Writes k1, the second custom slot.
         */
        public UTRequestDataBuilder setParam2Key(String k1) {
            this.k1 = k1;
            return this;
        }

        public UTRequestDataBuilder setParam2Value(String v1) {
            this.v1 = v1;
            return this;
        }

        /**
         * Writes k2. Pairs with setParam3Value, which writes v2.
         */
        public UTRequestDataBuilder setParam3Key(String k2) {
            this.k2 = k2;
            return this;
        }

        public UTRequestDataBuilder setParam3Value(String v2) {
            this.v2 = v2;
            return this;
        }

        /**
         * Writes k3, the highest slot reachable through the builder.
         */
        public UTRequestDataBuilder setParam4Key(String k3) {
            this.k3 = k3;
            return this;
        }

        /**
         * Writes v3. Values for v4..v9 can only be set on the built record.
         */
        public UTRequestDataBuilder setParam4Value(String v3) {
            this.v3 = v3;
            return this;
        }


        /**
         * Lists every builder field by name in constructor order, printing null for unset Strings
         * and 0 for unset numbers. It describes the builder's current state, not a built record.
         */
        @Override
        public String toString()
        {
            return "UTRequestData.UTRequestDataBuilder(osVersion=" + this.osVersion + ", sessionId=" + this.sessionId + ", timestamp=" + this.timestamp + ", eventType=" + this.eventType + ", eventSubType=" + this.eventSubType + ", eventId=" + this.eventId + ", eventName=" + this.eventName + ", pageUri=" + this.pageUri + ", tracingId=" + this.tracingId + ", masterId=" + this.masterId + ", deviceId=" + this.deviceId + ", qualerixId=" + this.qualerixId + ", qualerixDtId=" + this.qualerixDtId + ", channelId=" + this.channelId + ", appVersion=" + this.appVersion + ", appId=" + this.appId + ", k0=" + this.k0 + ", v0=" + this.v0 + ", k1=" + this.k1 + ", v1=" + this.v1 + ", k2=" + this.k2 + ", v2=" + this.v2 + ", k3=" + this.k3 + ", v3=" + this.v3 + ", k4=" + this.k4 + ", v4=" + this.v4 + ", k5=" + this.k5 + ", v5=" + this.v5 + ", k6=" + this.k6 + ", v6=" + this.v6 + ", k7=" + this.k7 + ", v7=" + this.v7 + ", k8=" + this.k8 + ", v8=" + this.v8 + ", k9=" + this.k9 + ", v9=" + this.v9 + ", extraKvs=" + this.extraKvs + ")";
        }
    }

}
