/*
 * The current user's own ranking entry, adding a rank string and a separate lowercase like count.
 */
package com.syvotix.spoken.pkg;

public class ChartsMyLearn extends ChartsList {
    public String Ranking;          // 我的排名
    public int likeCount;
}
