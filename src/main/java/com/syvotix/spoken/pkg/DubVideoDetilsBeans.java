/*
 * Video detail response holding the question info, the challenge ranking and the user's own entry.
 */
package com.syvotix.spoken.pkg;

import java.io.Serializable;
import java.util.List;

public class DubVideoDetilsBeans implements Serializable {
    public CourseFirstPage QuestionInfo;

    public List<ChartsList> ChallengeList;

    public ChartsMyLearn MyLearing;
}
