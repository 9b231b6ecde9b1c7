package com.syvotix.course.export;

/**
 * 首页 中间模块 分开
 */
public class Section {

    private final String name;
    String popContent;
    private int drawableEnd;

    public Section(String name, String popContent, int drawableEnd) {
        this.name = name;
        this.popContent = popContent;
        this.drawableEnd = drawableEnd;
    }

    /**
     * With this constructor popContent is null and drawableEnd stays 0, so the section title opens no
     * popup.
     */
    public Section(String name) {
        this.name = name;
    }

    public int getDrawableEnd() {
        return drawableEnd;
    }

    public String getName() {
        return name;
    }

    public String getPopContent() {
        return popContent;
    }
}
