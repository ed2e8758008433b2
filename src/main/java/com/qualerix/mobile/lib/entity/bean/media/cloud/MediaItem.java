/*
 * Data bean for one cloud media entry, holding display text, image and link addresses, playback
 * position and length, an enable flag and a list of info beans; it is filled through plain setters
 * and read back through matching getters, with toString giving a readable dump for logs.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

public class MediaItem extends BaseBean {


    /**
     * id : XXXXXfdfr
     * type : mp3
     * imageUrl : https://XXX
     * imageType : square
     * title : 标题
     * subtitle : 副标题
     * linkUrl :
     * enable :
     * extend : 预留字段
     * offset : 50000
     * duration : 65000
     * infos : ['小美|小美|https://XXXX'】',''】,'']
     * played : true
     */

    private String id;
    /**
     * Content kind, such as mp3 in the sample above; no set of values is enforced here.
     */
    private String type;
    private String imageUrl;
    private String imageType;
    private String title;
    private String subtitle;
    private String linkUrl;
    /**
     * Starts true, so an item made with the default constructor is enabled until setEnable(false)
     * is called.
     */
    private boolean enable = true;
    private String extend;
    /**
     * Kept as a string even though the sample holds a number such as 50000; callers that need
     * arithmetic must parse it and handle null or non-numeric text.
     */
    private String offset;
    /**
     * Same string form as offset, for example 65000; with offset 50000 the remaining length is
     * 15000 once both are parsed.
     */
    private String duration;
    private List<InfoBean> infos;
    /**
     * Stored as a string even though the sample shows true, so it is not a boolean and must be
     * compared as text.
     */
    private String played;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public List<InfoBean> getInfos() {
        return infos;
    }

    public void setInfos(List<InfoBean> infos) {
        this.infos = infos;
    }

    public String getPlayed() {
        return played;
    }

    public void setPlayed(String played) {
        this.played = played;
    }

    @Override
    public String toString() {
        return "MediaItem{" +
            "id='" + id + '\'' +
            ", type='" + type + '\'' +
            ", imageUrl='" + imageUrl + '\'' +
            ", imageType='" + imageType + '\'' +
            ", title='" + title + '\'' +
            ", subtitle='" + subtitle + '\'' +
            ", linkUrl='" + linkUrl + '\'' +
            ", enable=" + enable +
            ", offset='" + offset + '\'' +
            ", duration='" + duration + '\'' +
            ", extend='" + extend + '\'' +
            ", infos=" + infos +
            '}';
    }
}
