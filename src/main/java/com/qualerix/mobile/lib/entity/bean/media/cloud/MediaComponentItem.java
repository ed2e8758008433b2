package com.qualerix.mobile.lib.entity.bean.media.cloud;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * One component of a media home page: its type ("banner", "search", "category" ...), its
 * template as a JSON string, its style, and its place (order, ascending).
 */
@Getter
@Setter
public class MediaComponentItem extends BaseBean implements Comparable<MediaComponentItem> {

    private String type;
    private String template;
    private String style;
    private int order;

    @Override
    public int compareTo(@NonNull MediaComponentItem other) {
        return order < other.order ? -1 : (order == other.order ? 0 : 1);
    }
}
