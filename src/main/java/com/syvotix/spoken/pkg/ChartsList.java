/*
 * Serializable ranking entry for one user's recording, holding score, likes and voice clips.
 */
package com.syvotix.spoken.pkg;

import java.io.Serializable;

public class ChartsList implements Serializable {
    public boolean isPlaying;//本地变量，当前播放的是不是此item
    public int RecordId;
    public int UID;
    public String Nick;
    public String UserPic;
    public String[] UserVoice;
    public int LikeCount;
    public String FinishedTime;
    public int TotalScore;
    public int IsLike;
}
