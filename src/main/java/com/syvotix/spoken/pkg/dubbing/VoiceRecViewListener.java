/*
 * Callbacks that mark the start and end of a voice recording at a page position.
 */
package com.syvotix.spoken.pkg.dubbing;

public interface VoiceRecViewListener {
    void onStartRec(int position);
    void onEndRec(int position);
}
