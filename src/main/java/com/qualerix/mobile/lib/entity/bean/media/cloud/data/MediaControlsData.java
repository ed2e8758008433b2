package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaControlsBean;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of a control request (like, cancel_like, controls ...) of a cloud media app: the app,
 * the event it caused and the controls' new states.
 */
@Getter
@Setter
public class MediaControlsData extends RCBaseBean {

    private String appId;
    private String event;
    private List<MediaControlsBean> controls;
    private ControlsAuthThird auth_third;
}
