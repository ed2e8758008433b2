/*
 * Plain bean for playback control flags, namely like and loop, plus a free-form state string; both
 * booleans stay false until set.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud;

import com.qualerix.mobile.lib.entity.BaseBean;

public class MediaPlayControlInfo extends BaseBean {

    private boolean like;
    private boolean loop;
    private String state;

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Quotes state in the output but prints the booleans bare, for example
     * MediaPlayControlInfo{like=true, loop=false, state='x'}.
     */
    @Override
    public String toString() {
        return "MediaPlayControlInfo{" +
            "like=" + like +
            ", loop=" + loop +
            ", state='" + state + '\'' +
            '}';
    }
}
