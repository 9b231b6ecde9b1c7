package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvotix.backend.Backend;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.spoken.pkg.ChartsList;
import com.syvotix.spoken.pkg.CourseFirstPage;
import com.syvotix.spoken.pkg.DubVideoDetilsBeans;
import com.syvotix.spoken.pkg.R;
import com.syvotix.spoken.pkg.dubbing.fromtalkshow.VideoPalyVoiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The watch screen reached from the home card, with its subtitles, gestures, charts, likes and
 * other users' dubs, through the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private Backend backend;
    private VideoActivity activity;
    private ShadowVideoView shadowVideo;
    private FullScreenVideoView video;

    /** The stand-in, set as the app's backend, holding this user's own dub of clip 101. */
    public static Backend backendWithOwnDub() throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty("koala.backend", backend.origin());
        ConfigsForHttpretrofitSDK.setToken("token-watch");
        // this user's own dub of the clip, as the dubbing upload leaves it
        backend.data().getAsJsonObject("spoken").getAsJsonArray("dubs").add(JsonParser.parseString(
                "{RecordId: 99, QID: 101, UID: 9100, Nick: '我', UserPic: '/img/me.jpg', TotalScore: 80,"
                        + " FinishedTime: '2026-12-17', LikeCount: 2, Token: 'token-watch'}"));
        return backend;
    }

    @Before
    public void openClip() throws Exception {
        backend = backendWithOwnDub();
        VideoActivity.start("Hello, Peppa", 101);
        activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        await(() -> ((ListView) activity.findViewById(R.id.item_list_chart)).getCount() == 5);
        video = activity.findViewById(R.id.videoview);
        shadowVideo = shadowOf(video);
        shadowVideo.setDuration(9000);
        shadowVideo.getOnPreparedListener().onPrepared(new MediaPlayer());
    }

    @After
    public void close() {
        activity.finish();
        backend.stop();
        System.clearProperty("koala.backend");
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View row(int i) {
        ListView list = activity.findViewById(R.id.item_list_chart);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getChildAt(i);
    }

    private void swipe(float x, float y, float toX, float toY) {
        View view = activity.findViewById(R.id.videoview);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void watchShowsTheClipWithItsSubtitlesAndControls() throws Exception {
        assertEquals("Hello, Peppa", text(R.id.title_v));
        assertEquals("初级", text(R.id.difficulty));
        assertEquals("5人已完成配音", text(R.id.manyFinished));
        assertTrue(video.isPlaying());

        video.seekTo(3500);
        await(() -> "This is my little brother.".equals(text(R.id.timed_text_en)));
        assertEquals("这是我的弟弟。", text(R.id.timed_text_cn));

        activity.findViewById(R.id.play_btn).performClick();
        assertTrue(!video.isPlaying());
        activity.findViewById(R.id.play_btn).performClick();
        assertTrue(video.isPlaying());

        activity.findViewById(R.id.full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.findViewById(R.id.near_video_lin).getVisibility());
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.near_video_lin).getVisibility());
    }

    @Test
    public void swipesSetBrightnessVolumeAndPosition() {
        int light = LightnessController.getLightness(activity);
        swipe(20, 100, 20, 300);
        int darker = LightnessController.getLightness(activity);
        assertTrue(darker < light);
        swipe(20, 400, 20, 0);
        assertEquals(255, LightnessController.getLightness(activity));

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        swipe(300, 300, 300, 200);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);

        video.seekTo(1000);
        swipe(100, 100, 200, 100);
        assertTrue(video.getCurrentPosition() > 1000);
    }

    @Test
    public void chartsShowRanksScoresAndLikesOfEachRow() throws Exception {
        assertEquals("Lily", ((TextView) row(0).findViewById(R.id.tv_detail_name_s)).getText().toString());
        assertEquals("92分", ((TextView) row(0).findViewById(R.id.charts_score_tv)).getText().toString());
        assertEquals("", ((TextView) row(0).findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("4", ((TextView) row(3).findViewById(R.id.tv_rank)).getText().toString());
        View own = activity.findViewById(R.id.containermyself);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containermypractice).getVisibility());
        assertEquals("我", ((TextView) own.findViewById(R.id.tv_detail_name_s)).getText().toString());
        assertEquals("2", ((TextView) own.findViewById(R.id.tv_zan_num)).getText().toString());

        String tomLikes = ((TextView) row(1).findViewById(R.id.tv_zan_num)).getText().toString();
        row(1).findViewById(R.id.llt_zan).performClick();
        await(() -> !tomLikes.equals(((TextView) row(1).findViewById(R.id.tv_zan_num)).getText().toString()));
        assertEquals(Integer.parseInt(tomLikes) + 1, Integer.parseInt(((TextView) row(1).findViewById(R.id.tv_zan_num)).getText().toString()));
        assertEquals("2", ((TextView) own.findViewById(R.id.tv_zan_num)).getText().toString());

        own.findViewById(R.id.iv_zan).performClick();
        await(() -> "3".equals(((TextView) own.findViewById(R.id.tv_zan_num)).getText().toString()));
        assertEquals(Integer.parseInt(tomLikes) + 1, Integer.parseInt(((TextView) row(1).findViewById(R.id.tv_zan_num)).getText().toString()));

        row(1).findViewById(R.id.llt_zan).performClick();
        await(() -> tomLikes.equals(((TextView) row(1).findViewById(R.id.tv_zan_num)).getText().toString()));
    }

    @Test
    public void anotherUsersDubPlaysOverTheMutedVideoLineByLine() throws Exception {
        AtomicInteger written = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (AudioTrack track, byte[] data, android.media.AudioFormat format) -> written.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            row(0).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_img_change_origin).getVisibility());
            await(() -> activity.otherPcmThread.listPcm != null && activity.otherPcmThread.listPcm.get(1).length > 0);
            video.seekTo(1000);
            // the second sentence (0.5 s to 2.5 s) plays its clip whole: 2 s of 16 kHz 16-bit mono
            await(() -> written.get() >= 64000);
            assertEquals(64000, written.get());

            activity.findViewById(R.id.play_btn).performClick();
            assertTrue(!video.isPlaying());
            activity.findViewById(R.id.play_btn).performClick();
            assertTrue(video.isPlaying());

            activity.findViewById(R.id.iv_img_change_origin).performClick();
            assertTrue(activity.IsOriginalPalying);
            assertEquals(View.GONE, activity.findViewById(R.id.iv_img_change_origin).getVisibility());
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void aDubWaitsForItsClipAndGoesOn() throws Exception {
        row(0).performClick();
        await(() -> activity.otherPcmThread.listPcm != null && activity.otherPcmThread.listPcm.get(1).length > 0);
        byte[] clip = activity.otherPcmThread.listPcm.set(1, new byte[0]);
        video.seekTo(1000);
        await(() -> !video.isPlaying());
        activity.otherPcmThread.listPcm.set(1, clip);
        await(video::isPlaying);
    }

    @Test
    public void aNewPreparationReplacesTheSubtitleThreadWhichSleepsAfterAnInterrupt() throws Exception {
        TimeTextThread first = activity.timeTextThread;
        shadowVideo.getOnPreparedListener().onPrepared(new MediaPlayer());
        first.join(2000);
        assertTrue(!first.isAlive());
        activity.timeTextThread.isPlayThread(true);
        Thread.sleep(200);
        await(() -> activity.timeTextThread.getState() == Thread.State.TIMED_WAITING);
    }

    @Test
    public void detailsFilledAgainShowOnlyTheirOwn() throws Exception {
        ListView list = activity.findViewById(R.id.item_list_chart);
        DubVideoDetilsBeans again = new DubVideoDetilsBeans();
        again.QuestionInfo = new CourseFirstPage();
        again.ChallengeList = new ArrayList<>();
        for (int i = list.getCount() - 1; i >= 0; i--) {
            again.ChallengeList.add((ChartsList) list.getAdapter().getItem(i));
        }
        VideoDetailView detail = activity.findViewById(R.id.videodetailview);
        detail.fillView(activity, again, null);
        assertEquals(View.GONE, activity.findViewById(R.id.containermypractice).getVisibility());
        row(0).performClick();
        assertSame(again.ChallengeList.get(0).UserVoice, activity.otherPcmThread.pcmSources);

        again.ChallengeList = null;
        detail.fillView(activity, again, null);
        assertEquals(0, list.getCount());
    }

    @Test
    public void theLoadingViewShowsAPanelAgainAfterTheDetailsHidIt() {
        LoadingView loading = activity.findViewById(R.id.loadingView);
        assertEquals(View.GONE, loading.getVisibility());
        loading.setShowType(LoadingView.ERROR);
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void progressDialogShowsOnTheScreenThatAsks() {
        DialogUtil.showProgressDialog(activity, null);
        activity.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtil.showProgressDialog(next, null);
        assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        DialogUtil.dismissProgressDialog();
    }

    @Test
    public void aVoiceAskedToStartWhilePreparingStartsOncePrepared() {
        String url = backend.origin() + "/voice.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 100));
        MediaVoiceHelper voice = new MediaVoiceHelper();
        voice.changeMediapalyer(url, true);
        shadowOf(voice.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // as on a device, a start before that puts the player into its error state
        voice.onResumeVoic();
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(voice.mPlayer).getState());
        voice.playOrStopVocice();
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(voice.mPlayer).getState());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(voice.mPlayer.isPlaying());
        voice.mPlayer.release();
    }

    @Test
    public void toDubOpensTheDubbingScreen() {
        activity.findViewById(R.id.other_start_learn).performClick();
        assertEquals(VideoPalyVoiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
