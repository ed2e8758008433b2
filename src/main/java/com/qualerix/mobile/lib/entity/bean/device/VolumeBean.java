package com.qualerix.mobile.lib.entity.bean.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Text of a set_volume message: {"music":N}.
 */
@Getter
@Setter
public class VolumeBean extends BaseBean {

    private int music;
}
