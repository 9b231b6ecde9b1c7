/*
 * Starts a backend on a free port, points the app at it through the koala.backend property, and
 * captures System.out so the request log can be read. After AMain is set up, the home fragment
 * must be in the container, and the captured output must show a successful POST to KaoLaAppHome.
 * Standard output and the backend are restored in finally, even when an assertion fails.
 */
package com.syvotix.appentrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.syvotix.appentrance.pkg.AMain;
import com.syvotix.appentrance.pkg.FHome;
import com.syvotix.appentrance.pkg.R;
import com.syvotix.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The main screen opens on the home tab, which asks the backend for the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class FHomeTest {
    @Test
    public void homeTabRequestsTheHomePage() throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty("koala.backend", backend.origin());
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on, so each println shows up in log at once for the polling loop below.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            FragmentActivity main = Robolectric.buildActivity(AMain.class).setup().get();
            assertEquals(FHome.class, main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass());
            // Polls up to 300 times, 10 ms apart (about 3 s), idling the main looper so the
            // response can be handled; it stops early once the shorter marker appears.
            for (int i = 0; i < 300 && !log.toString("UTF-8").contains("KaoLaAppHome -> 200"); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            // This check is stricter than the loop's marker: it needs the full path and the
            // trailing space.
            assertTrue(log.toString("UTF-8").contains("POST /api/KouYuXiu/KaoLaAppHome -> 200 "));
        } finally {
            System.setOut(out);
            backend.stop();
        }
    }
}
