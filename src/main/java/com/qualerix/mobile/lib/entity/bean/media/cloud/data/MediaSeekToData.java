package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of seek_to: the offset the player is at now, in milliseconds.
 */
@Getter
@Setter
public class MediaSeekToData extends BaseBean {

    private String offset;
}
