/*
 * Holds five request strings, transaction, descriptor, domain, service and version, set through
 * the Lombok builder or setters. Only transaction, descriptor and domain have getters.
 */
package com.qualerix.mobile.lib.entity.bean.channel;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;
import lombok.Setter;

@Setter
public class ServiceRequestBean extends BaseBean {
    private String transaction;
    private String descriptor;
    private String domain;
    private String service;
    private String version;

    /**
     * The package-private constructor leaves the generated ServiceRequestBean.builder() as the way
     * to create instances from other packages.
     */
    @Builder
    ServiceRequestBean(String transaction, String descriptor, String domain, String service, String version) {
        this.transaction = transaction;
        this.descriptor = descriptor;
        this.domain = domain;
        this.service = service;
        this.version = version;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public String getDomain() {
        return domain;
    }

}
