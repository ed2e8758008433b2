package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Tells that a control needs a third-party authorization first, with the message to show.
 */
@Getter
@Setter
public class ControlsAuthThird extends BaseBean {

    private String message;
}
