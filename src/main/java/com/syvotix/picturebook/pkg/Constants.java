/*
 * String keys whose values equal their own names. The first three are final constants, while the
 * last three are non-final statics that any code can reassign.
 */
package com.syvotix.picturebook.pkg;

public class Constants {
    public static final String ALEADY_READED_PAGE = "ALEADY_READED_PAGE";
    public static final String IS_AUTO_CHANGE_APGE = "IS_AUTO_CHANGE_APGE";
    public static final String IS_AUTO_BACKGROUND_MUSIC = "IS_AUTO_BACKGROUND_MUSIC";
    public static String GetPictureReadByCatID = "GetPictureReadByCatID";
    public static String GetQuestionRecordNew = "GetQuestionRecordNew";
    public static String QuestionRecord = "QuestionRecord";
}
