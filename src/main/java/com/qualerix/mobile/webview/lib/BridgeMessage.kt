/*
 * Models one message exchanged with the web page over the bridge. It is parsed from the page's
 * JSON and turned into a response that carries the request's module, method and serial. That
 * response is filled with a result or an error under params and serialized back to JSON. The
 * resolve and reject methods act only on responses and replace params entirely, so the last one
 * called decides what is sent.
 */
package com.qualerix.mobile.webview.lib

import com.qualerix.mobile.lib.base.json.JsonUtils
import org.json.JSONObject

class BridgeMessage {
    /**
     * Error codes that the reject helpers put in the code field of the error object.
     */
    private val errorSystem = "ERROR_SYSTEM"
    private val errorUnsupported = "ERROR_UNSUPPORTED"
    val errorInvalidParams = "ERROR_INVALID_PARAMS"
    val errorOauthBindFailed = "ERROR_OAUTH_BIND_FAILED"
    val errorOauthUninstall = "ERROR_OAUTH_UNINSTALL"
    val errorOauthBindCancel = "ERROR_OAUTH_BIND_CANCEL"
    val errorOauthUnbindFailed = "ERROR_OAUTH_UNBIND_FAILED"

    /**
     * The message type.
     */
    lateinit var type: MessageType

    /**
     * The module name.
     */
    lateinit var module: String

    /**
     * The module method.
     */
    lateinit var method: String

    /**
     * The method's serial.
     */
    lateinit var methodSerial: Any

    /**
     * The method's params.
     * When the message is request, this field is request expended params.
     * When the message is response, this field is message result.
     */
    lateinit var params: JSONObject

    enum class MessageType {
        REQUEST,
        RESPONSE
    }

    /**
     * Create the empty message.
     */
    private constructor()


    /**
     * Create the message with json string. When receive from front screen.
     *
     * @param jsonString json string.
     */
    constructor(jsonString: String) : this() {
        // Any type value other than request or response leaves type unassigned, and reading a
        // lateinit property in that state throws.
        val jsonObject = JsonUtils.parseObject(jsonString)
        val typeString = jsonObject.optString("type", "")
        if (typeString == "request") {
            type = MessageType.REQUEST
        } else if (typeString == "response") {
            type = MessageType.RESPONSE
        }
        module = jsonObject.optString("module", "")
        method = jsonObject.optString("method", "")
        // The serial is kept as a string and echoed unchanged in the response. The page uses it to
        // find the pending callback for this reply.
        methodSerial = jsonObject.optString("method_serial", "")
        // A missing params, or one that is not a JSON object, becomes an empty object, so params
        // is always assigned after parsing.
        params = jsonObject.optJSONObject("params") ?: JSONObject()
    }

    /**
     * Format to json string for sending to front screen.
     *
     * @return json string.
     */
    fun toJsonString(): String {
        // Writes the same keys the constructor reads, which are also the keys the page's
        // nativeToJS reads: type, method_serial, and params.error or params.result.
        val jsonObject = JSONObject()
        when (type) {
            MessageType.REQUEST -> {
                jsonObject.put("type", "request")
            }
            MessageType.RESPONSE -> {
                jsonObject.put("type", "response")
            }
        }
        jsonObject.put("module", module)
        jsonObject.put("method", method)
        jsonObject.put("method_serial", methodSerial)
        jsonObject.put("params", params)
        return jsonObject.toString()
    }

    /**
     * Create the response message.
     *
     * @return response message.
     */
    fun createResponse(): BridgeMessage {
        // The new instance has no params yet. One of the resolve or reject methods must run before
        // toJsonString, which reads params.
        val responseInstance = BridgeMessage()
        responseInstance.type = MessageType.RESPONSE
        responseInstance.module = module
        responseInstance.method = method
        responseInstance.methodSerial = methodSerial
        return responseInstance
    }

    /**
     * Resolve with json params.
     *
     * @param result the result json object.
     * @return message instance.
     */
    fun resolveWithJson(result: JSONObject): BridgeMessage? {
        // A request is refused with null, so callers must use the instance returned by
        // createResponse.
        if (type != MessageType.RESPONSE) {
            return null
        }
        // A fresh object replaces any earlier result or error, so params carries exactly one of
        // the two.
        params = JSONObject()
        params.put("result", result)
        return this
    }

    /**
     * Resolve with string params.
     *
     * @param result string result.
     * @return message instance.
     */
    fun resolveWithString(result: String): BridgeMessage? {
        if (type != MessageType.RESPONSE) {
            return null
        }
        params = JSONObject()
        params.put("result", result)
        return this
    }

    /**
     * Resolve success status.
     *
     * @return message instance.
     */
    fun resolveSuccess(): BridgeMessage? {
        if (type != MessageType.RESPONSE) {
            return null
        }
        params = JSONObject()
        // The page's callback receives the literal string success as its result argument.
        params.put("result", "success")
        return this
    }

    /**
     * Reject with code.
     *
     * @param code error code.
     * @param message error message.
     * @return message instance.
     */
    fun rejectWithCode(code: String, message: String): BridgeMessage? {
        if (type != MessageType.RESPONSE) {
            return null
        }
        // The error goes under params.error as an object with code and message. The page's
        // callback receives it as its first argument, and result is then undefined.
        val errorJsonObject = JSONObject()
        errorJsonObject.put("code", code)
        errorJsonObject.put("message", message)
        params = JSONObject()
        params.put("error", errorJsonObject)
        return this
    }

    /**
     * Reject with default param error.
     *
     * @return message instance.
     */
    fun rejectDefaultInvalidParams(): BridgeMessage? {
        // Produces an error with code ERROR_INVALID_PARAMS and a fixed English message.
        return rejectWithCode(errorInvalidParams, "The params is invalid.")
    }

    /**
     * Reject with param error and custom message.
     *
     * @param message error message.
     * @return message instance.
     */
    fun rejectInvalidParams(message: String): BridgeMessage? {
        return rejectWithCode(errorInvalidParams, message)
    }

    /**
     * Reject with unsupport method.
     *
     * @param message error message.
     * @return message instance.
     */
    fun rejectUnsupported(message: String): BridgeMessage? {
        return rejectWithCode(errorUnsupported, message)
    }

    /**
     * Reject with system error.
     *
     * @param message error message.
     * @return message instance.
     */
    fun rejectSystemError(message: String): BridgeMessage? {
        return rejectWithCode(errorSystem, message)
    }

}
