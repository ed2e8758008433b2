package com.qualerix.mobile.lib.entity.event;

import android.app.Activity;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * Asks RKActivityManager to finish every open activity of a module (its page name), except the
 * ignored ones.
 */
@Getter
public class EventModuleFinish extends BaseBean {

    private final String moduleTag;
    private final List<Class<? extends Activity>> ignoreActivityList = new ArrayList<>();

    public EventModuleFinish(String moduleTag) {
        this.moduleTag = moduleTag;
    }
}
