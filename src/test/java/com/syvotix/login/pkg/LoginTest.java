/*
 * Drives the login screens under Robolectric from the app's launcher intent, against a Backend on
 * a free port whose origin goes into the koala.backend system property. Each test starts from
 * cleared preferences and area code. It opens login through the real start-up routing, accepts the
 * first-run dialog, then types, taps and waits on the main looper for the backend's answers. The
 * static helpers are public or package-visible so other tests can reuse this flow. follow consumes
 * one recorded started intent on each call.
 */
package com.syvotix.login.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.syvotix.appentrance.pkg.AMain;
import com.syvotix.backend.Backend;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.base.util.event.EventUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Login's jobs through the real screens against the backend stand-in, from the launcher on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The password tests sign in to this phone's account with PASSWORD, until the reset test
     * replaces it.
     */
    static final String PHONE = "13800138000";
    static final String PASSWORD = "koala2026";
    private Backend backend;

    @Before
    public void start() throws Exception {
        // Cleared before as well as after, so anything left in these process-wide stores by
        // earlier tests does not leak in.
        afresh();
        // Port 0 lets the backend take any free port; the property is set before any screen is
        // built.
        backend = Backend.start(0);
        System.setProperty("koala.backend", backend.origin());
    }

    @After
    public void stop() {
        backend.stop();
        afresh();
    }

    /** As installed: no token, consent or chosen area code, which the app keeps while it runs. */
    public static void afresh() {
        // Posting an empty code resets what the running app's listeners hold, which clearing
        // preferences alone would not reach.
        EventUtil.getInstance().post(AAreaCode.KeyAreaCode, "");
        SPStaticUtils.clear();
        SPUtils.getInstance("userinfo").clear();
    }

    /** Starts the app as the launcher does and follows it to the login screen. */
    public static ALogin openLogin() throws Exception {
        return follow(launch(), ALogin.class);
    }

    /** Login, with the first-run dialog agreed to. */
    static ALogin openLoginAgreed() throws Exception {
        ALogin login = openLogin();
        // The consent dialog is the latest dialog shown; tv_accept is its agree button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_accept).performClick();
        return login;
    }

    static Activity launch() throws Exception {
        // Resolves whichever activity the package's launcher entry names, so start-up routing is
        // exercised rather than chosen here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start, post-create, resume and visible, so anything started in
        // those steps is recorded on the shadow.
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /** The screen that from started, built and shown. */
    public static <A extends Activity> A follow(Activity from, Class<A> screen) {
        // getNextStartedActivity removes the intent it returns; if nothing was started, this line
        // fails with a NullPointerException rather than an assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Lets the stand-in's answers come back until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms real sleep, about 10 s, let HTTP threads finish and then run
        // what they posted to the main looper; the loop stops as soon as done holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps, past the debouncing of the control's last tap. */
    public static void click(View view) {
        // Moves the paused main looper on two seconds first, so a second tap on the same control
        // is not dropped.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        view.performClick();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the button and waits for the stand-in's answer to free it again. */
    static void submit(Activity screen) throws InterruptedException {
        TextView button = screen.findViewById(R.id.login);
        click(button);
        // A disabled button right after the tap shows the request went out.
        assertFalse(button.isEnabled());
        // Stops on the first of: the button re-enabled after an error, the screen finishing after
        // success, or a token stored by a login.
        await(() -> button.isEnabled() || screen.isFinishing() || ConfigsForHttpretrofitSDK.getToken() != null);
    }

    /** The code that the stand-in sent to that phone, as its user reads it there. */
    private String sms(String purpose, String areaCode, String phone) {
        // The key is purpose, area code and phone joined by spaces; Gson's get gives null for a
        // missing key and getAsString then throws, so the call fails when no code went to that
        // number.
        return backend.data().getAsJsonObject("smsOutbox").get(purpose + " " + areaCode + " " + phone).getAsString();
    }

    private static void requestCode(Activity screen) throws InterruptedException {
        TextView getCaptcha = screen.findViewById(R.id.getCaptcha);
        click(getCaptcha);
        // The countdown suffix on the button shows the code was sent.
        await(() -> getCaptcha.getText().toString().endsWith("秒后重新获取"));
        assertFalse(getCaptcha.isEnabled());
    }

    private static String toast() {
        // utilcode's toast view holds its text in android.R.id.message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void passwordLoginOpensMainScreenAndTheNextStartSkipsLogin() throws Exception {
        ALogin login = openLoginAgreed();
        click(login.findViewById(R.id.toLoginByPw));
        type(login, R.id.inputPhone, PHONE);
        // Five characters leave the button disabled; the sixth, typed next, lets it be tapped.
        type(login, R.id.inputPw, "wron1");
        assertFalse(login.findViewById(R.id.login).isEnabled());
        type(login, R.id.inputPw, "wrong1");
        click(login.findViewById(R.id.hideOrPw));
        // 0x91 is TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, so the toggle made
        // the password readable.
        assertEquals(0x91, ((EditText) login.findViewById(R.id.inputPw)).getInputType());

        submit(login);
        assertEquals("密码错误", toast());
        assertNull(ConfigsForHttpretrofitSDK.getToken());

        type(login, R.id.inputPw, PASSWORD);
        submit(login);
        follow(login, AMain.class);
        assertTrue(login.isFinishing());
        // AccountHelper stores the id that the stand-in gives the token's user.
        await(() -> SPStaticUtils.getInt("WaiJiaoUId", SPUtils.getInstance("userinfo")) == 1001);

        // A second launch with the stored token lands on AMain, which starts nothing further.
        Activity next = launch();
        assertTrue(next instanceof AMain);
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void smsCodeLoginTakesOnlyTheCodeSentToThatPhone() throws Exception {
        ALogin login = openLoginAgreed();
        type(login, R.id.inputPhone, "13912345678");
        requestCode(login);
        String code = sms("login", "86", "13912345678");

        // Chooses a six-digit code certain to differ from the one sent.
        type(login, R.id.inputCaptcha, code.equals("123456") ? "654321" : "123456");
        submit(login);
        assertEquals("验证码错误", toast());

        type(login, R.id.inputCaptcha, code);
        submit(login);
        follow(login, AMain.class);
    }

    @Test
    public void passwordResetBySmsCodeReplacesThePassword() throws Exception {
        ALogin login = openLoginAgreed();
        click(login.findViewById(R.id.toLoginByPw));
        // Forgot-password is reached from password mode.
        click(login.findViewById(R.id.forgetPw));
        APwReset reset = follow(login, APwReset.class);
        // The reset screen reuses the login layout, its submit button relabelled.
        assertEquals("确定", ((TextView) reset.findViewById(R.id.login)).getText().toString());
        type(reset, R.id.inputPhone, PHONE);
        requestCode(reset);
        type(reset, R.id.inputCaptcha, sms("reset", "86", PHONE));
        type(reset, R.id.inputPw, "newpass1");
        submit(reset);
        assertEquals("更新成功", toast());
        assertTrue(reset.isFinishing());

        // Back on the same login screen, still in password mode; the old password now fails.
        type(login, R.id.inputPhone, PHONE);
        type(login, R.id.inputPw, PASSWORD);
        submit(login);
        assertEquals("密码错误", toast());
        type(login, R.id.inputPw, "newpass1");
        submit(login);
        follow(login, AMain.class);
    }

    @Test
    public void chosenAreaCodeIsShownAndSent() throws Exception {
        ALogin login = openLoginAgreed();
        click(login.findViewById(R.id.toChooseAreacode));
        AAreaCode areaCode = follow(login, AAreaCode.class);
        // the fixed rows, then each group of code.json under its letter
        assertTrue(((RecyclerView) areaCode.findViewById(R.id.rv_areacodes)).getAdapter().getItemCount() > 40);

        // Search matches pinyin; the second query narrows the results to a single row.
        type(areaCode, R.id.inputSearch, "xiang");
        assertEquals("中国香港", resultName(areaCode, 0));
        type(areaCode, R.id.inputSearch, "ri");
        RecyclerView results = results(areaCode);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("日本", resultName(areaCode, 0));
        row(results, 0).performClick();
        assertTrue(areaCode.isFinishing());

        assertEquals("+81", ((TextView) login.findViewById(R.id.toChooseAreacode)).getText().toString());
        type(login, R.id.inputPhone, PHONE);
        requestCode(login);
        // Throws unless a code went out under area code 81, so this checks the request carried the
        // choice.
        sms("login", "81", PHONE);
    }

    /** The search results, laid over the list. */
    private static RecyclerView results(AAreaCode screen) {
        // The results list is the last child of the full list's parent, laid over it.
        ViewGroup over = (ViewGroup) screen.findViewById(R.id.rv_areacodes).getParent();
        return (RecyclerView) over.getChildAt(over.getChildCount() - 1);
    }

    private static View row(RecyclerView list, int position) {
        // Binding a fresh holder of view type 0 reads a row whether or not the list has laid it
        // out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String resultName(AAreaCode screen, int position) {
        return ((TextView) row(results(screen), position).findViewById(R.id.name)).getText().toString();
    }
}
