/*
 * Plain mutable holder for one environment's settings: two flags plus a name, value, API URL, key
 * and token.
 */
package com.qualerix.mobile.debug.model

/**
 * @file EnvInfo
 */
class EnvInfo {

    var verbose = false

    var enabled = false

    var envName = ""

    var envValue = ""

    var apiUrl = ""

    var appKey = ""

    var token = ""
}
