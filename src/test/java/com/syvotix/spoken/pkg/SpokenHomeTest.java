/*
 * Exercises the spoken-practice screens under Robolectric: the home card inside AMain, ADubHome,
 * AMyDubbings, and the serializability of the clip-detail beans. Each test gets a Backend started
 * afresh, its origin in the koala.backend property and the token "token-home"; teardown stops the
 * backend and clears the property. Screens fill in asynchronously, so the tests wait with await,
 * which polls a condition while idling the main looper, and read rows through titles and card.
 * Heat values read straight from the backend's data show that opening a clip was counted, since
 * each rises by one.
 */
package com.syvotix.spoken.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syvotix.backend.Backend;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.blankj.utilcode.util.ApiUtils;
import com.syvotix.appentrance.pkg.AMain;
import com.syvotix.spoken.export.ApiDub;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.Constants;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The spoken home card, the spoken home and my dubbings, through the screens and the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SpokenHomeTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty("koala.backend", backend.origin());
        // Tests that need a different user replace this token, as the empty-state test does.
        ConfigsForHttpretrofitSDK.setToken("token-home");
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("koala.backend");
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times, sleeping 10 ms and then running posted main-looper work each
        // round, so a wait lasts about three seconds plus looper time; a condition already true
        // returns at once.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The final check turns a timeout into a test failure rather than a silent pass.
        assertTrue(done.getAsBoolean());
    }

    static String text(View root, int id) {
        // The view must exist and be a TextView, otherwise this throws instead of returning.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The titles a grid shows, in order. */
    static List<String> titles(RecyclerView rv) {
        // Measuring and laying out at 1000 by 4000 pixels makes the RecyclerView bind its rows;
        // only rows that fit in that height are counted, and each row needs an R.id.title.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(text(rv.getChildAt(i), R.id.title));
        }
        return titles;
    }

    private int heat(int videoId) {
        for (JsonElement video : backend.data().getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("VideoID").getAsInt() == videoId) {
                return video.getAsJsonObject().get("Heat").getAsInt();
            }
        }
        // A video id missing from the backend's videos fails with that id as the message.
        throw new AssertionError(videoId);
    }

    /** The card whose title reads title, found in the views under root. */
    static View card(View root, String title) {
        if (root instanceof TextView && root.getId() == R.id.title && title.contentEquals(((TextView) root).getText())) {
            // The card root is taken as the title's grandparent, so the title must sit exactly two
            // levels below it.
            return (View) root.getParent().getParent();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View card = card(((ViewGroup) root).getChildAt(i), title);
                if (card != null) return card;
            }
        }
        return null;
    }

    @Test
    public void homeCardShowsFourClipsWithTheirLevelsAndOpensOne() throws Exception {
        AMain main = Robolectric.buildActivity(AMain.class).setup().get();
        View root = main.getWindow().getDecorView();
        // The card is polled for by its title because it shows up only after its data arrives.
        await(() -> card(root, "口语练习") != null);
        RecyclerView rv = card(root, "口语练习").findViewById(R.id.rv);
        assertEquals(List.of("Hello, Peppa", "The Very Hungry Caterpillar", "Colours Around Us", "At the Zoo"), titles(rv));
        assertEquals("初级", text(rv.getChildAt(1), R.id.difficulty));
        assertEquals("中级", text(rv.getChildAt(2), R.id.difficulty));
        assertEquals("高级", text(rv.getChildAt(3), R.id.difficulty));
        // The first clip shows 128 participants; opening it below must raise its Heat to 129, one
        // more.
        assertEquals("128人已参与", text(rv.getChildAt(0), R.id.manyFinished));

        rv.getChildAt(0).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(101, Constants.getVideoID());
        await(() -> heat(101) == 129);

        card(root, "口语练习").findViewById(R.id.cdivide).performClick();
        assertEquals(ADubHome.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void spokenHomeShowsTheNewestOnTopAndNewSetsOnRequest() throws Exception {
        // Every media source reports a 9000 ms duration and no preparation delay, so the top
        // clip's player can prepare and reach the playing state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(9000, 0));
        ADubHome home = Robolectric.buildActivity(ADubHome.class).setup().get();
        // The name is filled in once the top clip's data has loaded, so non-empty text marks the
        // screen as ready.
        await(() -> text(home.findViewById(R.id.c_video).getRootView(), R.id.name).length() > 0);
        View root = home.getWindow().getDecorView();
        assertEquals("Planets and Stars", text(root, R.id.name));
        assertEquals("高级", text(root, R.id.difficulty));
        assertEquals("40人已参与", text(root, R.id.manyFinished));
        assertEquals(List.of("My Family", "Rainy Day Fun", "The Little Red Hen", "Brush Your Teeth"),
                titles(home.findViewById(R.id.rv_newest)));
        assertEquals(List.of("Hello, Peppa", "The Very Hungry Caterpillar", "My Family", "The Little Red Hen"),
                titles(home.findViewById(R.id.rv_hot)));

        // the top clip plays muted; its mute toggle and its pause
        StandardGSYVideoPlayer top = (StandardGSYVideoPlayer) ((ViewGroup) home.findViewById(R.id.c_video)).getChildAt(0);
        // Lets main-looper posts delayed up to one second run before polling for the playing
        // state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(() -> top.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertTrue(GSYVideoManager.instance().isNeedMute());
        home.findViewById(R.id.silentOr).performClick();
        assertTrue(!GSYVideoManager.instance().isNeedMute());
        home.findViewById(R.id.startOr).performClick();
        // Pause is checked straight after the click, with no waiting.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, top.getCurrentState());

        // Taken before both refreshes, so the later comparison shows that neither refresh left an
        // extra lifecycle observer.
        int observers = ((LifecycleRegistry) home.getLifecycle()).getObserverCount();
        home.findViewById(R.id.changeNewest).performClick();
        // The wait ends as soon as one title from the new set appears; the full order is checked
        // next.
        await(() -> titles(home.findViewById(R.id.rv_newest)).contains("At the Zoo"));
        assertEquals(List.of("At the Zoo", "Colours Around Us", "The Very Hungry Caterpillar", "Hello, Peppa"),
                titles(home.findViewById(R.id.rv_newest)));
        home.findViewById(R.id.changeHot).performClick();
        await(() -> titles(home.findViewById(R.id.rv_hot)).contains("Planets and Stars"));
        // A refresh rebuilds its grid and leaves no further observer behind.
        assertEquals(observers, ((LifecycleRegistry) home.getLifecycle()).getObserverCount());

        home.findViewById(R.id.toWatch).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(109, Constants.getVideoID());
        // The top clip showed 40 participants, so watching it must bring its Heat to 41.
        await(() -> heat(109) == 41);
    }

    @Test
    public void clipDetailsSerialize() throws Exception {
        DubVideoDetilsBeans details = new DubVideoDetilsBeans();
        details.QuestionInfo = new CourseFirstPage();
        details.QuestionInfo.VideoDetail = List.of(new VideoPlay());
        details.ChallengeList = List.of(new ChartsList());
        details.MyLearing = new ChartsMyLearn();
        // Each nested field holds one object so that serialization walks into every bean class;
        // any class among them that is not Serializable throws NotSerializableException and fails
        // the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(details);
    }

    @Test
    public void myDubbingsListsThePractisedClips() throws Exception {
        // Records a practice of clip 103 through the view model; the half-second sleep gives that
        // call time before the list is requested.
        new VMDubbing(RuntimeEnvironment.getApplication()).startLearning(103);
        Thread.sleep(500);
        ApiUtils.getApi(ApiDub.class).startMine();
        // startMine launches from the application context, so the intent is read from the
        // application's shadow and then handed to the built activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AMyDubbings.class.getName(), started.getComponent().getClassName());
        AMyDubbings mine = Robolectric.buildActivity(AMyDubbings.class, started).setup().get();
        // The list is the second child of the parent of R.id.c; polling waits until a RecyclerView
        // stands there.
        await(() -> mine.findViewById(R.id.c).getParent() instanceof ViewGroup
                && ((ViewGroup) mine.findViewById(R.id.c).getParent()).getChildAt(1) instanceof RecyclerView);
        RecyclerView rv = (RecyclerView) ((ViewGroup) mine.findViewById(R.id.c).getParent()).getChildAt(1);
        assertEquals(List.of("Colours Around Us"), titles(rv));
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.difficulty).getVisibility());
        rv.getChildAt(0).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        assertEquals(103, Constants.getVideoID());
    }

    @Test
    public void myDubbingsEmptyAndErrorStatesLeadOn() throws Exception {
        // A user with no practice records, so the empty state with its lead to practice appears.
        ConfigsForHttpretrofitSDK.setToken("token-new");
        AMyDubbings mine = Robolectric.buildActivity(AMyDubbings.class).setup().get();
        await(() -> mine.findViewById(R.id.hint) != null);
        assertEquals("暂无口语练习记录哦～", text(mine.getWindow().getDecorView(), R.id.hint));
        assertEquals("去练习", text(mine.getWindow().getDecorView(), R.id.toDub));
        mine.findViewById(R.id.toDub).performClick();
        assertEquals(ADubHome.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // With the backend stopped, the next screen's load fails and shows the error hint with a
        // retry button.
        backend.stop();
        AMyDubbings failed = Robolectric.buildActivity(AMyDubbings.class).setup().get();
        await(() -> failed.findViewById(R.id.hint) != null);
        assertEquals("加载失败哦～", text(failed.getWindow().getDecorView(), R.id.hint));
        assertEquals("重试", text(failed.getWindow().getDecorView(), R.id.toDub));
        // The restarted backend is published again because its origin may differ from the stopped
        // one; teardown then stops this new instance.
        backend = Backend.start(0);
        System.setProperty("koala.backend", backend.origin());
        failed.findViewById(R.id.toDub).performClick();
        // Retrying against the running backend ends in the empty state, as the token still has no
        // records.
        await(() -> "暂无口语练习记录哦～".equals(text(failed.getWindow().getDecorView(), R.id.hint)));
    }
}
