package com.qualerix.mobile.lib.entity.bean.media;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the gateway's play info request: the skill that plays on the device.
 */
@Getter
@Setter
public class PlayInfoResponse extends BaseBean {

    private SkillBean skill;
}
