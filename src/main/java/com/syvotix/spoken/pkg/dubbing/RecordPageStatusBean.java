/*
 * Holds one public boolean flag, haveRecord.
 */
package com.syvotix.spoken.pkg.dubbing;

public class RecordPageStatusBean {

    public boolean haveRecord;
}
