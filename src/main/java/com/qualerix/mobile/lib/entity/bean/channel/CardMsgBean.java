/*
 * Holds one card message: sender, receiver, two topic strings, a message id, a numeric database
 * id, the text and a Date stamp. Instances come from the Lombok builder generated on the
 * package-private constructor, @Setter adds setters, and the getters are written out by hand.
 */
package com.qualerix.mobile.lib.entity.bean.channel;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.Date;

import lombok.Builder;
import lombok.Setter;

@Setter
public class CardMsgBean extends BaseBean {
    private String from;
    private String to;
    private String topic;
    private String msgTopic;
    private String msgId;
    /**
     * dbId is a primitive int, so a builder that never sets it yields 0, while unset String and
     * Date fields stay null.
     */
    private int dbId;
    private String msgTxt;
    private Date msgStamp;

    @Builder
    CardMsgBean(String from,String to,String topic,String msgTopic,String msgId,int dbId,String msgTxt,Date msgStamp){
        this.from = from;
        this.to = to;
        this.topic = topic;
        this.msgTopic = msgTopic;
        this.msgId = msgId;
        this.dbId = dbId;
        this.msgTxt = msgTxt;
        this.msgStamp = msgStamp;
    }

    public String getFrom(){
        return from;
    }

    public String getTo(){
        return to;
    }
    public String getTopic(){
        return topic;
    }
    public String getMsgTopic(){
        return msgTopic;
    }
    public String getMsgId(){
        return msgId;
    }
    public int getDbId(){
        return dbId;
    }
    public String getMsgTxt(){
        return msgTxt;
    }
    public Date getMsgStamp(){
        return msgStamp;
    }

}
