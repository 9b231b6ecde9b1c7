package com.syvotix.course.export;

/**
 * 首页 中间模块 分开
 */
public class Section {

    private final String name;
    String popContent;
    private int de;

    public Section(String name, String popContent, int de) {
        this.name = name;
        this.popContent = popContent;
        this.de = de;
    }

    /**
     * With this constructor popContent is null and de stays 0, so the section title opens no
     * popup.
     */
    public Section(String name) {
        this.name = name;
    }

    public int getDe() {
        return de;
    }

    public String getName() {
        return name;
    }

    public String getPopContent() {
        return popContent;
    }
}
