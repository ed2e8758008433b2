package com.qualerix.mobile.lib.entity.bean.media.cloud;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * One info line of a media item: an icon and a text.
 */
@Getter
@Setter
public class InfoBean extends BaseBean {

    private String iconUrl;
    private String title;
}
