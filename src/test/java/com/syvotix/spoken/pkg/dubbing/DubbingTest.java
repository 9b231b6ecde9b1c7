/*
 * Runs the dubbing screens of one clip end to end under Robolectric, with a local backend and a
 * microphone the test feeds byte by byte. setUp points the app at the backend through the
 * koala.backend system property, registers the video's length, grants permissions and installs the
 * microphone source. tearDown unplugs the microphone, waits for evaluator threads, destroys every
 * screen opened through open, then stops the backend. speak loads mic with a tone followed by
 * silence, then waits until the recorder has read the sentence's length and a score has been
 * saved. idleUntil is the only wait: it alternates short real sleeps with draining the main
 * looper, so background threads and posted work both move on.
 */
package com.syvotix.spoken.pkg.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ApiUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvotix.appentrance.export.ApiBootstrapper;
import com.syvotix.backend.Backend;
import com.syvotix.my.pkg.VRvHelper;
import com.syvotix.spoken.pkg.R;
import com.syvotix.spoken.pkg.dubbing.fromtalkshow.ImageVoiceContentView;
import com.syvotix.spoken.pkg.dubbing.fromtalkshow.VideoPalyVoiceActivity;
import com.syvotix.spoken.pkg.dubbing.fromtalkshow.result.UpLoadAudioActivity2;
import com.syvotix.spoken.pkg.watchwithcharts.ASpokenVideoWatch;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.TimeTextThread;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The dubbing flow from the watch screen: each sentence recorded from a microphone the test
 * feeds, scored and coloured by the evaluation stand-in, played back, then submitted, uploaded to
 * the backend stand-in and its result shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSleepingSystemClock.class)
public class DubbingTest {
    /** "Colours Around Us": three sentences of 1.8, 1.8 and 2.2 s. */
    private static final int QID = 103;
    /**
     * Started anew in each setUp and stopped in tearDown; its origin prefixes the video and share
     * URLs checked here.
     */
    private Backend backend;
    /** What the microphone still has to give, and how much it gave in all. */
    private volatile byte[] mic = new byte[0];
    /**
     * Index in mic of the next byte to hand out, reset to 0 for each new recording. The reads may
     * run off the test thread while the test polls micAt, hence volatile.
     */
    private volatile int micAt;
    /** Set once the test is over: the microphone then fails every read. */
    private volatile boolean unplugged;
    /** The screens the test opened, destroyed after it whatever its outcome. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // External storage is reported mounted so that the app can write its files there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend = Backend.start(0);
        // A system property wins over koala.properties in ConfigsCommon.setting, so the app talks
        // to this backend; tearDown clears it so it does not carry over to the next test.
        System.setProperty("koala.backend", backend.origin());
        // The clip's video is 8000 ms long; the second argument, 0, lets the shadow player prepare
        // it without delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.origin() + "/video/video103.mp4"),
                new ShadowMediaPlayer.MediaInfo(8000, 0));
        // All are granted up front, so PermissionHelper's requests go straight to onGranted with
        // no reason dialog to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                if (unplugged) {
                    return AudioRecord.ERROR_INVALID_OPERATION;
                }
                // Once mic is spent, each read returns 0 bytes. For sentence 0, mic holds 1800 *
                // 32 + 3200 = 60800 bytes; a read of 640 bytes returns 640 and moves the clock 20
                // ms.
                int n = Math.min(sizeInBytes, mic.length - micAt);
                System.arraycopy(mic, micAt, audioData, offsetInBytes, n);
                micAt += n;
                // The microphone gives 32 bytes a millisecond.
                ShadowSystemClock.advanceBy(Duration.ofMillis(n / 32));
                return n;
            }
        });
        // Run before any screen opens, as the app does once the user has agreed.
        ApiUtils.getApi(ApiBootstrapper.class).initWithPrivacy();
    }

    @After
    public void tearDown() throws InterruptedException {
        // A recording still running ends on the failed read, before Robolectric's own microphone,
        // which answers every read at once, comes back for the next test.
        unplugged = true;
        // Each thread with this name is joined for up to 5 s; a thread that has already ended
        // returns at once.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("SpeechEvaluator")) {
                thread.join(TimeUnit.SECONDS.toMillis(5));
            }
        }
        // The finally block stops the backend and clears the property even if destroying a screen
        // throws.
        try {
            for (ActivityController<?> screen : opened) {
                // Screens the test already destroyed are skipped, so each is destroyed only once.
                if (!screen.get().isDestroyed()) {
                    screen.destroy();
                }
            }
        } finally {
            backend.stop();
            System.clearProperty("koala.backend");
        }
    }

    @Test
    public void dubScoreSubmitAndUpload() throws Exception {
        ActivityController<VideoPalyVoiceActivity> controller = openDubbing();
        VideoPalyVoiceActivity dubbing = controller.get();
        ViewPager pager = dubbing.findViewById(R.id.adv_pager);

        // The first sentence, "The sky is blue.": voice for its first half only.
        View page = record(dubbing, pager, 0, 0.5);
        TextView en = page.findViewById(R.id.source_en_tv);
        assertEquals("The sky is blue.", en.getText().toString());
        // With half the sentence voiced, the opening word gets one colour and the silent closing
        // word another.
        assertEquals(Color.parseColor("#2EAD4B"), colourOf((Spanned) en.getText(), "The"));
        assertEquals(Color.parseColor("#E53935"), colourOf((Spanned) en.getText(), "blue."));
        // A sentence's id is 1030 plus its index; half a voice must score between the extremes.
        int score0 = RecordAndEvalHelper.getDubbingScore(QID, 1030);
        assertTrue("score " + score0, score0 > 30 && score0 < 80);
        assertEquals(score0 + "分", ((TextView) page.findViewById(R.id.tv_scores_num)).getText().toString());
        byte[] recorded = Files.readAllBytes(RecordAndEvalHelper.getFileVideoPcm(QID, 1030).toPath());
        // The saved PCM must begin with exactly the bytes given and hold at least 1800 ms * 32 =
        // 57600 bytes, so nothing at the start was dropped.
        assertTrue(Arrays.equals(Arrays.copyOf(mic, recorded.length), recorded) && recorded.length >= 1800 * 32);
        assertEquals(View.VISIBLE, dubbing.findViewById(R.id.iv_play_origin).getVisibility());

        // One's own recording plays back whole.
        AtomicInteger played = new AtomicInteger();
        // Counts the bytes written to any AudioTrack. The wait below needs exact equality, so a
        // byte extra or missing ends in a timeout.
        ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.addAndGet(audio.length));
        page.findViewById(R.id.iv_play).performClick();
        idleUntil(() -> played.get() == recorded.length);

        // Submitting before every sentence is dubbed is refused.
        dubbing.findViewById(R.id.media_submit_tv).performClick();
        // Drained so that the refusal's toast is shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请先完成所有配音哦", toastText());

        // A fully voiced sentence; it is expected to score 100 below.
        record(dubbing, pager, 1, 1.0);
        // Pages made again while the second is shown: the second is bound again.
        ((ImageVoiceContentView) dubbing.findViewById(R.id.video_content_view)).viewPagerNotifyDataSetChanged();
        // After the pages are rebuilt, the page tagged 1031 must exist again and show the second
        // sentence.
        assertNotNull(pager.findViewWithTag(1031));
        assertEquals("The grass is green.", ((TextView) pager.findViewWithTag(1031).findViewById(R.id.source_en_tv)).getText().toString());
        // Only 20% of the sentence is voiced, so its score must fall below sentence 0's at 50%.
        record(dubbing, pager, 2, 0.2);
        int score1 = RecordAndEvalHelper.getDubbingScore(QID, 1031);
        int score2 = RecordAndEvalHelper.getDubbingScore(QID, 1032);
        assertTrue(score1 + " " + score0 + " " + score2, score1 == 100 && score2 < score0);

        dubbing.findViewById(R.id.media_submit_tv).performClick();
        // Robolectric does not start the next screen by itself; the intent is taken here and
        // opened in a controller of its own.
        Intent forResult = shadowOf(dubbing).getNextStartedActivityForResult().intent;
        assertEquals(UpLoadAudioActivity2.class.getName(), forResult.getComponent().getClassName());
        // Subtitle threads alive before the result screen, so later counts are compared with this
        // baseline.
        long subtitles = subtitleThreads();
        ActivityController<UpLoadAudioActivity2> resultScreen = open(UpLoadAudioActivity2.class, forResult);
        UpLoadAudioActivity2 result = resultScreen.get();
        TextView total = result.findViewById(R.id.over_score_tv);
        // Waits until the total shows a score in its final form, not one beginning with a minus
        // sign.
        idleUntil(() -> total.getText().toString().endsWith("分") && !total.getText().toString().startsWith("-"));
        // Its video prepared, the dub plays with one subtitle thread behind it, gone with the screen.
        VideoView video = (VideoView) ((ViewGroup) result.findViewById(R.id.flt_videoview)).getChildAt(0);
        // The VideoView's prepare is fired by hand, which starts playback and its subtitle thread.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(subtitles + 1, subtitleThreads());
        // For scores 55, 100 and 30 the sum is 185, and 185 / 3 = 61.67 rounds to 62; the screen
        // then shows "62.0分" and the backend keeps 62.
        int mean = Math.round((score0 + score1 + score2) / 3f);
        assertEquals(mean + ".0分", total.getText().toString());
        // Three recordings were made, one for each sentence.
        assertEquals("3次", ((TextView) result.findViewById(R.id.kaikou)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.tv_ranking)).getText().toString().matches("打败\\d+%的学员"));

        // 微信 and 朋友圈 each send the user's nickname, the clip's title and the dub's link to WeChat.
        PackageInfo wechat = new PackageInfo();
        // A package of this name is installed so the share rows find an app to send to.
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        VRvHelper.saveName("小明");
        for (int item : new int[]{R.id.llt_wx, R.id.llt_circle_firend}) {
            // Each click's started activity is taken from the queue, so each row is checked
            // against its own intent.
            result.findViewById(item).performClick();
            Intent sent = shadowOf(result).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.tencent.mm", sent.getPackage());
            String text = sent.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.contains("这是小明配音的《Colours Around Us》") && text.contains(backend.origin() + "/share/dub/"));
        }

        // The backend keeps each sentence's recording and score under that sentence.
        JsonObject dub = null;
        // Only entries that have Scores and match QID count; if several match, the last one wins.
        for (JsonElement each : backend.data().getAsJsonObject("spoken").getAsJsonArray("dubs")) {
            if (each.getAsJsonObject().has("Scores") && each.getAsJsonObject().get("QID").getAsInt() == QID) {
                dub = each.getAsJsonObject();
            }
        }
        assertNotNull(dub);
        JsonObject scores = dub.getAsJsonObject("Scores");
        assertEquals(score0, scores.get("1030").getAsInt());
        assertEquals(score1, scores.get("1031").getAsInt());
        assertEquals(score2, scores.get("1032").getAsInt());
        assertEquals(mean, dub.get("TotalScore").getAsInt());
        resultScreen.destroy();
        // The count returns to its baseline once the result screen's thread has ended.
        idleUntil(() -> subtitleThreads() == subtitles);

        // Leaving the dubbing screen counts the recordings made into the clip's heat.
        int heat = heatOf(QID);
        controller.destroy();
        // Three recordings were made, so heat must grow by 3 once the screen is gone.
        idleUntil(() -> heatOf(QID) == heat + 3);
        // Nothing of the screen keeps polling once it is gone.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After one more second of looper time nothing is scheduled; a repeating poll would leave
        // a next task time.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** The clip's own dubbing screen, from its watch screen: a sentence recorded under the clip and played back, then on the screen opened again played back and recorded anew. */
    @Test
    public void dubbingScreenRecordsUnderTheClipAndPlaysBack() throws Exception {
        // The watch screen is given the clip by its videoId extra.
        Activity watch = open(ASpokenVideoWatch.class, new Intent().putExtra("videoId", QID)).get();
        View start = watch.findViewById(R.id.other_start_learn2);
        // The start button gets its listener only after the screen has loaded, so the click waits
        // for it.
        idleUntil(start::hasOnClickListeners);
        start.performClick();
        Intent dubbing = shadowOf(watch).getNextStartedActivity();
        View first = firstPage(dubbing);
        speak(first, 0, 0.5);
        int score = RecordAndEvalHelper.getDubbingScore(QID, 1030);
        int length = Files.readAllBytes(RecordAndEvalHelper.getFileVideoPcm(QID, 1030).toPath()).length;
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.addAndGet(audio.length));
        // Play-back is counted on the same counter throughout this test, so each total includes
        // the earlier plays.
        playBack(first, played, length);
        // A second dubbing screen for the same intent, which must play back the recording already
        // saved under the clip.
        View again = firstPage(dubbing);
        playBack(again, played, 2 * length);
        speak(again, 0, 1.0);
        // Recording again with a full voice must replace the saved score.
        idleUntil(() -> RecordAndEvalHelper.getDubbingScore(QID, 1030) != score);
    }

    private static void playBack(View page, AtomicInteger played, int total) {
        page.findViewById(R.id.iv_play).performClick();
        // Play-back is over once all the bytes have played and the wave animation is hidden again.
        idleUntil(() -> played.get() == total && page.findViewById(R.id.btn_play_wave).getVisibility() == View.GONE);
    }

    private View firstPage(Intent dubbing) {
        Activity screen = open(ADubbing.class, dubbing).get();
        // Drained so that the pager has laid out its first page before child 0 is read.
        ShadowLooper.idleMainLooper();
        return ((ViewGroup) screen.findViewById(R.id.adv_pager)).getChildAt(0);
    }

    private int heatOf(int qid) {
        for (JsonElement video : backend.data().getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("VideoID").getAsInt() == qid) {
                return video.getAsJsonObject().get("Heat").getAsInt();
            }
        }
        // With -1 for a missing clip, the caller's wait for heat + 3 times out instead of passing.
        return -1;
    }

    private ActivityController<VideoPalyVoiceActivity> openDubbing() {
        // The screen below is built with an empty intent, so the title and id it needs come from
        // this call.
        VideoActivity.start("Colours Around Us", QID);
        Activity watch = open(VideoActivity.class, new Intent()).get();
        View start = watch.findViewById(R.id.other_start_learn);
        // The button is usable only once it is both enabled and has its listener.
        idleUntil(() -> start.isEnabled() && start.hasOnClickListeners());
        start.performClick();
        Intent next = shadowOf(watch).getNextStartedActivity();
        ActivityController<VideoPalyVoiceActivity> dubbing = open(VideoPalyVoiceActivity.class, next);
        ShadowLooper.idleMainLooper();
        return dubbing;
    }

    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // The controller is kept before setup, so tearDown destroys it even if setup fails
        // partway.
        opened.add(controller);
        return controller.setup();
    }

    /** Records sentence `index` with a voice for the given share of its length, then silence. */
    private View record(VideoPalyVoiceActivity dubbing, ViewPager pager, int index, double voiced) {
        // Moves to the page without animation; draining the looper lays it out, and its tag is
        // 1030 + index.
        pager.setCurrentItem(index, false);
        ShadowLooper.idleMainLooper();
        View page = pager.findViewWithTag(1030 + index);
        speak(page, index, voiced);
        return page;
    }

    /** Taps record on the page of sentence `index` and gives the microphone its voice. */
    private void speak(View page, int index, double voiced) {
        int[] millis = {1800, 1800, 2200};
        // Includes 3200 bytes, 100 ms, of silence beyond the sentence. For index 2 with 0.2
        // voiced, the array holds 73600 bytes, and 0.2 * 2200 * 16 = 7040 samples, 14080 bytes,
        // carry a 220 Hz tone at amplitude 8000; the rest stays zero.
        byte[] pcm = new byte[millis[index] * 32 + 3200];
        for (int i = 0; i < pcm.length / 2 && i < voiced * millis[index] * 16; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 220 * i / 16000));
            // Each sample is stored little-endian, low byte first.
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        micAt = 0;
        mic = pcm;
        // SPUtils keeps an earlier test's or recording's score, which would end the wait below at once.
        RecordAndEvalHelper.saveDubbingScore(QID, 1030 + index, -1);
        page.findViewById(R.id.iv_record).performClick();
        // First the recorder must have read the sentence's whole length, then the evaluation must
        // have saved a score.
        idleUntil(() -> micAt >= millis[index] * 32);
        idleUntil(() -> RecordAndEvalHelper.getDubbingScore(QID, 1030 + index) >= 0);
    }

    private static long subtitleThreads() {
        // Counts the live TimeTextThread instances among all threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof TimeTextThread).count();
    }

    private static void idleUntil(BooleanSupplier condition) {
        // At most 500 rounds of a 10 ms real sleep, about 5 s, each followed by draining the main
        // looper; the condition is checked once more after the loop.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static int colourOf(Spanned text, String word) {
        int at = text.toString().indexOf(word);
        // Reads the colour of the first span at the first character of the word's first
        // occurrence; throws if no colour span is there.
        return text.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // null when no toast has been shown; otherwise the first TextView of the toast's view,
        // found depth-first.
        return toast == null ? null : firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
