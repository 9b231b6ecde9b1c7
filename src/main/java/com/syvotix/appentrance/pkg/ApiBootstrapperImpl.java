package com.syvotix.appentrance.pkg;

import com.syvotix.appentrance.export.ApiBootstrapper;
import com.syvotix.standard.iflytek.speechevaluation.SpeechEvaluationHelper;

public class ApiBootstrapperImpl extends ApiBootstrapper {
    @Override
    public void initWithPrivacy() {
        SpeechEvaluationHelper.init();
    }

    @Override
    public void startAMain() {
        AMain.start();
    }
}
