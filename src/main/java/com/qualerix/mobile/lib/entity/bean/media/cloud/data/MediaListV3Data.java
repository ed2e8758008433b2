package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.media.MediaV3EmptyBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaAuthBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One page of a media list or of the play history.
 */
@Getter
@Setter
public class MediaListV3Data extends BaseBean {

    private MediaAuthBean auth;
    private String title;
    private List<MediaItem> items;
    private MediaV3EmptyBean empty;
    private boolean pageEnd;
}
