/*
 * Implements the start-up API that App registers: initWithPrivacy starts the share module and then
 * speech evaluation, and startAMain opens the main screen and finishes every other activity.
 */
package com.syvotix.appentrance.pkg;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ApiUtils;
import com.syvotix.appentrance.export.ApiBootstrapper;
import com.syvotix.share.export.ApiShare;
import com.syvotix.standard.iflytek.speechevaluation.SpeechEvaluationHelper;

public class ApiBootstrapperImpl extends ApiBootstrapper {
    @Override
    public void initWithPrivacy() {
        ApiUtils.getApi(ApiShare.class).init();
        SpeechEvaluationHelper.init();
    }

    @Override
    public void startAMain() {
        AMain.start();
        // Login is done with: Back on the main screen leaves the app.
        ActivityUtils.finishOtherActivities(AMain.class);
    }
}
