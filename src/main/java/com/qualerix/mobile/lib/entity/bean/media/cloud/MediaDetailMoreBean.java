package com.qualerix.mobile.lib.entity.bean.media.cloud;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The "more" menu of a media detail list: a tip and its controls.
 */
@Getter
@Setter
public class MediaDetailMoreBean extends BaseBean {

    private String tip;
    private List<MediaControlsBean> controls;
}
