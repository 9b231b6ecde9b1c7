/*
 * Callbacks: onshow receives an int selector, and onGone signals hiding.
 */
package com.syvotix.spoken.pkg.dubbing.fromtalkshow;

public interface ScoreViewListener {
    void onshow(int which);
    void onGone();
}
