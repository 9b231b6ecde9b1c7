/*
 * Contract for a share service, where init readies the backend before share sends the data,
 * interceptor and listener to it.
 */
package com.syvotix.share.export;

import com.blankj.utilcode.util.ApiUtils;

public abstract class ApiShare extends ApiUtils.BaseApi {
    
    public abstract void init();

    public abstract void share(
            ShareData data,
            ShareInterceptor interceptor, ShareResultListener resultListener);
    
}
