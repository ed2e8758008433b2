/*
 * Maps method names to handler lambdas; dispatch looks up a message's method and runs that
 * handler, silently ignoring names that were never registered.
 */
package com.qualerix.mobile.webview.lib

/**
 * 描述: 桥接原生方法模块
 * 功能：按方法名把事件分发给模块注册的处理 handler
 */
abstract class BaseModule {

    private val handlers = HashMap<String, (bridge: WebBridge, msg: BridgeMessage) -> Unit>()

    /**
     * 注册原生方法
     */
    fun registerHandler(name: String, method: (WebBridge, BridgeMessage) -> Unit) {
        // Registering the same name again replaces the earlier handler.
        handlers[name] = method
    }

    /**
     * 处理分发
     */
    fun dispatch(bridge: WebBridge, event: BridgeMessage) {
        handlers[event.method]?.invoke(bridge, event)
    }

    /**
     * 模块名
     */
    abstract fun getModuleName(): String

    /**
     * 模块注册的所有方法的脚本封装
     */
    abstract fun getScript(): String
}
