package com.qualerix.mobile.lib.entity.bean.media.cloud;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaHomeCopyrightTemplate;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Head of a media detail page.
 */
@Getter
@Setter
public class MediaDetailInfoBean extends BaseBean {

    private String title;
    private String imageUrl;
    private String backgroundUrl;
    private MediaHomeCopyrightTemplate copyright;
    private List<MediaControlsBean> controls;
}
