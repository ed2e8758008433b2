/*
 * Holds one image card: the image address, the address it links to, and the image's width and
 * height as doubles. When the data omits a size, that size stays 0.0.
 */
package com.qualerix.mobile.home.bean.card;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 *Function :此为 展示一些资讯 的业务bean。
 * {
 *   "imageUrl":"...",
 *   "linkedUrl":"...",
 *   "width":640,
 *   "height":480
 * }
 */
public class CardImageBean  extends BaseBean {

    private String imageUrl;
    private String linkedUrl;

    private double width;
    private double height;

    /**
     * Gson uses a no-argument constructor when one exists and then overwrites only the fields
     * present in the JSON, so a missing width or height stays at 0.0 here.
     */
    public CardImageBean(){
        width = 0.0;
        height = 0.0;
    }
    public void setHeight(double height) {
        this.height = height;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkedUrl(String linkedUrl) {
        this.linkedUrl = linkedUrl;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkedUrl() {
        return linkedUrl;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
