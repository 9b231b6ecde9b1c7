/*
 * Drives GSYVideoHelperSyvotix through one whole playback on a Robolectric activity: play, mute,
 * pause, seek by percent and by milliseconds, resume and the natural end, with a shadow
 * MediaPlayer that knows one clip. Time passes only when the test idles the main looper, so every
 * position check follows an idle.
 */
package com.syvotix.standard.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The video player replacement, driven through the app's helper as its screens drive it. */
@RunWith(RobolectricTestRunner.class)
public class GSYVideoHelperSyvotixTest {
    private static final String URL = "http://media.test/clip.mp4";

    @Test
    public void playsPausesResumesSeeksAndReportsCompletion() {
        // The clip lasts 10,000 ms and takes 500 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10_000, 500));
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        List<String> events = new ArrayList<>();
        GSYVideoHelperSyvotix helper = new GSYVideoHelperSyvotix();
        helper.initStandardVideoPlayer(activity, parent, true, new GSYVideoHelperSyvotix.GSYSampleCallBackProxy() {
            @Override
            public void onPrepared(String url) {
                events.add("prepared " + url);
            }

            @Override
            public void onAutoComlete(String url) {
                events.add("complete");
            }

            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                events.add("progress " + progress + " " + duration);
            }
        });

        assertEquals(0, helper.getProgress());
        assertTrue(helper.play(URL));
        assertFalse(helper.play(""));
        idle(1600);
        assertTrue(helper.isPlaying());
        // A progress report arrives before onPrepared, so the prepared event is the second one
        // recorded.
        assertEquals("prepared " + URL, events.get(1));
        assertEquals("progress 0 10000", events.get(0));
        assertEquals(10_000, helper.getDuration());

        helper.setIsMute(true);
        // The player view is the parent's first child, and reflection reads its MediaPlayer to
        // check that mute set the volume to zero.
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(parent.getChildAt(0), "mMediaPlayer");
        assertEquals(0f, shadowOf(mediaPlayer).getLeftVolume(), 0f);

        idle(2000);
        int progress = helper.getProgress();
        // Progress is a percent of the duration, so 2000 ms more on a 10,000 ms clip adds 20
        // points.
        assertTrue(progress >= 20);
        assertFalse(helper.togglePlaying());
        idle(1000);
        // While paused, a second of looper time leaves progress unchanged.
        assertEquals(progress, helper.getProgress());

        helper.seek2(50);
        ShadowLooper.idleMainLooper();
        assertEquals(50, helper.getProgress());
        assertTrue(helper.togglePlaying());
        idle(1000);
        // Seeking to 50 puts playback at 5000 ms, and one more second of play adds 10 points,
        // giving 60.
        assertEquals(60, helper.getProgress());

        // That leaves 1000 ms, and idling 1500 ms runs past the end, so playback stops and
        // complete is the last event.
        helper.seek2ByMs(9_000);
        idle(1500);
        assertFalse(helper.isPlaying());
        assertEquals("complete", events.get(events.size() - 1));
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
