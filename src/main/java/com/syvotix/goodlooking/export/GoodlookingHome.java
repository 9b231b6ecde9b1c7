/*
 * Holds three video lists, each with a fixed title, for a home screen. Each list getter returns
 * its stored list. If that list is null or empty and ConfigsCommon.isOpenWhenDebug() is true, the
 * getter first replaces it with nine placeholder videos and keeps them for later calls. Video is
 * the item type: it is built from a name and id, optionally with an image URL, or from a local
 * drawable id and a name for FCourse, and create maps an AppvestlistDTO to it.
 */
package com.syvotix.goodlooking.export;

import com.syvotix.base.config.ConfigsCommon;

import java.util.ArrayList;
import java.util.List;

public class GoodlookingHome {
    private List<Video> one;
    private List<Video> two;
    private List<Video> three;

    public List<Video> getFirstList() {
        // Placeholders run from i = 0 to 8: name "0" with id 64 up to name "8" with id 72, all
        // using the same image URL. When that switch is off, the field is returned as it is, even
        // if it is null.
        if ((one == null || one.isEmpty()) && ConfigsCommon.isOpenWhenDebug()) {
            one = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                one.add(new Video(String.valueOf(i), 64 + i, "http://i.jpg"));
            }
        }
        return one;
    }

    /**
     * Same placeholder fill as getFirstList, for the second list.
     */
    public List<Video> getSecondList() {
        if ((two == null || two.isEmpty()) && ConfigsCommon.isOpenWhenDebug()) {
            two = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                two.add(new Video(String.valueOf(i), 64 + i, "http://i.jpg"));
            }
        }
        return two;
    }

    /**
     * Same placeholder fill as getFirstList, for the third list.
     */
    public List<Video> getThirdList() {
        if ((three == null || three.isEmpty()) && ConfigsCommon.isOpenWhenDebug()) {
            three = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                three.add(new Video(String.valueOf(i), 64 + i, "http://i.jpg"));
            }
        }
        return three;
    }

    /**
     * Titles are constants and do not depend on whether the matching list has content.
     */
    public String getFirstTitle() {
        return "热门动画";
    }

    public String getSecondTitle() {
        return "绘本故事";
    }

    public String getThirdTitle() {
        return "基础知识";
    }

    public static class Video {
        private int SeriesId;
        private final String SeriesName;
        private int Img;
        private String SeriesImg;

        /**
         * Img stays 0 and SeriesImg stays null with this constructor.
         */
        public Video(String seriesName, int seriesId) {
            SeriesName = seriesName;
            SeriesId = seriesId;
        }

        /**
         * for {@link com.syvotix.course.pkg.FCourse}
         */
        public Video(int img, String seriesName) {
            SeriesName = seriesName;
            Img = img;
        }

        public Video(String seriesName, int seriesId, String seriesImg) {
            this(seriesName, seriesId);
            SeriesImg = seriesImg;
        }

        /**
         * A null DTO gives a null Video, so callers must handle null.
         */
        public static Video create(AppvestlistDTO t) {
            if (t != null) {
                return new Video(t.getSeriesname(), t.getSeriesid(), t.getSeriesimg());
            }
            return null;
        }

        /**
         * Returns a boxed copy of the int field, so it is never null and is 0 when no id was set.
         */
        public Integer getSeriesId() {
            return SeriesId;
        }

        public String getSeriesName() {
            return SeriesName;
        }

        public String getSeriesImg() {
            return SeriesImg;
        }

        public int getImg() {
            return Img;
        }
    }

}
