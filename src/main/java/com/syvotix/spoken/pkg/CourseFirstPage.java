/*
 * Serializable detail of one practice video, carrying its media and subtitle fields, counts, like
 * and collect state, and the list of playable parts.
 */
package com.syvotix.spoken.pkg;

import java.io.Serializable;
import java.util.List;

public class CourseFirstPage implements Serializable {
    public int VideoID;
    public String VideoTitle;
    public String VideoUrl;
    public String VideoImg;
    public int IsNew;
    public int DubbingCount;
    public String VideoSrt;
    public String CategoryName;
    public String CatID;
    public int RemarkNum;
    public int LikeNum;
    public int IsLike;
    public String CollectState;
    public List<VideoPlay> VideoDetail;
    public String dub_synopsis;
    public int difficulty;
    public int readCount;


}
