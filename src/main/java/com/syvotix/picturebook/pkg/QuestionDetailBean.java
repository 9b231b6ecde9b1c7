/*
 * Holds one listening question: its text and Chinese text, an audio file and duration, three
 * option strings, the correct and chosen answers as ints, a list of WordAnserBean entries, and
 * flags for showing Chinese and for playback. Every field is public, and most also have a getter
 * and setter over the same field, so both paths see one value. It implements Serializable, so the
 * WordAnserBean list, which is Serializable too, is written along with it.
 */
package com.syvotix.picturebook.pkg;

import java.io.Serializable;
import java.util.List;

public class QuestionDetailBean  implements Serializable{

    public int rcid;
    public String Question;
    public String ChQuestion;
    public String AudioFile;
    public String AudioDuration;
    public int CorrectAnswer;
    public String optionA;
    public String optionB;
    public String optionC;
    /**
     * UserAnswer and isAnsTrue have no accessors and stay at 0 and false until a caller sets the
     * fields directly.
     */
    public  int UserAnswer;
    public  boolean isAnsTrue;
    public List<WordAnserBean> wordAnserBeans;
    /**
     * Chinese text display starts off for each new instance.
     */
    public boolean isShowChinese = false;
    public  boolean isPlaying;

    public List<WordAnserBean> getWordAnserBeans() {
        return wordAnserBeans;
    }

    public void setWordAnserBeans(List<WordAnserBean> wordAnserBeans) {
        this.wordAnserBeans = wordAnserBeans;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public int getRcid() {
        return rcid;
    }

    public void setRcid(int rcid) {
        this.rcid = rcid;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getChQuestion() {
        return ChQuestion;
    }

    public void setChQuestion(String chQuestion) {
        ChQuestion = chQuestion;
    }

    public String getAudioFile() {
        return AudioFile;
    }

    public void setAudioFile(String audioFile) {
        AudioFile = audioFile;
    }

    public String getAudioDuration() {
        return AudioDuration;
    }

    public void setAudioDuration(String audioDuration) {
        AudioDuration = audioDuration;
    }

    public int getCorrectAnswer() {
        return CorrectAnswer;
    }

    public void setCorrectAnswer(int correctAnswer) {
        CorrectAnswer = correctAnswer;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }
}
