/*
 * Abstract ApiUtils API for privacy features: attach the consent row, check consent, open
 * agreement pages.
 */
package com.syvotix.privacy.export.privacy;

import android.view.ViewStub;

import com.blankj.utilcode.util.ApiUtils;

public abstract class ApiUserPrivacy extends ApiUtils.BaseApi {
    public abstract void addTextViewVersion(ViewStub viewStub);

    public abstract boolean pass();

    public abstract void lookPrivacyContent(int type);
}
