/*
 * Module API, built on ApiUtils.BaseApi, that takes a ViewStub and a list of series entries to
 * fill it with.
 */
package com.syvotix.goodlooking.export;

import android.view.ViewStub;

import com.blankj.utilcode.util.ApiUtils;

import java.util.List;

public abstract class ApiGoodlooking extends ApiUtils.BaseApi {
    public abstract void fill(ViewStub stub, List<AppvestlistDTO> data);
}
