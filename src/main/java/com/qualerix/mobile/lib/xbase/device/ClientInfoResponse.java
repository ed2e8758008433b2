package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the device status service (getAccountClients): {clients:[{deviceId, online}]}.
 */
@Getter
@Setter
public class ClientInfoResponse extends BaseBean {

    private List<ClientInfo> clients;
}
