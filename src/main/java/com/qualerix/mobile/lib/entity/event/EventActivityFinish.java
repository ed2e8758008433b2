package com.qualerix.mobile.lib.entity.event;

import android.app.Activity;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks RKActivityManager to finish the open activities of the given classes.
 */
public class EventActivityFinish extends BaseBean {

    private final Class[] finishActivities;

    public EventActivityFinish(Class[] finishActivities) {
        this.finishActivities = finishActivities;
    }

    public Class[] getFinishActivities() {
        return finishActivities;
    }

    @SuppressWarnings("unchecked")
    public List<Class<? extends Activity>> getFinishActivityList() {
        List<Class<? extends Activity>> list = new ArrayList<>();
        if (finishActivities != null) {
            for (Class clazz : finishActivities) {
                list.add((Class<? extends Activity>) clazz);
            }
        }
        return list;
    }
}
