/*
 * Describes one wake-up sound effect as five string fields; Lombok adds getters, setters, a
 * builder and a toString that lists every field.
 */
package com.qualerix.mobile.lib.entity.bean.device.customv2;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 唤醒语
 */
@Getter
@Setter
@ToString
@Builder
public class WakeUpSoundBeanV2 extends BaseBean {


    /**
     * wakeupUrl : https://xxx
     * wakeupName : 默认
     * mdVersion : light-mm.nes**
     * voiceId : vioceid001
     * wakeupId : wakeupid001
     */

    private String wakeupUrl;
    /**
     * No field is validated; any string, or null, is kept as given.
     */
    private String wakeupName;
    private String mdVersion;
    private String voiceId;
    private String wakeupId;


}
