/*
 * Holds an int result and a correct rate, both zero until assigned.
 */
package com.syvotix.picturebook.pkg;

public class ReqcordFinishAnswerBean {

    public int result;
    public int CorrectRate;
}
