/*
 * Holds one answer string with counts and a selection index, serializable.
 */
package com.syvotix.picturebook.pkg;

import java.io.Serializable;

public class WordAnserBean implements Serializable {
    public String answer;
    public int trueNUm;
    public int selectedPosition=-1;
    public int type;

}
