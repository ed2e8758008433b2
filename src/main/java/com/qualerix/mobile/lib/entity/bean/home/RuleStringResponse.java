package com.qualerix.mobile.lib.entity.bean.home;

import com.qualerix.mobile.lib.xbase.httpgw.HttpGWResponse;

/**
 * Answer of a rule update or delete: the gateway status alone.
 */
public class RuleStringResponse extends HttpGWResponse {
}
