/*
 * Checks that the manifest's launcher entry resolves to AMain, and that tapping the course tab
 * swaps the fragment container to the page class that the course module reports through ApiCourse.
 * The test sets a token first and restores the earlier one in a finally block, so a failing
 * assertion does not leave "token-start" set for later tests. launchAndOpenCourseTab holds all the
 * assertions, and the public test only wraps it in that token handling.
 */
package com.syvotix.appentrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ApiUtils;
import com.syvotix.appentrance.pkg.AMain;
import com.syvotix.appentrance.pkg.R;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.course.export.ApiCourse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensMainScreenWithCourseTab() throws Exception {
        // a logged-in user; the token the suite had before is put back afterwards
        String tokenBefore = ConfigsForHttpretrofitSDK.getToken();
        ConfigsForHttpretrofitSDK.setToken("token-start");
        try {
            launchAndOpenCourseTab();
        } finally {
            ConfigsForHttpretrofitSDK.setToken(tokenBefore);
        }
    }

    private void launchAndOpenCourseTab() throws Exception {
        // The launch intent comes from the package manager, as a device launcher would get it, so
        // the test follows the manifest instead of naming AMain up front.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs pending main-thread work, such as the tab list's layout, before any view is read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity instanceof AMain);

        RecyclerView tabs = activity.findViewById(R.id.tabs);
        boolean courseTab = false;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView name = tabs.getChildAt(i).findViewById(R.id.name);
            // Every child whose name is 课程 gets clicked; courseTab only records that at least one
            // was found.
            if ("课程".contentEquals(name.getText())) {
                courseTab = true;
                tabs.getChildAt(i).performClick();
            }
        }
        assertTrue(courseTab);
        // The expected class is asked of ApiCourse through ApiUtils, so the test does not name the
        // course page class directly.
        Class<?> coursePage = ApiUtils.getApi(ApiCourse.class).getFClass();
        assertEquals(coursePage, ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer).getClass());
    }
}
