/*
 * Carries four strings, from, to, domain and content, made writable by Lombok's @Setter and
 * readable through the explicit getters.
 */
package com.qualerix.mobile.lib.entity.bean.channel;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;
import lombok.Setter;

@Setter
public class AlarmForward extends BaseBean {
    private String from;
    private String to;
    private String domain;
    private String content;

    /**
     * The constructor is package-private, so code in other packages creates instances through the
     * generated AlarmForward.builder().
     */
    @Builder
    AlarmForward(String from,String to,String domain,String content){
        this.from = from;
        this.to = to;
        this.domain = domain;
        this.content = content;
    }

    public String getFrom(){
        return from;
    }
    public String getTo(){
        return to;
    }
    public String getDomain(){
        return domain;
    }
    public String getContent(){
        return content;
    }
}
