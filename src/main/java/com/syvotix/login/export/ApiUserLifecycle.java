/*
 * Abstract API, looked up through ApiUtils, whose startLogin opens login.
 */
package com.syvotix.login.export;

import com.blankj.utilcode.util.ApiUtils;

public abstract class ApiUserLifecycle extends ApiUtils.BaseApi
{
    /**
     * 跳转登录入口
     */
    abstract public void startLogin();
}
