/*
 * Plain response holder with a string code and message, integer data and a count.
 */
package com.syvotix.spoken.pkg.watchwithcharts;

public class MesCode {
    public String code;
    public String msg;
    public int data;
    public int count;
}
