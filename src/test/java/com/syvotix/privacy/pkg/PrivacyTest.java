/*
 * Drives the login screen and its consent pieces under Robolectric against a Backend started for
 * each test. Setup starts the backend and publishes its origin as the koala.backend property
 * before any screen opens, and teardown stops it, with LoginTest.afresh run on both sides. One
 * test checks that the consent dialog, the checkbox and the hint hold back the login button until
 * consent is given. The other follows the agreement link and the cancellation request into
 * AWebPrivacy and reads what its WebView loaded and with which settings and headers.
 */
package com.syvotix.privacy.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.ApiUtils;
import com.syvotix.backend.Backend;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.login.pkg.LoginTest;
import com.syvotix.privacy.export.privacy.ApiUserPrivacy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Consent on the login screen and the agreement pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        LoginTest.afresh();
        backend = Backend.start(0);
        System.setProperty("koala.backend", backend.origin());
    }

    @After
    public void stop() {
        backend.stop();
        LoginTest.afresh();
    }

    /** The view showing the text, anywhere on the screen; null if none. */
    private static View shown(View root, String text) {
        // Depth-first search: a TextView matches only if its text is exactly equal and isShown is
        // true, which also needs every ancestor visible, so a hidden hint counts as absent; text
        // must not be null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void loginWaitsForConsent() throws Exception {
        Activity login = LoginTest.openLogin();
        // The consent dialog appears on its own when login opens, so it is the latest dialog here.
        Dialog agree = ShadowDialog.getLatestDialog();
        assertTrue(agree.isShowing());
        agree.findViewById(R.id.tv_cancel).performClick();
        assertFalse(agree.isShowing());
        CheckBox box = login.findViewById(R.id.cb_register_accept);
        assertFalse(box.isChecked());

        LoginTest.type(login, R.id.inputPhone, "13800138000");
        LoginTest.type(login, R.id.inputCaptcha, "123456");
        TextView button = login.findViewById(R.id.login);
        LoginTest.click(button);
        // No request: the button stays free and the hint points at the box.
        assertTrue(button.isEnabled());
        String hint = "请先阅读并勾选同意《用户协议》和《隐私政策》";
        View root = login.getWindow().getDecorView();
        assertTrue(shown(root, hint) != null);

        box.performClick();
        // Idling the main looper for a second also runs posts delayed up to that time, so the hint
        // has had its chance to go before it is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shown(root, hint) == null);
        assertTrue(ApiUtils.getApi(ApiUserPrivacy.class).pass());
        LoginTest.click(button);
        // Once consent is recorded the click goes through and disables the button; await then
        // waits until it is enabled again and fails the test if it never is.
        assertFalse(button.isEnabled());
        LoginTest.await(button::isEnabled);
    }

    @Test
    public void agreementPagesOpenInTheWebHost() throws Exception {
        Activity login = LoginTest.openLogin();
        TextView text = login.findViewById(R.id.tv_register_should_accept);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Exactly two links are expected, the user agreement first, and only the first is clicked
        // here.
        assertEquals(2, links.length);
        links[0].onClick(text);
        WebView page = page(LoginTest.follow(login, AWebPrivacy.class));
        assertEquals(S.URL_userAgreement, shadowOf(page).getLastLoadedUrl());
        // the HTTPS page takes no plain HTTP script or resource
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());

        // the account cancellation page is asked for as the signed-in user
        ConfigsForHttpretrofitSDK.setToken("token1");
        // Requesting page 2 opens the same web screen again, and the token set just before must
        // arrive on it as its Token header.
        ApiUtils.getApi(ApiUserPrivacy.class).lookPrivacyContent(2);
        page = page(LoginTest.follow(login, AWebPrivacy.class));
        assertEquals("https://account.example/cancellation.aspx", shadowOf(page).getLastLoadedUrl());
        assertEquals("token1", shadowOf(page).getLastAdditionalHttpHeaders().get("Token"));
    }

    private static WebView page(Activity screen) {
        // The WebView is expected as the container's first child; the casts fail the test if the
        // layout differs.
        return (WebView) ((ViewGroup) screen.findViewById(R.id.container)).getChildAt(0);
    }
}
