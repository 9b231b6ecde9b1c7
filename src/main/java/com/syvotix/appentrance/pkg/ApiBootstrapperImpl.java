package com.syvotix.appentrance.pkg;

import com.syvotix.appentrance.export.ApiBootstrapper;

public class ApiBootstrapperImpl extends ApiBootstrapper {
    @Override
    public void initWithPrivacy() {
    }

    @Override
    public void startAMain() {
        AMain.start();
    }
}
