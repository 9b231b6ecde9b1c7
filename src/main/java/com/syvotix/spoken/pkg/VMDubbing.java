/*
 * Sends the spoken and dubbing requests to the server and passes their results on. Each method
 * builds a map of string parameters, signs it with URLUtils.addSign and posts it through HttpUtil
 * with a callback. Results reach subscribers as EventUtil events keyed by the constants at the top
 * of the class. Several of those constants are also used as endpoint names. Many callbacks are
 * empty, so those calls are fire-and-forget, and only getMySpoken reports loading state through
 * the BaseVM loaded methods.
 */
package com.syvotix.spoken.pkg;

import android.app.Application;
import android.text.TextUtils;

import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.mvvm.BaseVM;
import com.syvotix.base.util.event.EventUtil;
import com.syvotix.spoken.pkg.watchwithcharts.MesCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VMDubbing extends BaseVM {
    /**
     * Event key; subscribers receive a DubVideoDetilsBeans from getVideoAndCharts under it.
     */
    public static final String keySpokenGetDubDetail = "keySpokenGetDubDetail";
    /**
     * Event key that carries the new like count from doZan.
     */
    public static final String keySpokenZan = "keySpokenZan";
    static final String keySpokenMine = "GetMyLearningList";
    /**
     * Serves both as the endpoint name and as the event key in getSpokenHome; the same holds for
     * keySpokenHot and keySpokenNewReplace.
     */
    static final String keySpokenHome = "DubbingClassIndexPage";
    static final String keySpokenHot = "HotReplace";
    static final String keySpokenNewReplace = "NewReplace";
    static final int num = 4;

    public VMDubbing(Application application) {
        super(application);
    }


    /**
     * Static, so callers can use it without a view model; it sends a heat of exactly 1 to the same
     * endpoint that recordHot uses.
     */
    public static void upHeat(Integer qid) {
        Map<String, String> query = new HashMap();
        query.put("qid", String.valueOf(qid));
        query.put("Heat", String.valueOf(1));
        HttpUtil.postURLKYX("UpdateIESQuestionHeat", (HashMap) URLUtils.addSign(query),
                new CallBackForRetrofitChild() {
                    @Override
                    protected void cantRequest(int... codes) {
                    }

                    @Override
                    protected void onEnd() {
                    }

                    @Override
                    protected void onFailur(String... eMsg) {
                    }

                    @Override
                    protected void onNullData() {
                    }

                    @Override
                    protected void onSucceedString(String jo) {
                    }

                    @Override
                    protected void onElseCode(int code, String msg) {
                    }

                });
    }


    /**
     * 获取视频和字幕
     */
    public void getVideoAndCharts(int qid) {
        // A qid of 0 sends no request and posts no event.
        if (qid == 0) return;
        HashMap hashMap = new HashMap();
        hashMap.put("QID", qid + "");
        HttpUtil.postURLKYX("GetDubDetail", (HashMap) URLUtils.addSign(hashMap), new CallBackForRetrofitChild<DubVideoDetilsBeans>() {
            @Override
            public void onSucceed(DubVideoDetilsBeans dubVideoBeans) {
                super.onSucceed(dubVideoBeans);
                EventUtil.getInstance().post(keySpokenGetDubDetail, dubVideoBeans);
            }

            @Override
            protected void onEnd() {
            }

            @Override
            protected void cantRequest(int... ints) {

            }
        });
    }


    /**
     * 获取视频碎片
     */
    public void getVideoFragments(int partId) {
        HashMap hashMap = new HashMap();
        hashMap.put("QID", partId + "");
        HttpUtil.postURLKYX("GetCrsVoiceList", (HashMap) URLUtils.addSign(hashMap), new CallBackForRetrofitChild<VideoPlay>() {
            @Override
            public void onSuccesss(ArrayList<VideoPlay> datas) {
                super.onSuccesss(datas);
            }

            @Override
            protected void onEnd() {
            }

            @Override
            protected void cantRequest(int... ints) {

            }
        });
    }

    /**
     * isLike chooses the endpoint: true calls SetUserLike, false calls RemoveUserLike. String
     * concatenation turns a null likeId into the text "null".
     */
    public static void doZan(int partId, boolean isLike, String likeId) {
        HashMap hashMap = new HashMap();
        hashMap.put("qid", partId + "");
        hashMap.put("type", "1");
        hashMap.put("likeid", likeId + "");
        HttpUtil.postURLKYX(isLike ? "SetUserLike" : "RemoveUserLike", (HashMap) URLUtils.addSign(hashMap), new CallBackForRetrofitChild<MesCode>() {
            @Override
            protected void onSucceed(MesCode mesCode) {
                super.onSucceed(mesCode);
                // The count is posted only when data is 1 and msg differs from that fixed message.
                // Any other reply is dropped without an event.
                if (mesCode.data == 1) {
                    if (!TextUtils.equals(mesCode.msg, "已经点赞过了")) {
                        EventUtil.getInstance().post(keySpokenZan, mesCode.count);
                    }
                }
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void cantRequest(int... ints) {
            }

        });
    }


    /**
     * Unlike upHeat, the caller supplies the heat, for example heat 3 sends "3".
     */
    public void recordHot(int qid, int heat) {
        HashMap hashMap = new HashMap();
        hashMap.put("Heat", "" + heat);
        hashMap.put("qid", qid + "");
        HttpUtil.postURLKYX("UpdateIESQuestionHeat", (HashMap) URLUtils.addSign(hashMap), new CallBackForRetrofitChild() {

            @Override
            public void cantRequest(int... ints) {

            }

            @Override
            protected void onElseCode(int code, String msg) {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onFailur(String... eMsg) {

            }

            @Override
            protected void onNullData() {

            }

        });
    }


    /**
     * Sends the learning start for this QID; every callback is empty, so the result is ignored.
     */
    public void startLearning(int qid) {
        HashMap hashMap = new HashMap();
        hashMap.put("QID", qid + "");
        HttpUtil.postURLKYX("StartLearing", (HashMap) URLUtils.addSign(hashMap), new CallBackForRetrofitChild() {

            @Override
            public void cantRequest(int... ints) {

            }

            @Override
            protected void onElseCode(int code, String msg) {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onFailur(String... eMsg) {

            }

            @Override
            protected void onNullData() {

            }

        });

    }


    /**
     * Goes to the PrimarySchool endpoint. The duration is sent as its decimal string, so 1500
     * becomes "1500".
     */
    public void recordingSpeakingExcise(int QID, long duration) {
        HashMap hashMap = new HashMap();
        hashMap.put("QID", QID + "");
        hashMap.put("Duration", duration + "");
        HttpUtil.postURLPrimarySchool("PrimarySchool_RecordingSpeakingExercise", (HashMap) URLUtils.addSign(hashMap), new CallBackForRetrofitChild() {


            @Override
            public void cantRequest(int... ints) {

            }

            @Override
            protected void onElseCode(int code, String msg) {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onFailur(String... eMsg) {

            }

            @Override
            protected void onNullData() {

            }
        });


    }

    /**
     * Asks for entries from offset 0 with a page size of 500 and reports the outcome through the
     * BaseVM loaded methods.
     */
    void getMySpoken() {
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("Start", "0");
        queryMap.put("PageSize", "500");
        HttpUtil.postURLPrimarySchool("GetMyLearningList", (HashMap) URLUtils.addSign(queryMap), new CallBackForRetrofitChild<NewHistory>() {
            @Override
            public void onSucceed(final NewHistory newHistory) {
                // Only the getGetJson part of the reply is posted under keySpokenMine, and then
                // the view model is marked as loaded.
                EventUtil.getInstance().post(keySpokenMine, newHistory.getGetJson());
                loadedData();
            }

            @Override
            protected void onNullData() {
                loadedNull("");

            }

            @Override
            protected void onElseCode(int code, String msg) {
                loadedErr(msg);
            }

            @Override
            public void cantRequest(int... ints) {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onFailur(String... eMsg) {
                // Network failure goes through onElseCode with code -3 and that fixed message, so
                // it ends in loadedErr as well.
                onElseCode(-3, "加载错误");
            }
        });
    }

    //获取首页数据

    public void getSpokenHome() {
        // The parameter map is empty, so the signature is the only thing sent.
        HashMap query = new HashMap();
        HttpUtil.postURLKYX(keySpokenHome, (HashMap) URLUtils.addSign(query), new CallBackForRetrofitChild<DubHome>() {
            @Override
            protected void cantRequest(int... ints) {
            }

            @Override
            protected void onEnd() {
            }

            @Override
            protected void onSucceed(DubHome dubHome) {
                super.onSucceed(dubHome);
                EventUtil.getInstance().post(keySpokenHome, dubHome);
            }

        });
    }

    /**
     * 最新视频
     */
    public static void getNewest() {
        Map<String, String> query = new HashMap();
        // "top" is 4 here and in getHot.
        query.put("top", "4");
        HttpUtil.postURLKYX(keySpokenNewReplace, (HashMap) URLUtils.addSign(query),
                new CallBackForRetrofitChild<DubHome>() {

                    @Override
                    protected void onSucceed(DubHome dubHome) {
                        super.onSucceed(dubHome);
                        // Subscribers get only the Data of the first VideoList entry, not the
                        // whole DubHome.
                        EventUtil.getInstance().post(keySpokenNewReplace, dubHome.VideoList.get(0).Data);
                    }

                    @Override
                    protected void cantRequest(int... ints) {
                    }

                    @Override
                    protected void onEnd() {
                    }
                });
    }


    /**
     * 热门视频
     */
    public static void getHot() {
        Map<String, String> query = new HashMap();
        query.put("top", "4");
        HttpUtil.postURLKYX(keySpokenHot, (HashMap) URLUtils.addSign(query),
                new CallBackForRetrofitChild<DubHome>() {

                    @Override
                    protected void onSucceed(DubHome dubHome) {
                        super.onSucceed(dubHome);
                        // Like getNewest, only the first VideoList entry's Data is posted, here
                        // under keySpokenHot.
                        EventUtil.getInstance().post(keySpokenHot, dubHome.VideoList.get(0).Data);
                    }

                    @Override
                    protected void cantRequest(int... ints) {
                    }

                    @Override
                    protected void onEnd() {
                    }
                });
    }


}
