/*
 * Holds one home-screen card as parsed data: identity and timestamp, a type string meant to be
 * matched against the four TYPE_ constants, one payload bean per card kind (summary, chat, guide,
 * image), feedback, and robot and trigger metadata. The getters for type and template never return
 * null, so callers can compare them without null checks. Only summaryBean and chatBean carry
 * @Expose, so a Gson instance built to require that annotation reads and writes just those two
 * fields.
 */
package com.qualerix.mobile.home.bean.card;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.Date;

public class CardBean extends BaseBean {

    /**
     * Values that getType is compared against; they are lowercase with no spaces, which is why
     * getType normalises before returning.
     */
    public static final String TYPE_SUMMARY = "summary";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_CHAT = "chat";
    public static final String TYPE_GUIDE = "guide";

    private String id;
    private Date timestamp;
    private String type;
    private String template;
    private CardFeedbackBean feedback;
    @Expose
    private CardSummaryBean summaryBean;
    @Expose
    private CardChatBean chatBean;
    private CardGuideBean guideBean;
    private CardImageBean imageBean;

    /**
     * The two int fields below stay 0 when the source data has no value for them, so 0 cannot be
     * told apart from "not set".
     */
    private String appid;
    private int robotId;
    private String triggerType;
    private int robotGroupId;
    private String from;
    public void setId(String id) { this.id = id; }
    public String getId() { return id; }

    public void setTimestamp(Date timestamp) { this.timestamp = timestamp; }
    public Date getTimestamp() { return timestamp; }

    public void setType(String type) { this.type = type; }
    @NonNull
    public String getType() { return type != null ? type.toLowerCase().trim() : ""; }

    public void setTemplate(String template) { this.template = template; }
    @NonNull
    public String getTemplate() { return template != null ? template : ""; }

    public void setFeedback(CardFeedbackBean feedback) { this.feedback = feedback; }
    public CardFeedbackBean getFeedback() { return feedback; }

    public void setSummaryBean(CardSummaryBean summaryBean) { this.summaryBean = summaryBean; }
    public CardSummaryBean getSummaryBean() { return summaryBean; }

    public void setChatBean(CardChatBean chatBean) { this.chatBean = chatBean; }
    public CardChatBean getChatBean() { return chatBean; }

    public void setGuideBean(CardGuideBean guideBean) { this.guideBean = guideBean; }
    public CardGuideBean getGuideBean() { return guideBean; }

    public void setImageBean(CardImageBean imageBean){
        this.imageBean = imageBean;
    }
    public CardImageBean getImageBean(){
        return imageBean;
    }

    public void setRobotId(int robotId){
        this.robotId = robotId;
    }
    public int getRobotId(){
        return robotId;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public int getRobotGroupId() {
        return robotGroupId;
    }

    public void setRobotGroupId(int robotGroupId) {
        this.robotGroupId = robotGroupId;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
