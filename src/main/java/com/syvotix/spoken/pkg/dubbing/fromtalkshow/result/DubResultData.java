/*
 * Result holder for a scored module. Its public fields carry score, recordings, description, flag,
 * share link and ranking; of the private fields, only OFCount and Percentage can be read here.
 */
package com.syvotix.spoken.pkg.dubbing.fromtalkshow.result;

import java.util.Arrays;

public class DubResultData {
    public double TotalScore;//最后模块总得分

    public String[] VoiceList;//最后模块录音片段

    public String ResultDescription;//最后模块描述

    public int ResultFlag;//得分状态(0优秀1良好2普通)

    private String QbankTitle;//话题名称

    private int OFCount;//开口总数

    private String Percentage;//开口人数占比

    private String QbankUrl;//试题来源

    public String ShareUrl;//分享连接

    public String MyRanking;//我的排名

    private int RwsCount;//分享PK记录

    private String RealnameEN;//姓名

    private String FacePic;//头像

    public DubResultData() {
    }

    public int getOFCount() {
        return OFCount;
    }

    /**
     * Percentage is stored as a String and returned as a CharSequence, so it is null when unset.
     */
    public CharSequence getPercentage() {
        return Percentage;
    }

    @Override
    public String toString() {
        // Prints only TotalScore, ResultFlag, ResultDescription and VoiceList, and Arrays.toString
        // prints null for a null array.
        return "DubResultData{" +
                "TotalScore=" + TotalScore +
                ", ResultFlag=" + ResultFlag +
                ", ResultDescription='" + ResultDescription + '\'' +
                ", VoiceList=" + Arrays.toString(VoiceList) +
                '}';
    }
}
