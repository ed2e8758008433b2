/*
 * Holds one greeting: a title and subtitle paired with a start and end hour, as plain fields with
 * getters and setters. The constructor is package-private, so other packages create instances
 * through the builder Lombok generates from it.
 */
package com.qualerix.mobile.settings.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;

public class GreetingBean extends BaseBean {
    private int startHour;
    private int endHour;
    private String title;
    private String subtitle;

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Builder
    GreetingBean(int startHour, int endHour, String title, String subtitle) {
        this.startHour = startHour;
        this.endHour = endHour;
        this.title = title;
        this.subtitle = subtitle;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
