package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaAllInSearch;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaComponentItem;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The all-in media home page: header and body components and the search box.
 */
@Getter
@Setter
public class MediaAllInHomeData extends BaseBean {

    private List<MediaComponentItem> headers;
    private List<MediaComponentItem> components;
    private MediaAllInSearch search;
}
