/*
 * Exposes native page-UI actions to web content over the bridge. A JS call names this module and a
 * method string, and the base class's handler registry routes it to one of the lambdas here. The
 * handler reads the message params, drives the WebPageView delegate and sends one resolve or
 * reject response back through the bridge. The method-name fields feed both sides: init registers
 * each handler under its name, and getScript interpolates the same names into the JavaScript
 * stubs. Handlers are plain properties initialised in textual order, so they must stay above the
 * init block that registers them, or registration would see null.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.json.JsonUtils
import com.qualerix.mobile.lib.base.util.LogUtils
import com.qualerix.mobile.webview.lib.BaseModule
import com.qualerix.mobile.webview.lib.BridgeMessage
import com.qualerix.mobile.webview.lib.WebBridge
import com.qualerix.mobile.webview.lib.bean.TitleBarButton
import com.qualerix.mobile.webview.lib.view.WebPageView

/**
 * Every visible change goes through delegate; the module keeps no UI state of its own between
 * calls.
 */
class NativeUIModule(private val delegate: WebPageView) : BaseModule() {

    /**
     * Wire names for each bridge method; a handler is only reachable if the string registered in
     * init equals the one getScript emits, and both read these same fields.
     */
    private val toastMethod = "toast"
    private val loadingShowMethod = "loadingShow"
    private val loadingHideMethod = "loadingHide"
    private val navigationBarSetupMethod = "navigationBarSetup"
    private val navigationBarRightMethod = "navigationBarRight"
    private val navigationBarRightsMethod = "navigationBarRights"
    private val navigationBarRightDotStateMethod = "navigationBarRightDotState"

    /**
     * These two carry a prefix the others lack, but the JS side reaches them as NavigationBar.show
     * and hide, so the prefix only appears in the wire name.
     */
    private val navigationBarHideMethod = "mnNavigationBarHide"
    private val navigationBarShowMethod = "mnNavigationBarShow"

    private val errorViewShowMethod = "errorViewShow"
    private val errorViewHideMethod = "errorViewHide"

    /**
     * Used twice in getScript: as the property name under WebBridge.namespace and as the
     * moduleName every stub passes to bridgeReq.
     */
    override fun getModuleName(): String {
        return "NativeUI"
    }

    fun getVersion(): String {
        return "1.0.0"
    }

    /**
     * Each handler follows the same pattern: log, read params, call delegate, then send exactly
     * one JSON response. The !! throws if the response builder returns null, and then no response
     * reaches JS.
     */
    private val toastHandler = { bridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The toast is called.")
        val text: String = message.params.optString("message")
        if (text.isEmpty()) {
            // org.json's optString returns an empty string for a missing key, so an absent and an
            // empty "message" are both rejected here.
            bridge.sendToJs(message.createResponse().rejectInvalidParams("The message is empty.")!!.toJsonString())
        } else {
            delegate.setTitleBarColor(text)
            bridge.sendToJs(message.createResponse().resolveSuccess()!!.toJsonString())
        }
    }

    /**
     * Takes no params; the delegate call and the success response always happen together.
     */
    private val loadingShowHandler = { bridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The loading show is called.")
        delegate.showLoading()
        bridge.sendToJs(message.createResponse().resolveSuccess()!!.toJsonString())
    }

    private val loadingHideHandler = { bridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The loading hide is called.")
        delegate.hideLoading()
        bridge.sendToJs(message.createResponse().resolveSuccess()!!.toJsonString())
    }


    /**
     * Empty means leave unchanged, so one call can update either part. For example, title "Home"
     * with no style calls only setTitle and still resolves success.
     */
    private val navigationBarSetupHandler = { bridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The navigatorBar setup is called.")

        val title = message.params.optString("title", "")
        if (title.isNotEmpty()) {
            delegate.setTitle(title)
        }

        val style = message.params.optString("style", "")
        if (style.isNotEmpty()) {
            delegate.setTitleBarStyle(style)
        }
        bridge.sendToJs(message.createResponse().resolveSuccess()!!.toJsonString())
    }


    /**
     * Builds the button list leniently: entries that are not objects or fail to parse are dropped
     * rather than rejecting the call. For example, [{...}, 5, {...}] yields two buttons.
     */
    private val navigationBarRightsHandler = { bridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The navigationBar right is called.")
        val buttons = message.params.optJSONArray("buttons")
        val titleBarButtons = mutableListOf<TitleBarButton>()

        for (index in 0 until (buttons?.length() ?: 0)) {
            val button = buttons.optJSONObject(index)?.let { JsonUtils.fromJson(it.toString(), TitleBarButton::class.java) }
            if (button != null) {
                titleBarButtons.add(button)
            }
        }

        if (titleBarButtons.isEmpty()) {
            // Reached when nothing parsed, including a missing "buttons" key, where the loop runs
            // zero times.
            bridge.sendToJs(message.createResponse().rejectInvalidParams("The button is empty.")!!.toJsonString())
        } else {
            // The whole set is replaced in one call, so JS must resend every button it wants
            // shown.
            delegate.setTitleBarRights(titleBarButtons.toTypedArray())
            bridge.sendToJs(message.createResponse().resolveSuccess()!!.toJsonString())
        }
    }


    /**
     * Single-button form: replaces any existing right buttons with a one-element array, then
     * applies that button's own dot state.
     */
    private val navigationBarRightHandler = { bridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The navigationBar right is called.")
        val button = JsonUtils.fromJson(message.params.optJSONObject("button").toString(), TitleBarButton::class.java)
        if (button == null) {
            bridge.sendToJs(message.createResponse().rejectInvalidParams("The button is empty.")!!.toJsonString())
        } else {
            delegate.setTitleBarRights(arrayOf(button))
            // Runs after setTitleBarRights so the dot applies to the newly set button rather than
            // the old set.
            delegate.setTitleBarRightDotState(button.dotState)
            bridge.sendToJs(message.createResponse().resolveSuccess()!!.toJsonString())
        }
    }

    /**
     * A missing "state" defaults to false, so calling without it clears the dot.
     */
    private val navigationBarRightDotStateHandler = { bridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The navigationBar right state be called.")
        val state = message.params.optBoolean("state", false)
        delegate.setTitleBarRightDotState(state)
        bridge.sendToJs(message.createResponse().resolveSuccess()!!.toJsonString())
    }

    /**
     * Takes no params and always resolves success.
     */
    private val navigationBarHideHandler = { bridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The navigationBarHide be called.")
        delegate.setProgressVisible(false)
        bridge.sendToJs(message.createResponse().resolveSuccess()!!.toJsonString())
    }

    private val navigationBarShowHandler = { bridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The navigationBarHide be called.")
        delegate.setProgressVisible(true)
        bridge.sendToJs(message.createResponse().resolveSuccess()!!.toJsonString())
    }


    /**
     * A missing retryUrl is passed on as an empty string.
     */
    private val errorViewShowHandler = { bridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The error view is show.")
        val retryUrl = message.params.optString("retryUrl", "")
        delegate.setTitleVisible(true, retryUrl)
        bridge.sendToJs(message.createResponse().resolveSuccess()!!.toJsonString())
    }

    /**
     * Passes an empty string in place of a retry URL.
     */
    private val errorViewHideHandler = { bridge: WebBridge, message: BridgeMessage ->
        LogUtils.debug("The error view is hide.")
        delegate.setTitleVisible(false, "")
        bridge.sendToJs(message.createResponse().resolveSuccess()!!.toJsonString())
    }

    /**
     * Each wire name is registered once; all eleven handlers are bound here when the module is
     * constructed.
     */
    init {
        registerHandler(toastMethod, toastHandler)
        registerHandler(loadingShowMethod, loadingShowHandler)
        registerHandler(loadingHideMethod, loadingHideHandler)
        registerHandler(navigationBarSetupMethod, navigationBarSetupHandler)
        registerHandler(navigationBarRightMethod, navigationBarRightHandler)
        registerHandler(navigationBarRightsMethod, navigationBarRightsHandler)
        registerHandler(navigationBarRightDotStateMethod, navigationBarRightDotStateHandler)

        registerHandler(navigationBarShowMethod, navigationBarShowHandler)
        registerHandler(navigationBarHideMethod, navigationBarHideHandler)

        registerHandler(errorViewShowMethod, errorViewShowHandler)
        registerHandler(errorViewHideMethod, errorViewHideHandler)
    }

    /**
     * Returns JS that defines namespace.NativeUI with Toast, Loading, NavigationBar and ErrorView
     * groups. Each function only packs its arguments into a params object and forwards it with the
     * module name, method string and callback to bridgeReq. bridgeReq is referenced but not
     * defined here, so it must be in scope when these functions run.
     */
    override fun getScript(): String {
        // The ${...} parts are Kotlin templates resolved when getScript runs, so the page receives
        // literal names and version strings, not JS variables.
        return """
        ${WebBridge.namespace}.${getModuleName()} = new function() {
            var self = this;
            self.moduleName = "${getModuleName()}";
            self.version = "${getVersion()}";

            self.Toast = {
                show: function(message, callback) {
                    bridgeReq(self.moduleName, "$toastMethod", {
                        "message": message
                    }, callback);
                }
            };

            self.Loading = {
                show: function(message, callback) {
                    bridgeReq(self.moduleName, "$loadingShowMethod", {
                        "message": message
                    }, callback);
                },
                hide: function(callback) {
                    bridgeReq(self.moduleName, "$loadingHideMethod", {}, callback)
                }
            };

            self.NavigationBar = {
                setup: function(title, style, callback) {
                    bridgeReq(self.moduleName, "$navigationBarSetupMethod", {
                        "title": title,
                        "style": style
                    }, callback);
                },
                rightButton: function(button, callback) {
                    bridgeReq(self.moduleName, "$navigationBarRightMethod", {
                        "button": button
                    }, callback);
                },
                rightButtons: function(buttons, callback) {
                    bridgeReq(self.moduleName, "$navigationBarRightsMethod", {
                        "buttons": buttons
                    }, callback);
                },
                rightDotState: function(state, callback) {
                    bridgeReq(self.moduleName, "$navigationBarRightDotStateMethod", {
                        "state": state
                    }, callback);
                },
                show: function(callback) {
                    bridgeReq(self.moduleName, "$navigationBarShowMethod", {}, callback)
                },
                hide: function(callback) {
                    bridgeReq(self.moduleName, "$navigationBarHideMethod", {}, callback)
                }
            };

            self.ErrorView = {
                show: function(retryUrl, callback) {
                    bridgeReq(self.moduleName, "$errorViewShowMethod", {
                        "retryUrl": retryUrl
                    }, callback);
                },
                hide: function(callback) {
                    bridgeReq(self.moduleName, "$errorViewHideMethod", {}, callback);
                }
            };

        };
        """
    }
}
