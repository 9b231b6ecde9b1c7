/*
 * After launching, start follows each activity that the shown screen starts in turn, so a chain of
 * redirecting screens ends on the last one. save then renders that screen's decor view to a PNG.
 * The backend is stopped before the screenshot, so the picture holds only what had arrived by
 * then.
 */
package com.syvotix.appentrance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syvotix.backend.Backend;
import com.syvotix.backend.DeviceMedia;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the backend stand-in on a free port of this machine, points
 * the app at it (setting koala.backend), launches the manifest's launcher activity through the
 * Application, as the device would, lets the screens' requests come back, and saves a screenshot
 * of what it shows under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty("koala.backend", backend.origin());
        // Media durations are registered before launch, so players created by the first screen
        // already find their URLs.
        DeviceMedia.register(backend);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        ShadowLooper.idleMainLooper();
        Activity shown = controller.get();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each loop turn
        // takes one start, and a screen that starts nothing ends the loop with null.
        Intent next = org.robolectric.Shadows.shadowOf(shown).getNextStartedActivity();
        while (next != null) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
            next = org.robolectric.Shadows.shadowOf(shown).getNextStartedActivity();
        }
        // About 2 s of real time (100 × 20 ms) for answers from the backend's thread, with the
        // main looper idled each turn so they are handled.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        backend.stop();
        save(shown, new File("target/screen-" + shown.getClass().getSimpleName() + ".png"));
    }

    static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ when it is missing; the result of mkdirs is ignored, so a failure
        // surfaces as an exception from FileOutputStream.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
