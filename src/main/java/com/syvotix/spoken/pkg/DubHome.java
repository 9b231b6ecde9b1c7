/*
 * Carries the home-screen payload: VideoList holds named groups of video beans, and getNewest and
 * getHot pick groups by name for ADubHome. Each DataBean turns into a QuestionbanklistDTO for the
 * shared grid. CategoryListBean and BannerListBean are plain holders kept alongside.
 */
package com.syvotix.spoken.pkg;

import com.syvotix.spoken.export.QuestionbanklistDTO;

import java.util.List;

public class DubHome {

    public List<VideoListBean> VideoList;

    public static class VideoListBean {
        public String Name;
        public List<DataBean> Data;


        public static class DataBean {
            public int VideoID;
            public String VideoTitle;
            public String VideoTitleEnglish;
            public String VideoDesc;
            public String VideoUrl;
            public String VideoImg;
            public String VideoOrdiImg;
            public String VideoTVImg;
            public int Difficulty;
            public int Heat;
            public String CategoryName;
            public int DubbingCount;
            public int IsNew;
            public int difficulty;      //选中难度

            /**
             * Uses the capitalized Difficulty and Heat fields, so the DTO always gets both values
             * and grid items show both badges.
             */
            public QuestionbanklistDTO toQuestionbankListDTO() {
                return new QuestionbanklistDTO(VideoID, VideoTitle, VideoImg, Difficulty, Heat);
            }
        }
    }

    public static class CategoryListBean {
        public int Img;                 //设置当前分类图片
        public int CatID;
        public String CatName;
        public String CoverImg;

        public CategoryListBean(int img, String catName) {
            Img = img;
            CatName = catName;
        }

        public CategoryListBean setImg(int Img) {
            this.Img = Img;
            return this;
        }

    }

    public static class BannerListBean {
        public int id;
        public String AdImgUrl;
        public String AdTitle;
        public String LinkUrl;
    }

    /**
     * Returns the first group not named 最新; for example, groups [最新, 热门] give the second group's
     * data. Returns null when every group is 最新 or the list is empty.
     */
    public List<VideoListBean.DataBean> getHot() {

        for (int i = 0; i < VideoList.size(); i++) {

            VideoListBean videoListBean = VideoList.get(i);
            if (!videoListBean.Name.equals("最新")) {
                return videoListBean.Data;
            }
        }
        return null;
    }

    /**
     * Returns the first group named 最新, or null when none matches.
     */
    public List<VideoListBean.DataBean> getNewest() {

        for (int i = 0; i < VideoList.size(); i++) {

            VideoListBean videoListBean = VideoList.get(i);
            if (videoListBean.Name.equals("最新")) {
                return videoListBean.Data;
            }
        }
        return null;
    }
}
