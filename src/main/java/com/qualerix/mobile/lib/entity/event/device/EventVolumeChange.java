package com.qualerix.mobile.lib.entity.event.device;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.channel.VolumeTemplate;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

/**
 * A device's "Volume" event: its new media volume.
 */
@Getter
@Builder
@ToString
public class EventVolumeChange extends BaseBean {

    private String from;
    private String to;
    private VolumeTemplate volumeTemplate;
    private String event;
}
