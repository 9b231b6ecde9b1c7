/*
 * Holds a video's id, title, overall score and per-line score entries. toString serialises the
 * whole bean to JSON through GsonUtils, while DataBean.toString gives a readable form of one
 * content and score pair.
 */
package com.syvotix.standard.iflytek.speechevaluation;

import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;

public class SubtitleColorBean {
    public String videoId;
    public String title;
    public float total_score;
    public ArrayList<DataBean> data;

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    public static class DataBean {
        public String content;
        public float total_score;

        public DataBean(String content, float total_score) {
            this.content = content;
            this.total_score = total_score;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "content='" + content + '\'' +
                    ", total_score=" + total_score +
                    '}';
        }
    }
}
