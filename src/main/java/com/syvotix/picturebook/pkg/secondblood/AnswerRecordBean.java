package com.syvotix.picturebook.pkg.secondblood;

/**
 * Gson serializes these field names as they are into the Json request field.
 */
public class AnswerRecordBean  {
   public int CatID; //	int	绘本ID
   public int rcid;//	int	绘本问题ID
   public int Answer;// Answer	int	答题内容
   public boolean isTrue;//	bool	答题对错
}
