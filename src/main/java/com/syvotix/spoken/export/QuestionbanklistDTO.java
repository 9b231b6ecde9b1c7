/*
 * Holds one practice video as shown in the spoken grid. Id, title and image are final and set at
 * construction, while difficulty and heat are boxed so they can stay null. ApiDubImpl reads that
 * null state to decide whether to show the difficulty and participation badges.
 */
package com.syvotix.spoken.export;

public class QuestionbanklistDTO {


    private Integer dubbingCount;
    private final Integer videoid;
    private final String videotitle;
    private final String videoimg;
    private Integer heat;
    private Integer difficulty;          // 选中难度

    public QuestionbanklistDTO(int videoid, String videotitle, String videoimg, int difficulty) {
        this.videoid = videoid;
        this.videotitle = videotitle;
        this.videoimg = videoimg;
        this.difficulty = difficulty;
    }

    /**
     * Takes the image before the title and leaves difficulty and heat null; NewHistory records are
     * built this way, so their grid items hide both badges.
     */
    public QuestionbanklistDTO(int videoid, String videoimg, String videotitle) {
        this.videoid = videoid;
        this.videoimg = videoimg;
        this.videotitle = videotitle;
    }

    public QuestionbanklistDTO(int videoid, String videotitle, String videoimg, int difficulty, int heat) {
        this.videotitle = videotitle;
        this.videoid = videoid;
        this.videoimg = videoimg;
        this.difficulty = difficulty;
        this.heat = heat;
    }

    public Integer getVideoid() {
        return videoid;
    }

    public String getVideotitle() {
        return videotitle;
    }

    public String getVideoimg() {
        return videoimg;
    }

    public Integer getHeat() {
        return heat;
    }

    public void setHeat(Integer heat) {
        this.heat = heat;
    }

    public Integer getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
    }

    public Integer getDubbingCount() {
        return dubbingCount;
    }
}
