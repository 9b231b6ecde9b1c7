/*
 * Exercises the main screen's "my" tab, the personal info screen and settings by finding views
 * through their shown labels and tapping them, with a Backend on a free port set in koala.backend.
 * Setup stores a user named student in the "userinfo" preferences and grants camera and storage
 * permissions up front. tap, text and find search the activity's window. Started screens are
 * checked only through the intents recorded on each activity's shadow, and preference values
 * through SPUtils.
 */
package com.syvotix.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ApiUtils;
import com.blankj.utilcode.util.SPUtils;
import com.syvotix.appentrance.pkg.AMain;
import com.syvotix.backend.Backend;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.login.pkg.ALogin;
import com.syvotix.my.export.ApiMy;
import com.syvotix.my.pkg.APersonalInfo;
import com.syvotix.my.pkg.ASetting;
import com.syvotix.my.pkg.R;
import com.syvotix.privacy.pkg.AWebPrivacy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The "my" tab, personal info and settings, through the screens a user taps.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0);
        System.setProperty("koala.backend", backend.origin());
        // The true flag writes synchronously, so the name is stored before any screen reads it.
        SPUtils.getInstance("userinfo").clear(true);
        SPUtils.getInstance("userinfo").put("userName", "student", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void myTabShowsTheUserAndItsRows() {
        Activity main = Robolectric.buildActivity(AMain.class).setup().get();
        tap(main, "我的");
        TextView name = main.findViewById(R.id.name);
        assertEquals("student", name.getText().toString());
        ImageView head = main.findViewById(R.id.head);
        // With no stored picture the head shows the default mipmap, checked by the resource the
        // drawable was created from.
        assertEquals(R.mipmap.my_headdefault, shadowOf(head.getDrawable()).getCreatedFromResId());

        tap(main, "联系我们");
        Intent dial = shadowOf(main).getNextStartedActivity();
        // The contact row opens the dialer with a tel: number rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:"));

        tap(main, "设置");
        assertEquals(ASetting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, "我的口语");
        // For this row only that something was started is checked, not which screen.
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void nicknameIsChangedAndAnEmptyOneRefused() throws Exception {
        Activity info = Robolectric.buildActivity(APersonalInfo.class).setup().get();
        tap(info, "昵称");
        // The dialog's input is found as the last shown EditText in the window.
        EditText input = find(info.getWindow().getDecorView(), EditText.class);
        input.setText("");
        tap(info, "确定");
        // An empty nickname leaves the name that ApiMy reports unchanged.
        assertEquals("student", ApiUtils.getApi(ApiMy.class).getName());

        // The clock moves two seconds so the second tap on the row is not taken as a repeat.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        tap(info, "昵称");
        find(info.getWindow().getDecorView(), EditText.class).setText("小明");
        tap(info, "确定");
        assertEquals("小明", ApiUtils.getApi(ApiMy.class).getName());
        assertNotNull(text(info.getWindow().getDecorView(), "小明"));
    }

    @Test
    public void avatarFromTheAlbumAndTheCameraIsSavedAndShown() throws Exception {
        Activity info = Robolectric.buildActivity(APersonalInfo.class).setup().get();
        tap(info, "头像");
        tap(info, "从相册中选择");
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An 8x8 PNG in the cache dir gives the album result a real image to decode.
        File picked = picture("picked.png");
        // The pick result carries a file Uri; the app stores that file's absolute path as userPic.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowLooper.idleMainLooper();
        assertEquals(picked.getAbsolutePath(), SPUtils.getInstance("userinfo").getString("userPic"));
        ImageView headS = info.findViewById(R.id.headS);
        assertTrue(headS.getDrawable() instanceof BitmapDrawable);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        tap(info, "头像");
        tap(info, "照相");
        Intent capture = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent has to name an output Uri, since the camera result below arrives with
        // no data.
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
        String photo = SPUtils.getInstance("userinfo").getString("userPic");
        // The photo path is a new .jpeg, distinct from the album file; the path is the failure
        // message.
        assertTrue(photo, photo.endsWith(".jpeg") && !photo.equals(picked.getAbsolutePath()));
    }

    @Test
    public void settingsShowVersionAndClearTheCache() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes make the cache size read exactly 2.0KB.
            out.write(new byte[2048]);
        }
        Activity setting = Robolectric.buildActivity(ASetting.class).setup().get();
        View root = setting.getWindow().getDecorView();
        assertNotNull(text(root, "1.0.0"));
        assertNotNull(text(root, "2.0KB"));
        tap(setting, "清除缓存");
        // Clearing deletes the file, and the label drops to 0.0B.
        assertTrue(!cached.exists());
        assertNotNull(text(root, "0.0B"));
    }

    @Test
    public void settingsOpenTheAgreementsAndLogOut() {
        // A token is stored so the logout can be seen clearing it.
        ConfigsForHttpretrofitSDK.setToken("token-1");
        Activity setting = Robolectric.buildActivity(ASetting.class).setup().get();
        tap(setting, "用户协议");
        assertEquals(AWebPrivacy.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        tap(setting, "退出登录");
        // Logout asks for confirmation; its button is found by label like any other.
        tap(setting, "确定");
        assertEquals(ALogin.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertNull(ConfigsForHttpretrofitSDK.getToken());
    }

    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 does not affect the file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the view showing text, or the nearest one above it that listens for taps. */
    static void tap(Activity activity, String label) {
        // Idles first so anything posted by an earlier tap is attached before the search.
        ShadowLooper.idleMainLooper();
        View view = text(activity.getWindow().getDecorView(), label);
        assertNotNull(label, view);
        // Climbs from the label to the nearest ancestor with a click listener, since a row may put
        // its listener on a container rather than on the text.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted, such as a dialog or a started screen.
        ShadowLooper.idleMainLooper();
    }

    static View text(View view, String label) {
        // Only shown views match, so hidden copies of a label are skipped.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched last to first, so among siblings the one drawn on top is found
            // first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = text(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <V extends View> V find(View view, Class<V> type) {
        // Same order and shown-only rule as text, matching by class instead of label.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
