/*
 * Message object for a notification that delivers wake-up sound effects; Lombok generates its
 * accessors and a builder, and each list entry is a WakeUpSoundBeanV2.
 */
package com.qualerix.mobile.lib.entity.bean.device.customv2;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * 文件描述：主动获取唤醒音效的通知
 */

@Getter
@Setter
@Builder
public class NotifyWakeupV2Bean extends BaseBean {


    /**
     * action : notify
     * type : wakeup_effect
     * wakeupSoundEffects : [{"wakeupUrl":"https://xxx","wakeupName":"默认","mdVersion":"light-mm.nes**","voiceId":"vioceid001","wakeupId":"wakeupid001"}]
     */

    private String action;
    private String type;
    /**
     * Left null unless set through the builder or the setter.
     */
    private List<WakeUpSoundBeanV2> wakeupSoundEffects;

}
