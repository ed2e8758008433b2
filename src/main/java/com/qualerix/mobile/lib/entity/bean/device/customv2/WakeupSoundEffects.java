package com.qualerix.mobile.lib.entity.bean.device.customv2;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Wake-up sound effect setting: action "open" or "close" and the effect type.
 */
@Getter
@Setter
public class WakeupSoundEffects extends BaseBean {

    private String action;
    private String type;
}
