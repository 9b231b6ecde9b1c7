/*
 * Holds fixed values used across the app and a static store for the current video. put keeps its
 * URL and subtitle value, save keeps its name and saveVideoId keeps its id. Any screen reads them
 * back through the getters, and the values last only as long as the process.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.os.Environment;

import java.io.File;

public class Constants {


    public static final String SYVOTIX_VIDEO = "http://video.host.example";

    public static final String DIR = "syvotix";
    /**
     * Resolved once, when the class loads. The result is "<external storage>/syvotix/" with a
     * trailing separator, so CDCARD_SRT only appends "srt_tv/".
     */
    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DIR
            + File.separator;
    public static final String CDCARD_SRT = SDCARD + "srt_tv" + File.separator;

    public static final int RESULT_SUBMIT_VOICE = 1234;

    /**
     * handler 返回的msg 成功的标识
     */
    public static final int HANDLER_SUCCESS = 0;

    private static String url;
    private static String srt;

    public static void put(String url, String srt) {
        Constants.url = url;
        Constants.srt = srt;
    }

    private static String cover;
    private static String videoName;
    private static int qid;
    public static final String COURSE_VIDEO_ID = "QID";

    public static final String StartLearing = "StartLearing";

    public static void save(String videoName) {
        Constants.videoName = videoName;
    }

    /**
     * Returns null until save runs.
     */
    public static String getVideoName() {
        return Constants.videoName;
    }

    public static void saveVideoId(int videoId) {
        Constants.qid = videoId;
    }

    /**
     * Returns 0 until saveVideoId runs, since that is the default of a static int; ChartsAdapter
     * sends this id with each like.
     */
    public static int getVideoID() {
        return Constants.qid;
    }

    /**
     * Returns null until put runs.
     */
    public static String getVideoUrl() {
        return Constants.url;
    }

}
