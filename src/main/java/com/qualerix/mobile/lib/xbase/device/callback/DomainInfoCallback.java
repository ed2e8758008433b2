/*
 * Delivers one DomainInfoBean on success, or an error code and message on failure.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.entity.bean.device.skill.DomainInfoBean;

public interface DomainInfoCallback {
    void onGetDomainInfoSucceed(DomainInfoBean domainInfo);

    void onFailed(String code, String message);
}
