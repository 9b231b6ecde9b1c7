package com.syvotix.appentrance.pkg;

import com.blankj.utilcode.util.ApiUtils;
import com.syvotix.appentrance.export.ApiBootstrapper;
import com.syvotix.share.export.ApiShare;

public class ApiBootstrapperImpl extends ApiBootstrapper {
    @Override
    public void initWithPrivacy() {
        ApiUtils.getApi(ApiShare.class).init();
    }

    @Override
    public void startAMain() {
        AMain.start();
    }
}
