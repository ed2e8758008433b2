package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.media.MediaV3EmptyBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaDetailInfoBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaDetailListBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaAuthBean;

import lombok.Getter;
import lombok.Setter;

/**
 * A media detail page: head, item list, and what to show when the list is empty.
 */
@Getter
@Setter
public class MediaDetailV3Data extends BaseBean {

    private MediaAuthBean auth;
    private MediaDetailInfoBean info;
    private MediaDetailListBean list;
    private MediaV3EmptyBean empty;
}
