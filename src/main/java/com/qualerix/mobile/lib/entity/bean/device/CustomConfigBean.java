package com.qualerix.mobile.lib.entity.bean.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A device's custom_config namespace: wake words, night mode and the on/off switches.
 */
@Getter
@Setter
public class CustomConfigBean extends BaseBean {

    private List<CustomVtWordBean> vt_words;
    private NightModeBean nightMode;
    private CustomInfoBean standbyLight;
    private CustomInfoBean wakeupSoundEffects;
    private CustomInfoBean continuousDialog;
    private CustomInfoBean gsensor;
}
