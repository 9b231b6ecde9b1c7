/*
 * Every family helper funnels into post, which first gives a CallBackForRetrofitChild its
 * onBeforeRequest hook and then enqueues the call on one Service. Uploads get the same hook;
 * downloads don't. A single OkHttpClient carrying the interceptor is built lazily and shared, by
 * client(), with Glide. The Service is built on top of that client, and both getters are
 * synchronized so each is created once. The interceptor reads the token and the backend setting
 * anew for every request.
 */
package com.syvotix.base.httpretrofit;

import com.blankj.utilcode.util.ThreadUtils;
import com.syvotix.base.config.ConfigsCommon;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.httpretrofit.callback.response.BaseResponse;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The backend's one door: each family's action is posted as form fields to {@link #HOST} + family
 * + "/" + action, and its answer comes back on the main thread. Every request carries the token of
 * {@link ConfigsForHttpretrofitSDK}. The setting "koala.backend" (an origin such as
 * http://127.0.0.1:8080) sends every request, full URLs included, to that origin instead.
 */
public class HttpUtil {
    private static final String HOST = "https://api.spokenapp.example/api/";
    private static OkHttpClient client;
    private static Service service;

    /**
     * The family and action fill the path; action is encoded, so a slash in it stays a separator:
     * action "a/b" under Common posts to Common/a/b.
     */
    interface Service {
        @FormUrlEncoded
        @POST("{family}/{action}")
        Call<BaseResponse> post(@Path("family") String family, @Path(value = "action", encoded = true) String action,
                                @FieldMap Map<String, String> params);

        @Multipart
        @POST
        Call<BaseResponse> upload(@Url String url, @PartMap Map<String, RequestBody> parts);

        @GET
        Call<ResponseBody> download(@Url String url);
    }

    /**
     * E.g. postURLKYX("KaoLaAppHome", params, cb) posts params to HOST + "KouYuXiu/KaoLaAppHome".
     */
    public static void postURLKYX(String action, HashMap<String, String> params, Callback<BaseResponse> callback) {
        post("KouYuXiu", action, params, callback);
    }

    public static void postURLPrimarySchool(String action, HashMap<String, String> params, Callback<BaseResponse> callback) {
        post("PrimarySchool", action, params, callback);
    }

    public static void postURLCommon(String action, HashMap<String, String> params, Callback<BaseResponse> callback) {
        post("Common", action, params, callback);
    }

    public static void postURLUserBase(String action, HashMap<String, String> params, Callback<BaseResponse> callback) {
        post("UserBase", action, params, callback);
    }

    public static void postURLVest(String action, HashMap<String, String> params, Callback<BaseResponse> callback) {
        post("Vest", action, params, callback);
    }

    public static void postURLDistributionEntrance(String action, HashMap<String, String> params, Callback<BaseResponse> callback) {
        post("DistributionEntrance", action, params, callback);
    }

    /**
     * Posts the parts as multipart/form-data to the full url.
     */
    public static void fileuploadOr(String url, HashMap<String, RequestBody> parts, Callback<BaseResponse> callback) {
        beforeRequest(callback);
        service().upload(url, parts).enqueue(callback);
    }

    /**
     * Gets the file at the full url.
     */
    public static void fileDownload(String url, Callback<ResponseBody> callback) {
        // No beforeRequest here: its callback type is Callback<ResponseBody>, which that hook does
        // not accept.
        service().download(url).enqueue(callback);
    }

    private static void post(String family, String action, Map<String, String> params, Callback<BaseResponse> callback) {
        beforeRequest(callback);
        service().post(family, action, params).enqueue(callback);
    }

    /**
     * Runs on the caller's thread before enqueueing, so the hook always comes before the answer.
     */
    private static void beforeRequest(Callback<BaseResponse> callback) {
        if (callback instanceof CallBackForRetrofitChild) {
            ((CallBackForRetrofitChild<?>) callback).onBeforeRequest();
        }
    }

    /**
     * The client of every request: it sends the token and follows the setting koala.backend.
     */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            // Added as an application interceptor, so it runs once per call, before any redirect.
            client = new OkHttpClient.Builder().addInterceptor(HttpUtil::intercept).build();
        }
        return client;
    }

    private static synchronized Service service() {
        if (service == null) {
            // HOST ends in '/', which Retrofit requires of a base URL. The callback executor
            // delivers onResponse and onFailure on the main thread, so callbacks may touch views.
            service = new Retrofit.Builder().baseUrl(HOST).client(client())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(ThreadUtils::runOnUiThread)
                    .build().create(Service.class);
        }
        return service;
    }

    private static okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl backend = HttpUrl.parse(ConfigsCommon.setting("koala.backend"));
        Request.Builder builder = request.newBuilder();
        if (backend != null) {
            builder.url(request.url().newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build());
        }
        String token = ConfigsForHttpretrofitSDK.getToken();
        // Before login there is no token, and the request goes without the header.
        if (token != null) {
            builder.header("Token", token);
        }
        return chain.proceed(builder.build());
    }
}
