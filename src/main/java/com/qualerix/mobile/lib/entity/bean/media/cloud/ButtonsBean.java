package com.qualerix.mobile.lib.entity.bean.media.cloud;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * An icon button of a media page: its image, the uri it opens and an optional guide tip.
 */
@Getter
@Setter
public class ButtonsBean extends BaseBean {

    private String imageUrl;
    private String linkUrl;
    private String guideTips;
}
