/*
 * Serializable data holder for one item of the GetCrsVoiceList reply, which getVideoFragments
 * receives as a list.
 */
package com.syvotix.spoken.pkg;

import java.io.Serializable;

public class VideoPlay implements Serializable {
    public int VID;
    public String RecText;
    public String RecTextTra;
    public String RecDuration;
    public int SpePicID;
    public VideoPlay() {
    }

    @Override
    public String toString() {
        // Puts every field in a single text line.
        return "VideoPlay{" +
                "VID=" + VID +
                ", RecText='" + RecText + '\'' +
                ", RecTextTra='" + RecTextTra + '\'' +
                ", RecDuration='" + RecDuration + '\'' +
                ", SpePicID=" + SpePicID +
                '}';
    }
}
