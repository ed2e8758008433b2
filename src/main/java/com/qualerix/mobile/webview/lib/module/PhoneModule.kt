package com.qualerix.mobile.webview.lib.module

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Base64
import com.qualerix.mobile.lib.LibInitializer
import com.qualerix.mobile.lib.base.util.LogUtils
import com.qualerix.mobile.webview.lib.BaseModule
import com.qualerix.mobile.webview.lib.BridgeMessage
import com.qualerix.mobile.webview.lib.WebBridge
import com.qualerix.mobile.webview.lib.callback.Callback2
import com.qualerix.mobile.webview.lib.view.PageView
import org.json.JSONObject
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

class PhoneModule(
    // 触摸、滚动和存储操作都交给它处理
    private val delegate: PageView
) : BaseModule() {

    override fun getModuleName(): String = "Phone"

    /**
     * 版本号
     */
    val version: String
        get() = "1.0.0"

    public override fun getScript(): String {
        return """
        ${WebBridge.namespace}.${getModuleName()} = new function() {
            var self = this;
            self.moduleName = "${getModuleName()}";
            self.version = "$version";

            self.Pasteboard = {
                set: function(text, callback) {
                    bridgeReq(self.moduleName, "$pasteboardSetName", {
                        "text": text
                    }, callback);
                },
                get: function(callback) {
                    bridgeReq(self.moduleName, "$pasteboardGetName", {}, callback);
                }
            };

            self.Socket = {
                sendUdp: function(host, port, data, callback) {
                    bridgeReq(self.moduleName, "$socketSendUdpName", {
                        "host": host,
                        "port": port,
                        "data": data
                    }, callback);
                }
            };

            self.Touch = {
                down: function(callback) {
                    bridgeReq(self.moduleName, "$touchDownName", {}, callback);
                },
                move: function(callback) {
                    bridgeReq(self.moduleName, "$touchMoveName", {}, callback);
                },
                up: function(callback) {
                    bridgeReq(self.moduleName, "$touchUpName", {}, callback);
                },
                scroll: function(x, y, callback) {
                    bridgeReq(self.moduleName, "$scrollName", {
                        "x": x,
                        "y": y
                    }, callback);
                }
            };

            self.Storage = {
                save: function(key, value, callback) {
                    bridgeReq(self.moduleName, "$storageSaveName", {
                        "key": key,
                        "value": value
                    }, callback);
                },
                get: function(key, callback) {
                    bridgeReq(self.moduleName, "$storageGetName", {
                        "key": key
                    }, callback);
                },
                remove: function(key, callback) {
                    bridgeReq(self.moduleName, "$storageRemoveName", {
                        "key": key
                    }, callback);
                }
            };
        };
        """
    }

    private val pasteboardSetName = "pasteboardSet"
    private val pasteboardGetName = "pasteboardGet"

    private val pasteboardSetHandler: ((WebBridge, BridgeMessage) -> Unit) = { webBridge, bridgeMessage ->
        LogUtils.debug("The Pasteboard.Set is called.")

        // 拿到参数
        val text = bridgeMessage.params.optString("text")
        val clipboardManager = LibInitializer.getInstance().application.getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text))
        val resolveSuccess = bridgeMessage.createResponse().resolveSuccess()!!
        webBridge.sendToJs(resolveSuccess.toJsonString())
    }

    private val pasteboardGetHandler: ((WebBridge, BridgeMessage) -> Unit) = { webBridge, bridgeMessage ->
        LogUtils.debug("The Pasteboard.Get is called.")
        val clipboardManager = LibInitializer.getInstance().application.getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager

        var text = ""
        if (clipboardManager.hasPrimaryClip()) {
            // 参数：index 需要获取 ClipDataItem 的索引
            val clipDataItem = clipboardManager.primaryClip!!.getItemAt(0)
            text = clipDataItem.text as String
        }

        val data = JSONObject()
        data.put("text", text)
        val resolveWithJson = bridgeMessage.createResponse().resolveWithJson(data)!!
        webBridge.sendToJs(resolveWithJson.toJsonString())
    }

    private val socketSendUdpName = "socketSendUdp"

    private val socketSendUdpHandler: ((WebBridge, BridgeMessage) -> Unit) = socketSendUdpHandler@{ webBridge, bridgeMessage ->
        LogUtils.debug("The Pasteboard.set is called.")

        // 拿到参数
        val host = bridgeMessage.params.optString("host")
        val port = bridgeMessage.params.optInt("port", -1)

        if (host.isEmpty()) {
            LogUtils.error("The host is empty.")
            val rejectInvalidParams =
                bridgeMessage.createResponse().rejectInvalidParams("The host is empty.")!!
            webBridge.sendToJs(rejectInvalidParams.toJsonString())
            return@socketSendUdpHandler
        }

        // 拿到要发送的数据
        val data = bridgeMessage.params.optString("data")

        if (data.isEmpty()) {
            LogUtils.error("The data is empty.")
            val rejectInvalidParams =
                bridgeMessage.createResponse().rejectInvalidParams("The data is empty.")!!
            webBridge.sendToJs(rejectInvalidParams.toJsonString())
            return@socketSendUdpHandler
        }

        // 1.data解码为bytes
        val bytes = Base64.decode(data, Base64.DEFAULT)

        // 2.拿到udp地址
        val address = InetAddress.getByName(host)

        // 3.创建 DatagramSocket 实例
        val socket = DatagramSocket()

        // 4.创建 DatagramPacket 实例并指定目标地址
        val packet = DatagramPacket(bytes, bytes.size, address, if (port > -1) port else socket.port)

        // 5.发送数据
        socket.send(packet)
        val resolveSuccess = bridgeMessage.createResponse().resolveSuccess()!!
        webBridge.sendToJs(resolveSuccess.toJsonString())
    }

    private val touchDownName = "touchDown"

    private val touchDownHandler: ((WebBridge, BridgeMessage) -> Unit) = { webBridge, bridgeMessage ->
        LogUtils.debug("The touch.Move is called.")
        delegate.reloadPage()
        val resolveSuccess = bridgeMessage.createResponse().resolveSuccess()!!
        webBridge.sendToJs(resolveSuccess.toJsonString())
    }

    private val touchMoveName = "touchMove"
    private val touchMoveHandler: ((WebBridge, BridgeMessage) -> Unit) = { webBridge, bridgeMessage ->
        LogUtils.debug("The touch.Move is called.")
        delegate.stopLoadingPage()
        val resolveSuccess = bridgeMessage.createResponse().resolveSuccess()!!
        webBridge.sendToJs(resolveSuccess.toJsonString())
    }

    private val touchUpName = "touchUp"
    private val touchUpHandler: ((WebBridge, BridgeMessage) -> Unit) = { webBridge, bridgeMessage ->
        LogUtils.debug("The touch.Move is called.")
        delegate.clearPageHistory()
        val resolveSuccess = bridgeMessage.createResponse().resolveSuccess()!!
        webBridge.sendToJs(resolveSuccess.toJsonString())
    }

    private val scrollName = "scroll"
    private val scrollHandler: ((WebBridge, BridgeMessage) -> Unit) = { webBridge, bridgeMessage ->
        if (bridgeMessage.params.isNull("x") || bridgeMessage.params.isNull("y")) {
            val rejectDefaultInvalidParams =
                bridgeMessage.createResponse().rejectDefaultInvalidParams()!!
            webBridge.sendToJs(rejectDefaultInvalidParams.toJsonString())
        } else {
            val x = bridgeMessage.params.optDouble("x")
            val y = bridgeMessage.params.optDouble("y")
            LogUtils.debug("scroll Y: $y")
            delegate.scrollTo(x.toFloat(), y.toFloat())
            val resolveSuccess = bridgeMessage.createResponse().resolveSuccess()!!
            webBridge.sendToJs(resolveSuccess.toJsonString())
        }
    }

    private val storageSaveName = "storageSave"
    private val storageSaveHandler: ((WebBridge, BridgeMessage) -> Unit) = { webBridge, bridgeMessage ->
        val key = bridgeMessage.params.optString("key")
        val value = bridgeMessage.params.optString("value")

        if (key.isNotEmpty() && value.isNotEmpty()) {
            delegate.callPlugin(key, value)
            val resolveSuccess = bridgeMessage.createResponse().resolveSuccess()!!
            webBridge.sendToJs(resolveSuccess.toJsonString())
        } else {
            val rejectDefaultInvalidParams =
                bridgeMessage.createResponse().rejectDefaultInvalidParams()!!
            webBridge.sendToJs(rejectDefaultInvalidParams.toJsonString())
        }
    }

    private val storageGetName = "storageGet"
    private val storageGetHandler: ((WebBridge, BridgeMessage) -> Unit) = { webBridge, bridgeMessage ->
        val key = bridgeMessage.params.optString("key")
        if (key.isEmpty()) {
            val rejectDefaultInvalidParams =
                bridgeMessage.createResponse().rejectDefaultInvalidParams()!!
            webBridge.sendToJs(rejectDefaultInvalidParams.toJsonString())
        } else {
            delegate.evaluateScript(key, object : Callback2 {
                override fun onResult(result: String) {
                    val resolveWithString =
                        bridgeMessage.createResponse().resolveWithString(result)!!
                    webBridge.sendToJs(resolveWithString.toJsonString())
                }
            })
        }
    }

    private val storageRemoveName = "storageRemove"
    private val storageRemoveHandler: ((WebBridge, BridgeMessage) -> Unit) = { webBridge, bridgeMessage ->
        val key = bridgeMessage.params.optString("key")
        if (key.isEmpty()) {
            val rejectDefaultInvalidParams =
                bridgeMessage.createResponse().rejectDefaultInvalidParams()!!
            webBridge.sendToJs(rejectDefaultInvalidParams.toJsonString())
        } else {
            delegate.loadPage(key)
            val resolveSuccess = bridgeMessage.createResponse().resolveSuccess()!!
            webBridge.sendToJs(resolveSuccess.toJsonString())
        }
    }

    init {
        // 注册各操作的 name 和 对应的handle
        registerHandler(pasteboardSetName, pasteboardSetHandler)
        registerHandler(pasteboardGetName, pasteboardGetHandler)
        registerHandler(socketSendUdpName, socketSendUdpHandler)
        registerHandler(touchDownName, touchDownHandler)
        registerHandler(touchMoveName, touchMoveHandler)
        registerHandler(touchUpName, touchUpHandler)
        registerHandler(scrollName, scrollHandler)
        registerHandler(storageSaveName, storageSaveHandler)
        registerHandler(storageGetName, storageGetHandler)
        registerHandler(storageRemoveName, storageRemoveHandler)
    }
}
