/*
 * Wraps two signed POST requests to the distribution entrance. getRetailStore fetches the poster
 * for a type and ID and broadcasts it over EventUtil under GetPosterPopupByType. updateRetailStore
 * reports a share by DEID. Callers observe that key before calling getRetailStore, as
 * PictureBookReportPop does. The overridden null-data and can't-request callbacks do nothing, so
 * those cases post no event.
 */
package com.syvotix.picturebook.pkg.thirdblood.distribution;

import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.httpretrofit.callback.response.BaseResponse;
import com.syvotix.base.util.event.EventUtil;

import java.util.HashMap;

import retrofit2.Call;

// 获取零售海报及更新分享次数

public class RetailStoreIml {
    // PosterType 决定附带的 ID 参数名，5 为绘本
    public static void getRetailStore(int postType, String strID) {
        HashMap<String, String> mItems = new HashMap<>();
        mItems.put("PosterType", postType + "");
        // Types 4 and 7 both send QID. A type not listed here sends no ID at all, only PosterType
        // and VersionType.
        if (postType == 3) {
            mItems.put("OpenClassID", strID + "");
        } else if (postType == 4) {
            mItems.put("QID", strID + "");
        } else if (postType == 5) {
            mItems.put("CatID", strID + "");
        } else if (postType == 6) {
            mItems.put("TID", strID + "");
        } else if (postType == 2) {
            mItems.put("CLID", strID + "");
        } else if (postType == 7) {
            mItems.put("QID", strID + "");
        }
        mItems.put("VersionType", "2");
        // The endpoint name and the event key are the same constant.
        HttpUtil.postURLDistributionEntrance(GetPosterPopupByType, (HashMap) URLUtils.addSign(mItems), new CallBackForRetrofitChild<RetailStoreBean>() {
            @Override
            protected void onSucceed(RetailStoreBean bean) {
                super.onSucceed(bean);
                // Every observer of GetPosterPopupByType receives this bean. PictureBookReportPop
                // keeps it for sharing.
                EventUtil.getInstance().post(GetPosterPopupByType, bean);
            }

            @Override
            protected void onNullData() {

            }

            @Override
            public void cantRequest(int... i) {

            }

            @Override
            public void onEnd() {

            }
        });
    }

    /**
     * Used both as the request's method name and as the EventUtil key. Its value differs from the
     * constant's name, so search by the constant rather than the string.
     */
    public static final String GetPosterPopupByType = "GetPosterPopupByKoala";

    /**
     * Every callback this method overrides is empty, so the caller is told nothing about the
     * outcome.
     */
    public static void updateRetailStore(int deId) {
        HashMap<String, String> mItems = new HashMap<>();
        mItems.put("DEID", deId + "");
        HttpUtil.postURLDistributionEntrance("UpdateDEShares", (HashMap) URLUtils.addSign(mItems), new CallBackForRetrofitChild<RetailStoreBean>() {
            @Override
            protected void onNullData() {

            }

            @Override
            public void cantRequest(int... i) {

            }

            @Override
            protected void onElseCode(int code, String msg) {

            }

            @Override
            public void onFailur(String... msgs) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {

            }

            @Override
            public void onEnd() {

            }
        });
    }
}
