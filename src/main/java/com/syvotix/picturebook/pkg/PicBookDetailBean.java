/*
 * Serializable model of one page of a picture book: file paths for its image and audio, plus
 * playback and display flags. Values can be reached both as public fields and through accessors.
 * isEnglish and isShowButtom start true; the other flags start false.
 */
package com.syvotix.picturebook.pkg;

import java.io.Serializable;

public class PicBookDetailBean implements Serializable {

    public int ID;
    public int BookIndex;
    public String BookName;
    public String BackgroundImg;//文件路径，绘本内容图片
    public String BackgroundMusic;//文件路径，绘本内容音频，没有为空
    public String Chinese;//文件路径，绘本内容翻译音频，没有为空
    public String English;//文件路径，绘本内容音频，没有为空
    public String Record;//文件路径，绘本录音音频，没有为空
    /**
     * Stored as a String, so any arithmetic on it needs parsing first.
     */
    public String AudioTime;//绘本内容音频时长，单位秒，没有为空
    /**
     * isShowButtom is the only value here without accessors, so it is read and written through the
     * field.
     */
    public boolean isPlaying;
    public boolean isEnglish = true;
    public boolean isSelected;
    public boolean isShowButtom = true;


    public String getChinese() {
        return Chinese;
    }

    public void setChinese(String chinese) {
        Chinese = chinese;
    }

    /**
     * getEnglish returns the English audio path, while isEnglish returns the language flag; they
     * are separate fields.
     */
    public String getEnglish() {
        return English;
    }

    /**
     * setEnglish is overloaded: a String argument sets the English path and a boolean sets
     * isEnglish, so the argument type alone decides which field changes.
     */
    public void setEnglish(String english) {
        English = english;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isEnglish() {
        return isEnglish;
    }

    public void setEnglish(boolean english) {
        isEnglish = english;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getBookIndex() {
        return BookIndex;
    }

    public void setBookIndex(int bookIndex) {
        BookIndex = bookIndex;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getBackgroundImg() {
        return BackgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        BackgroundImg = backgroundImg;
    }

    public String getBackgroundMusic() {
        return BackgroundMusic;
    }

    public void setBackgroundMusic(String backgroundMusic) {
        BackgroundMusic = backgroundMusic;
    }

    public String getRecord() {
        return Record;
    }

    public void setRecord(String record) {
        Record = record;
    }

    public String getAudioTime() {
        return AudioTime;
    }

    public void setAudioTime(String audioTime) {
        AudioTime = audioTime;
    }
}
