package com.qualerix.mobile.lib.entity.bean.media.natives.params;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Params of a play_by_remote intent: the list to play and the index to start at.
 */
@Getter
@Setter
public class PlayParams<T> extends BaseBean {

    private int index;
    private List<T> items;
    private String version;

    public PlayParams(int index, List<T> items) {
        this.index = index;
        this.items = items;
    }
}
