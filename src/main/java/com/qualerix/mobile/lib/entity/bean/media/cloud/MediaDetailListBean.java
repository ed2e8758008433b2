package com.qualerix.mobile.lib.entity.bean.media.cloud;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The item list of a media detail page, one page of it at a time.
 */
@Getter
@Setter
public class MediaDetailListBean extends BaseBean {

    private String title;
    private String order;
    private String itemStyle;
    private int itemTotalCount;
    private boolean pageEnd;
    private List<MediaItem> items;
    private MediaDetailMoreBean more;
}
