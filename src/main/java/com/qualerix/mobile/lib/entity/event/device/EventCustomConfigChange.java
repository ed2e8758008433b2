package com.qualerix.mobile.lib.entity.event.device;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCCustomVtWordBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The device reports changes of its wake words.
 */
@Getter
@Setter
@ToString
public class EventCustomConfigChange extends BaseBean {

    private List<RCCustomVtWordBean> vt_words;
}
