/*
 * Carries one picture book's fields for callers outside this package, which hand a list of these
 * to ApiPicBook.addPicBookView; AddPicBookImpl then copies each one into a BookPicBean card.
 */
package com.syvotix.picturebook.export;

public class ApppicturebooklistDTO {

    private Integer ID;
    private String PName;
    private String PName_En;
    private String PNameAudio;
    /**
     * PLevel and CBackgroundImg are final, so the constructor is the only place they are assigned.
     */
    private final String PLevel;
    private String PImgPath;
    private final String CBackgroundImg;
    /**
     * themeid and title are not constructor arguments; they are set only through their setters.
     */
    private Integer themeid;
    private String title;
    /**
     * CoreWordNum is a primitive int, so a DTO built through the constructor reports 0 until
     * something assigns it.
     */
    private int CoreWordNum;

    public int getCoreWordNum() {
        return CoreWordNum;
    }

    /**
     * Arguments follow the field order. AddPicBookImpl reads PImgPath from this object but not
     * CBackgroundImg.
     */
    public ApppicturebooklistDTO(Integer ID, String PName, String PName_En, String PLevel, String PImgPath, String CBackgroundImg) {
        this.ID = ID;
        this.PName = PName;
        this.PName_En = PName_En;
        this.PLevel = PLevel;
        this.PImgPath = PImgPath;
        this.CBackgroundImg = CBackgroundImg;
    }

    public String getPNameAudio() {
        return PNameAudio;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public String getPName_En() {
        return PName_En;
    }

    public void setPName_En(String PName_En) {
        this.PName_En = PName_En;
    }

    public String getPLevel() {
        return PLevel;
    }

    public String getPImgPath() {
        return PImgPath;
    }

    public void setPImgPath(String PImgPath) {
        this.PImgPath = PImgPath;
    }

    public Integer getThemeid() {
        return themeid;
    }

    public void setThemeid(Integer themeid) {
        this.themeid = themeid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
