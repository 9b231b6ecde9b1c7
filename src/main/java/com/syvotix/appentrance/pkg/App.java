package com.syvotix.appentrance.pkg;

import android.app.Application;

import com.blankj.utilcode.util.ApiUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.course.pkg.ApiCourseImpl;
import com.syvotix.spoken.pkg.ApiDubImpl;
import com.syvotix.goodlooking.pkg.ApiGoodlookingImpl;
import com.syvotix.login.pkg.ApiUserLifecycleImpl;
import com.syvotix.privacy.pkg.ApiUserPrivacyImpl;
import com.syvotix.picturebook.pkg.AddPicBookImpl;
import com.syvotix.share.pkg.ApiOneKeyShareImpl;

import java.io.InputStream;

/**
 * The application: starts utilcode and registers each module's implementation, so that
 * {@link ApiUtils#getApi} finds it.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        // Images go through HttpUtil's client, so the setting koala.backend reaches them as well.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpUtil.client()));
        ApiUtils.register(ApiBootstrapperImpl.class);
        ApiUtils.register(ApiCourseImpl.class);
        ApiUtils.register(ApiDubImpl.class);
        ApiUtils.register(ApiGoodlookingImpl.class);
        ApiUtils.register(ApiUserLifecycleImpl.class);
        ApiUtils.register(ApiUserPrivacyImpl.class);
        ApiUtils.register(ApiOneKeyShareImpl.class);
        ApiUtils.register(AddPicBookImpl.class);
    }
}
