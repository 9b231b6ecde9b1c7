/*
 * Loads the home tab with one signed request once its view exists, since BaseVF runs doBusiness
 * after initView. The answer arrives on the main thread as a JsonObject; fill then pulls out one
 * JSON array per section and hands each, typed as its module's DTO list, to that module together
 * with the ViewStub it should fill. Nothing is shown for a failed request, because every
 * load-state hook is empty.
 */
package com.syvotix.appentrance.pkg;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ApiUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.mvvm.BaseVF;
import com.syvotix.spoken.export.ApiDub;
import com.syvotix.spoken.export.QuestionbanklistDTO;
import com.syvotix.goodlooking.export.ApiGoodlooking;
import com.syvotix.goodlooking.export.AppvestlistDTO;
import com.syvotix.picturebook.export.ApiPicBook;
import com.syvotix.picturebook.export.ApppicturebooklistDTO;

import java.util.HashMap;
import java.util.List;

/**
 * The home tab: one request for the home page, whose data holds one list per section; each
 * module's filler puts its list into its own ViewStub.
 */
public class FHome extends BaseVF {
    /**
     * Posted under the KouYuXiu family, so the request goes to HOST + "KouYuXiu/KaoLaAppHome".
     */
    public static final String KaoLaAppHome = "KaoLaAppHome";

    @Override
    public int getLayoutId() {
        return R.layout.appentrance_fhome;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
    }

    @Override
    public void doBusiness() {
        // addSign on an empty map yields a HashMap holding only TimeStamp and Sign, so those are
        // the only two form fields; the cast holds because addSign builds a HashMap.
        HttpUtil.postURLKYX(KaoLaAppHome, (HashMap<String, String>) URLUtils.addSign(new HashMap<>()),
                new CallBackForRetrofitChild<JsonObject>() {
                    @Override
                    protected void onSucceed(JsonObject home) {
                        // The answer can outlive the view, for example after a tab switch destroys
                        // it; with no view there are no stubs to fill.
                        if (getView() != null) fill(getView(), home);
                    }

                    @Override
                    protected void cantRequest(int... id) {
                    }

                    @Override
                    protected void onEnd() {
                    }
                });
    }

    /**
     * One line per section, in the page's order: R.id.stubDub (ApiDub.fill, "questionbanklist"),
     * R.id.stubPicBook (ApiPicBook.addPicBookView, "apppicturebooklist"), R.id.stubGoodlooking
     * (ApiGoodlooking.fill, "appvestlist").
     */
    private void fill(View root, JsonObject home) {
        ApiUtils.getApi(ApiDub.class).fill(root.findViewById(R.id.stubDub), list(home, "questionbanklist", QuestionbanklistDTO.class));
        ApiUtils.getApi(ApiPicBook.class).addPicBookView(root.findViewById(R.id.stubPicBook), list(home, "apppicturebooklist", ApppicturebooklistDTO.class));
        ApiUtils.getApi(ApiGoodlooking.class).fill(root.findViewById(R.id.stubGoodlooking), list(home, "appvestlist", AppvestlistDTO.class));
    }

    /**
     * Reads the array under key as a List of type, e.g. "appvestlist" into AppvestlistDTOs with
     * seriesid, seriesname and seriesimg. A missing key gives Gson a null element and therefore a
     * null list, which the module receives as is.
     */
    private static <T> List<T> list(JsonObject home, String key, Class<T> type) {
        return GsonUtils.getGson().fromJson(home.get(key), GsonUtils.getListType(type));
    }

    @Override
    public void onDebouncingClick(View v) {
    }

    @Override
    public void loading(String msg) {
    }

    @Override
    public void loadedData() {
    }

    @Override
    public void loadedErr(String msg) {
    }

    @Override
    public void loadedNull(String msg) {
    }
}
