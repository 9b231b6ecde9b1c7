/*
 * Carries the count, type and id that VMPicBook.recordData sends as num, type and CatID.
 */
package com.syvotix.picturebook.pkg;

public class RecoedEvent {
    public long num;
    public int type;
    public int id;

    public RecoedEvent(long num, int type, int id) {
        this.num = num;
        this.type = type;
        this.id = id;
    }
}
