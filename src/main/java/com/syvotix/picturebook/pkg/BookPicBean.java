/*
 * Serializable card model shared by both book grids and handed whole to PicBookPassActivity when a
 * card is tapped. The fields are public and also exposed through getters and setters, so both
 * routes read the same value. create fills seven of them; the rest keep Java defaults (null, 0,
 * false) until assigned.
 */
package com.syvotix.picturebook.pkg;

import java.io.Serializable;

public class BookPicBean implements Serializable{
    public String CBackgroundImg;
    public int ID;
    public String PName;
    public String PNameAudio;
    public String PName_En;
    public String PLevel;
    public String PImgPath;
    public int CoreWordNum;
    /**
     * ReadingQuantitys, the close and unlock fields and the free and paid flags are not set by
     * create, so in cards built by AHomeList or AddPicBookImpl they stay at their defaults.
     */
    public int ReadingQuantitys;
    public int closedays;
    public String closetime;
    public boolean IsFree;
    public boolean IsPaid;
    public int PUnlock1;
    public int PUnlock1Value;
    public int PUnlock2;
    public int PUnlock2Value;
    public boolean InFree;
    public String PExpirationTime;
    public int PShareCoupons;
    public int PBID;

    /**
     * Parameter order is background, id, name, English name, level, image path, core word count.
     * Both name slots are Strings, so swapping them still compiles.
     */
    public static BookPicBean create(String backgroundImg, int id, String pName,
                                     String name, String level,
                                     String pImgPath, int coreWordNum){
        BookPicBean bean = new BookPicBean();
        bean.CBackgroundImg = backgroundImg;
        bean.ID = id;
        bean.PName = pName;
        bean.PName_En = name;
        bean.PLevel = level;
        bean.PImgPath = pImgPath;
        bean.CoreWordNum = coreWordNum;

        return bean;
    }

    public String getPName_En() {
        return PName_En;
    }

    public void setPName_En(String PName_En) {
        this.PName_En = PName_En;
    }

    public String getCBackgroundImg() {
        return CBackgroundImg;
    }

    public void setCBackgroundImg(String CBackgroundImg) {
        this.CBackgroundImg = CBackgroundImg;
    }

    public String getPNameAudio() {
        return PNameAudio;
    }

    public void setPNameAudio(String PNameAudio) {
        this.PNameAudio = PNameAudio;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public String getPLevel() {
        return PLevel;
    }

    public void setPLevel(String PLevel) {
        this.PLevel = PLevel;
    }

    public String getPImgPath() {
        return PImgPath;
    }

    public void setPImgPath(String PImgPath) {
        this.PImgPath = PImgPath;
    }

    public int getCoreWordNum() {
        return CoreWordNum;
    }

    public void setCoreWordNum(int coreWordNum) {
        CoreWordNum = coreWordNum;
    }

    public int getReadingQuantitys() {
        return ReadingQuantitys;
    }

    public void setReadingQuantitys(int readingQuantitys) {
        ReadingQuantitys = readingQuantitys;
    }
}
