package com.qualerix.mobile.lib.entity.bean.device.skill;

import com.qualerix.mobile.lib.xbase.httpgw.HttpGWResponse;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of getUserDefaultSkillMerage: {status, domainInfo:[...]}.
 */
@Getter
@Setter
public class DomainInfoResponse extends HttpGWResponse {

    private List<DomainInfoBean> domainInfo;
}
