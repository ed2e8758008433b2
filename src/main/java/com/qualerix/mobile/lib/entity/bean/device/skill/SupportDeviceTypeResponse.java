package com.qualerix.mobile.lib.entity.bean.device.skill;

import com.qualerix.mobile.lib.xbase.httpgw.HttpGWResponse;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of GetDeviceTypeIdByAppId: {status, deviceTypeId:[...]}.
 */
@Getter
@Setter
public class SupportDeviceTypeResponse extends HttpGWResponse {

    private List<String> deviceTypeId;
}
