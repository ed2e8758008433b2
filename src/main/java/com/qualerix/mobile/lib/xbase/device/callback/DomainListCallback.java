/*
 * Delivers a list of DomainInfoBean entries on success, or an error code and message on failure.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

import com.qualerix.mobile.lib.entity.bean.device.skill.DomainInfoBean;

import java.util.List;

public interface DomainListCallback {
    void onGetDomainListSucceed(List<DomainInfoBean> domainList);

    void onFailed(String code, String message);
}
