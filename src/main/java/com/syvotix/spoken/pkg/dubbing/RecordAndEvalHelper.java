/*
 * Maps each (videoID, vid) pair to a PCM file under the app's external cache and to a score in a
 * dedicated SharedPreferences file. In that file, -1 means no score.
 */
package com.syvotix.spoken.pkg.dubbing;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;

import java.io.File;

public class RecordAndEvalHelper {
    private static final String keyspokenDubbingScore = "spokenDubbingScore";
    /**
     * Files end up as <external app cache>/recordDubbing/<videoID>/<vid>.pcm; for example, video
     * 12, sentence 3 gives recordDubbing/12/3.pcm.
     */
    private static final String RECORD_AUDIO_DIR = PathUtils.getExternalAppCachePath() + File.separator + "recordDubbing" + File.separator;

    public static File getFileVideoPcm(int videoID, int vid) {
        return new File(getAudioPath(videoID), vid + ".pcm");
    }

    /**
     * Creates the directory if it is missing, so every path lookup can also create folders.
     */
    public static File getAudioPath(int videoID) {
        File dir = new File(RECORD_AUDIO_DIR + videoID);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }

    public static int getDubbingScore(int videoID, int vid) {
        // Key is "videoID_vid", for example "12_3"; returns -1 if nothing is stored.
        return SPStaticUtils.getInt(videoID + "_" + vid, -1, SPUtils.getInstance(keyspokenDubbingScore));
    }

    public static void saveDubbingScore(int videoID, int vid, int score) {
        SPStaticUtils.put(videoID + "_" + vid, score, SPUtils.getInstance(keyspokenDubbingScore));
    }

    /**
     * Deleting the file makes hasRecord false, and resetting to -1 matches the value for no score.
     */
    public static void deletePcm(int videoID, int vid) {
        FileUtils.delete(getFileVideoPcm(videoID, vid));
        saveDubbingScore(videoID, vid,-1);
    }
}
