package com.syvotix.standard.crossplatform.h5;

/**
 * Tells the screen hosting a page about its loading progress and title.
 */
public interface WebHostCallback {
    void onProgressChanged(int newProgress);

    void onTitle(String title);
}
