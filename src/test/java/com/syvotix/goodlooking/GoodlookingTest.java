/*
 * Each test runs against a new backend with media durations registered, and clears koala.backend
 * afterwards. The first test waits for the home page's section titled 拓展课程, counts its two series,
 * follows its header to AHomeGoodlooking and a series tap to AVideoDetail, and checks the extras
 * passed along. The second drives AVideoDetail through autoplay, seeking, pausing, switching
 * videos and the introduction drawer, then checks that tapping the title before any video list
 * arrives opens nothing. await waits in real time for backend answers, while idle only moves the
 * main looper's clock.
 */
package com.syvotix.goodlooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.syvotix.appentrance.pkg.AMain;
import com.syvotix.backend.Backend;
import com.syvotix.backend.DeviceMedia;
import com.syvotix.goodlooking.pkg.AHomeGoodlooking;
import com.syvotix.goodlooking.pkg.AVideoDetail;
import com.syvotix.goodlooking.pkg.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The extension courses through the backend stand-in: the home section, the series list, a series' videos. */
@RunWith(RobolectricTestRunner.class)
public class GoodlookingTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty("koala.backend", backend.origin());
        // Registered for each test because each backend has a new origin and the media are keyed
        // by their full URL.
        DeviceMedia.register(backend);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Cleared so this stopped backend's address does not stay set for later tests.
        System.clearProperty("koala.backend");
    }

    @Test
    public void homeSectionShowsTwoSeriesAndItsHeaderOpensAllOfThem() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(AMain.class).setup().get();
        View page = main.findViewById(com.syvotix.appentrance.pkg.R.id.fragmentContainer);
        // Polls because the section only shows once the home data has come from the backend.
        await(() -> first(page, GoodlookingTest::isSectionTitle) != null);
        // Two getParent steps from the title text reach the section view that holds rv and
        // cdivide; a change in that layout breaks this walk.
        View section = (View) first(page, GoodlookingTest::isSectionTitle).getParent().getParent();
        assertEquals(2, ((RecyclerView) section.findViewById(R.id.rv)).getAdapter().getItemCount());

        section.findViewById(R.id.cdivide).performClick();
        // The intent is read from the application's shadow, where the header's start was recorded.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AHomeGoodlooking.class.getName(), started.getComponent().getClassName());
        AHomeGoodlooking list = Robolectric.buildActivity(AHomeGoodlooking.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView series = first(list.getWindow().getDecorView(), view -> view instanceof RecyclerView);
        assertEquals(3, series.getAdapter().getItemCount());
        // The third series must pass id 303 and title 动画故事 as the extras keyurl and keyTitlewhole.
        series.getChildAt(2).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AVideoDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(303, detail.getIntExtra("keyurl", 0));
        assertEquals("动画故事", detail.getStringExtra("keyTitlewhole"));
    }

    @Test
    public void seriesVideosPlaySwitchPauseSeekAndShowTheIntroduction() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AVideoDetail.class)
                .putExtra("keyurl", 302).putExtra("keyTitlewhole", "英文儿歌");
        AVideoDetail screen = Robolectric.buildActivity(AVideoDetail.class, intent).setup().get();
        RecyclerView videos = screen.findViewById(R.id.rvVidoes);
        // Waits for the adapter, which appears once the video list has come back.
        await(() -> videos.getAdapter() != null);
        assertEquals(3, videos.getAdapter().getItemCount());
        TextView title = screen.findViewById(R.id.title);
        assertEquals("Twinkle, Twinkle, Little Star", title.getText().toString());

        // Moves the main looper's clock 1.5 s so the first video can start; its registered
        // duration, 95 000 ms, is read back from the player.
        idle(1500);
        GSYBaseVideoPlayer player = screen.findViewById(com.syvotix.standard.R.id.player);
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(95_000, player.getDuration());
        ImageView playOr = screen.findViewById(R.id.toPlayOr);
        assertEquals(R.mipmap.goodlooking_playing, shadowOf(playOr.getDrawable()).getCreatedFromResId());

        SeekBar seekBar = screen.findViewById(R.id.progressSeekbar);
        // Progress 50 out of a max of 100 is half of 95 s, 47.5 s; the 400 ms idle that follows
        // lets playback move on, so the label may read 00:47 or 00:48.
        seekBar.setProgress(50);
        // setProgress alone does not reach the stop-tracking hook, so the test calls it directly
        // to make the seek happen.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle(400);
        TextView time = screen.findViewById(R.id.durationAndProgress);
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:4[78]/01:35"));

        // The pause shows at once: state and icon change before any idle.
        playOr.performClick();
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        assertEquals(R.mipmap.goodlooking_pausing, shadowOf(playOr.getDrawable()).getCreatedFromResId());

        idle(1500);
        // The title switches at once, and the second video starts after the idle, with its
        // registered 121 000 ms.
        videos.getChildAt(1).performClick();
        assertEquals("The Wheels on the Bus", title.getText().toString());
        idle(1500);
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(121_000, player.getDuration());

        // The introduction drawer is looked up through the decor view, not the activity's content
        // view.
        screen.findViewById(R.id.titleWhole).performClick();
        idle(500);
        TextView introduction = screen.getWindow().getDecorView().findViewById(R.id.introduction);
        assertEquals("英文儿歌", ((TextView) screen.getWindow().getDecorView().findViewById(R.id.seriesName)).getText().toString());
        assertTrue(introduction.getText().toString().startsWith("经典英文儿歌"));

        screen.onBackPressed();
        idle(1500);
        // After back, the drawer is either detached or hidden, and both pass.
        assertTrue(introduction.getWindowToken() == null || !introduction.isShown());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());

        // Its title tapped while the videos have not come (here refused): no drawer, no crash.
        backend.on("Vest", "GetVestVideoList", request -> { throw new Backend.Refusal(1, "busy"); });
        // A new screen with the same intent, now refused when it asks for the list.
        AVideoDetail waiting = Robolectric.buildActivity(AVideoDetail.class, intent).setup().get();
        waiting.findViewById(R.id.titleWhole).performClick();
        idle(500);
        // No drawer was added, so the decor view holds no introduction view.
        assertNull(waiting.getWindow().getDecorView().findViewById(R.id.introduction));
    }

    /**
     * The id is checked first, so the cast only runs on the view with the title id.
     */
    private static boolean isSectionTitle(View view) {
        return view.getId() == R.id.title && "拓展课程".contentEquals(((TextView) view).getText());
    }

    /** The first view, depth first, that the test accepts. */
    private static <T extends View> T first(View view, Predicate<View> test) {
        // The cast is unchecked: the caller's T must match what the predicate accepts, or a
        // ClassCastException comes at the call site.
        if (test.test(view)) return (T) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 polls 10 ms apart, about 5 s of real time; on timeout it returns quietly and
        // leaves the next assertion to fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void idle(long ms) {
        // Runs main-looper tasks due within ms on Robolectric's clock and moves that clock on,
        // without any real waiting.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
