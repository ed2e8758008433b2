/*
 * Holds three router strings, each empty until set. RouterInfoBuilder writes them into a single
 * RouterInfo it owns, and each setter returns the builder for chaining.
 */
package com.qualerix.mobile.lib.xbase.app

import com.qualerix.mobile.lib.entity.BaseBean

/**
 *
 *  App路由器信息
 */
class RouterInfo : BaseBean() {

    var routerScheme = ""
    var routerAction = ""
    var routerWebviewUri = ""

    class RouterInfoBuilder {

        private val routerInfo: RouterInfo = RouterInfo()

        fun routerScheme(routerScheme: String): RouterInfoBuilder {
            routerInfo.routerScheme = routerScheme
            return this
        }

        fun routerAction(routerAction: String): RouterInfoBuilder {
            routerInfo.routerAction = routerAction
            return this
        }

        fun routerWebviewUri(routerWebviewUri: String): RouterInfoBuilder {
            routerInfo.routerWebviewUri = routerWebviewUri
            return this
        }

        /**
         * Returns the builder's own instance, not a copy, so later setter calls still change it.
         */
        fun build(): RouterInfo {
            return routerInfo
        }

    }
}
