package com.qualerix.mobile.lib.entity.bean.device.customv2;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of getUserCustomConfigByUser: the envelope plus the stored values.
 */
@Getter
@Setter
public class CustomConfigResponseV2 extends CustomConfigBaseResponseV2 {

    private CustomConfigV2 values;
}
