package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Guide of a binder's search page (texts, cover and video) and its help pages: one for a device
 * that gives no prompt tone, one for a device that is not found.
 */
@Getter
@Setter
public class GuideBean extends BaseBean {
    private String title;
    private String subtitle;
    private String description;
    private String coverImageUrl;
    private String videoUrl;
    private UsageHelper usageHelper;
    private NoDeviceHelper noDeviceHelper;

    /**
     * A help page: texts, an image, a button label and the tips listed on it.
     */
    @Getter
    @Setter
    public static class Helper extends BaseBean {
        private String title;
        private String subtitle;
        private String image;
        private String button;
        private List<HelpTips> tips;
    }

    public static class UsageHelper extends Helper {
    }

    public static class NoDeviceHelper extends Helper {
    }

    @Getter
    @Setter
    public static class HelpTips extends BaseBean {
        private String title;
        private String text;
    }
}
