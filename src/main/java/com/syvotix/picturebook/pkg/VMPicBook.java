/*
 * View model for the picture book home screen, plus a static statistics call. getHomeData posts a
 * signed request and, on success, reorders the theme list and posts it through EventUtil, so
 * results reach subscribers as an event rather than as a return value. recordData sends one
 * RecoedEvent's fields as a signed request and has no result handling of its own.
 */
package com.syvotix.picturebook.pkg;

import android.app.Application;

import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.mvvm.BaseVM;
import com.syvotix.base.util.event.EventUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class VMPicBook extends BaseVM {

    /**
     * This is both the request name and the EventUtil key for the sorted list, so subscribers must
     * listen on this same string.
     */
    static final String KaoLaAppPictureBookHome = "KaoLaAppPictureBookHome";

    public VMPicBook(Application application) {
        super(application);
    }

    /**
     * 请求首页数据
     */
    public void getHomeData(){
        HashMap<String, String> params = new HashMap<>();
        // addSign returns a Map; the cast assumes it is a HashMap and throws ClassCastException
        // otherwise.
        params = (HashMap<String, String>) URLUtils.addSign(params);
        HttpUtil.postURLKYX(KaoLaAppPictureBookHome, params,
                new CallBackForRetrofitChild<DataHome>() {
                    @Override
                    protected void onSucceed(DataHome data) {
                        super.onSucceed(data);
                        // Works on a copy of the server list. The three series come first in this
                        // fixed order; the other themes follow in the server's order.
                        List<DataHome.Themeslist> themes=new ArrayList<>();
                        // addAll throws NullPointerException if getThemeslist returns null.
                        themes.addAll(data.getThemeslist());
                        List<String> series = Arrays.asList("主题单词系列", "语法系列", "课堂同步系列");
                        // Each theme's key is its index in series, or 3 for any other title;
                        // List.sort is stable, so equal keys keep their order. Example: keys
                        // 3,1,3,0 sort to 0,1,3,3, with the two 3s in their original order.
                        themes.sort(Comparator.comparingInt(theme -> series.contains(theme.getTitle()) ? series.indexOf(theme.getTitle()) : series.size()));
                        EventUtil.getInstance().post(KaoLaAppPictureBookHome,themes);
                    }
                    @Override
                    protected void onEnd() {
                    }
                    @Override
                    protected void cantRequest(int... errorTypes) {

                    }
                });
    }
    /**
     * 数据埋点
     */
    public static void recordData(RecoedEvent event){
        HashMap<String, String> params = new HashMap<>();
        // Each int or long becomes a decimal string through concatenation; for example, id 12
        // becomes "12".
        params.put("CatID", event.id+"");
        params.put("num", event.num+"");
        params.put("type", event.type+"");
        params = (HashMap<String, String>) URLUtils.addSign(params);
        HttpUtil.postURLVest("AddAppPictureStatistics", params,
                new CallBackForRetrofitChild<PicBookDetailBean>() {

                    @Override
                    public void onFailur(String... error) {
                    }

                    @Override
                    public void cantRequest(int... errorTypes) {

                    }

                    @Override
                    public void onEnd() {
                    }

                    @Override
                    protected void onSucceedString(String msg) {
                    }


                    @Override
                    protected void onNullData() {
                    }

                    @Override
                    protected void onElseCode(int code, String msg) {
                    }
                });
    }


}
