/*
 * Exported spoken-practice API on blankj ApiUtils: ApiDubImpl fills a stub with questions, returns
 * an entry icon and opens the user's records.
 */
package com.syvotix.spoken.export;

import android.view.ViewStub;

import com.blankj.utilcode.util.ApiUtils;

import java.util.List;

public abstract class ApiDub extends ApiUtils.BaseApi {

    public abstract void fill(ViewStub stub, List<QuestionbanklistDTO>  questionList);

    public abstract int getEnMyspokenEntrance();

    public abstract void startMine();
}
