package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaComponentItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaAuthBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A media app's home page: its components, or the authorization it needs first.
 */
@Getter
@Setter
public class MediaHomeV3Data extends BaseBean {

    private MediaAuthBean auth;
    private List<MediaComponentItem> components;
}
