package com.qualerix.mobile.lib.entity.bean.media;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * What a media page shows when a list comes back empty.
 */
@Getter
@Setter
public class MediaV3EmptyBean extends BaseBean {

    private String title;
    private String subtitle;
    private String imageUrl;
}
