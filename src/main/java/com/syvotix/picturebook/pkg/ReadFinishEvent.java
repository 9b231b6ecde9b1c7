/*
 * Carries no data; its type alone is the signal.
 */
package com.syvotix.picturebook.pkg;

public class ReadFinishEvent {

}
