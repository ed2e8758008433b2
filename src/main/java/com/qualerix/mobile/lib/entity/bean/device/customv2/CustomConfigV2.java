package com.qualerix.mobile.lib.entity.bean.device.customv2;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * A user's custom config for one device. wakeupStr is the stored JSON of the wake-up sound
 * effects; wakeup is that JSON parsed by the app.
 */
@Getter
@Setter
public class CustomConfigV2 extends BaseBean {

    private String wakeupStr;
    private WakeupSoundEffects wakeup;
}
