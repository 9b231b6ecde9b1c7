/*
 * Service contract, looked up through ApiUtils, that supplies a Class and a name.
 */
package com.syvotix.my.export;

import com.blankj.utilcode.util.ApiUtils;

public abstract class ApiMy extends ApiUtils.BaseApi {
    public abstract Class getFClass();

    public abstract String getName();
}
