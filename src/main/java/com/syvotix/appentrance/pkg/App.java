package com.syvotix.appentrance.pkg;

import android.app.Application;

import com.blankj.utilcode.util.ApiUtils;
import com.blankj.utilcode.util.Utils;
import com.syvotix.course.pkg.ApiCourseImpl;
import com.syvotix.picturebook.pkg.AddPicBookImpl;
import com.syvotix.share.pkg.ApiOneKeyShareImpl;

/**
 * The application: starts utilcode and registers each module's implementation, so that
 * {@link ApiUtils#getApi} finds it.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ApiUtils.register(ApiBootstrapperImpl.class);
        ApiUtils.register(ApiCourseImpl.class);
        ApiUtils.register(ApiOneKeyShareImpl.class);
        ApiUtils.register(AddPicBookImpl.class);
    }
}
