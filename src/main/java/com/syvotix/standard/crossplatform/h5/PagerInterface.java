package com.syvotix.standard.crossplatform.h5;

/**
 * What a hosted page may ask of the screen that shows it.
 */
public interface PagerInterface {
}
