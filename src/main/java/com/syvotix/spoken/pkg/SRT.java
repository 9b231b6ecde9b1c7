package com.syvotix.spoken.pkg;

/**
 * One subtitle line: its time span in milliseconds, the original text (srt1), the translation
 * (srt2) and the index of the sentence it was built from (strPostion).
 */
public class SRT {
    private int beginTime;
    private int endTime;
    private String srt1;
    private String srt2;
    private int strPostion;

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getSrt1() {
        return srt1;
    }

    public void setSrt1(String srt1) {
        this.srt1 = srt1;
    }

    public String getSrt2() {
        return srt2;
    }

    public void setSrt2(String srt2) {
        this.srt2 = srt2;
    }

    public int getStrPostion() {
        return strPostion;
    }

    public void setStrPostion(int strPostion) {
        this.strPostion = strPostion;
    }
}
