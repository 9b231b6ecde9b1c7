/*
 * Mutable holder; name starts empty, and the other fields default to null, false or zero.
 */
package com.syvotix.picturebook.pkg;

public class PicBookGradeBean {
    public String name = "";
    public boolean isLock;
    public String title;
    public int number;
    public int res;
    public int type;
}
