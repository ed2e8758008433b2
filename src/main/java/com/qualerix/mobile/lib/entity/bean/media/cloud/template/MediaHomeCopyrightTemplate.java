package com.qualerix.mobile.lib.entity.bean.media.cloud.template;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Copyright line of a media page: the provider's icon and a summary.
 */
@Getter
@Setter
public class MediaHomeCopyrightTemplate extends BaseBean {

    private String iconUrl;
    private String summary;
}
