package com.qualerix.mobile.lib.entity.bean.channel;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Template of a device "Volume" event: the current and the highest media volume.
 */
@Getter
@Setter
@ToString
public class VolumeTemplate extends BaseBean {

    private String mediaCurrent;
    private String mediaTotal;
}
