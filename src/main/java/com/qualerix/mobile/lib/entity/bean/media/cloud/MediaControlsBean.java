package com.qualerix.mobile.lib.entity.bean.media.cloud;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * A control of a media detail page ("like", "xmlyBuy" ...): its title, the intent it sends and
 * its on/off state.
 */
@Getter
@Setter
public class MediaControlsBean extends BaseBean {

    private String type;
    private String title;
    private String intent;
    private boolean state;
}
