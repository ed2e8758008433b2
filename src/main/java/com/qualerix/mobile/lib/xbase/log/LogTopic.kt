/*
 * Names the categories a log can be filed under. LogReporter uses each constant's value as the log
 * group topic, and because value is a var, changing it affects later sends.
 */
package com.qualerix.mobile.lib.xbase.log

/**
 * Classify log topic
 */
enum class LogTopic(var value: String) {

    DEFAULT(""),
    CHANNEL_MESSAGE("channelMessage"),
    DEVICE_LIST("deviceList"),
    DEVICE_OFFLINE("deviceOffline"),
    DEVICE_TYPE_ID_UNKNOWN("deviceTypeIdUnknown"),
    MQTT_DEVICE_STATUS("mqttDeviceStatus"),
    MQTT_CONNECT_FAILED("mqttConnectFailed"),
    NONSUPPORT_MQTT_STATUS("NonsupportMQTTStatus")
}
