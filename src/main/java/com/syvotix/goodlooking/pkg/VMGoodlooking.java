/*
 * Loads the video list of one series and hands it to AVideoDetail. getDetail signs a request
 * carrying the series id and posts "GetVestVideoList", then posts the resulting list under the
 * "Keygoodlookingvideodetalis" event, which the screen observes. ItmeVideo holds one video's name,
 * URL, thumbnail and series data, and decides its own name color against the currently selected
 * item.
 */
package com.syvotix.goodlooking.pkg;

import android.app.Application;
import android.graphics.Color;

import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.mvvm.BaseVM;
import com.syvotix.base.util.event.EventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VMGoodlooking extends BaseVM {
    public static final String keyGoodlookinghome = "keyGoodlookinghome";

    public VMGoodlooking(Application application) {
        super(application);
    }

    public void getDetail(int seriesId) {
        Map<String, String> postBodyObject = new HashMap<>();
        // The id travels as a string under "SeriesId"; URLUtils.addSign adds the signature before
        // the request is sent.
        postBodyObject.put("SeriesId", String.valueOf(seriesId));
        HttpUtil.postURLVest("GetVestVideoList", (HashMap<String, String>) URLUtils.addSign(postBodyObject), new CallBackForRetrofitChild<ItmeVideo>() {
            @Override
            protected void onSuccesss(ArrayList<ItmeVideo> dataList) {
                super.onSuccesss(dataList);
                // The event key must match the one AVideoDetail observes; a mismatch leaves the
                // screen without a list.
                EventUtil.getInstance().post("Keygoodlookingvideodetalis", dataList);
            }

            @Override
            protected void onNullData() {
                super.onNullData();
                // With no data, ten items are built instead so the screen still receives a
                // non-empty list: names "0title" to "9title", one shared video URL, and the index
                // appended to the thumbnail string.
                List<ItmeVideo> list = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    // Only item 0 is built with the selected flag.
                    ItmeVideo itmeVideo = new ItmeVideo(i + "title", "https://files.videohost.example/uploads/video/sample.mp4", "http://thumbs.example" + i, i == 0);
                    list.add(itmeVideo);
                }
                EventUtil.getInstance().post("Keygoodlookingvideodetalis", list);
            }

            @Override
            public void cantRequest(int... codes) {

            }

            @Override
            public void onEnd() {
            }
        });
    }

    /**
     * An inner class, so each instance is tied to a VMGoodlooking object.
     */
    class ItmeVideo {
        String VideoName, VideoUrl, VideoThumbnail;
        private String VideoId;
        private String TagId;
        int background = R.drawable.goodlooking_videoitemborderdef;
        private String CategoryId;
        private String CategoryName;
        private String SeriesId;
        private String SeriesName;
        private String SeriesIntroduction;


        public ItmeVideo(String videoName, String videoUrl, String videoThumbnail, boolean selected) {
            VideoName = videoName;
            VideoUrl = videoUrl;
            VideoThumbnail = videoThumbnail;
            // The selected flag only sets the background resource; the constructor does not set
            // the series or category fields.
            background = selected ? R.drawable.goodlooking_videoitemborderselected : R.drawable.goodlooking_videoitemborderdef;
        }

        public int getBackground() {
            return background;
        }

        public int getNameColor(ItmeVideo selected) {
            // Compares by reference, so an equal but different object still gets the unselected
            // color.
            return selected == this ? Color.WHITE : Color.parseColor("#09398B");
        }

        /**
         * getName and getVideoName both return VideoName.
         */
        public String getName() {
            return VideoName;
        }

        public String getVideo() {
            return VideoUrl;
        }

        public String getVideoId() {
            return VideoId;
        }

        public void setVideoId(String videoId) {
            VideoId = videoId;
        }

        public String getTagId() {
            return TagId;
        }

        public void setTagId(String tagId) {
            TagId = tagId;
        }

        public String getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(String categoryId) {
            CategoryId = categoryId;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String categoryName) {
            CategoryName = categoryName;
        }

        public String getSeriesId() {
            return SeriesId;
        }

        public void setSeriesId(String seriesId) {
            SeriesId = seriesId;
        }

        public String getSeriesName() {
            return SeriesName;
        }

        public void setSeriesName(String seriesName) {
            SeriesName = seriesName;
        }

        public String getSeriesIntroduction() {
            return SeriesIntroduction;
        }

        public String getVideoName() {
            return VideoName;
        }

        public String getVideoThumbnail() {
            return VideoThumbnail;
        }
    }
}
