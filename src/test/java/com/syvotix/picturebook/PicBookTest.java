/*
 * Drives the picture-book activities under Robolectric against a Backend on a free port, with a
 * token set and every MediaPlayer recorded and given a one-second clip that prepares at once
 * unless a test says otherwise. Tests open the book list or the main screen and follow the books
 * into the overview (PicBookPassActivity), the reader, the question screen and the answer record.
 * They seed records through post(), which sends the signed request the app sends. The overview's
 * controller is kept in passController so a test can pause and resume it after seeding, and the
 * rows then show the new progress. until polls real time and the main looper's virtual time
 * together, and several checks read the screens' private fields through ReflectionHelpers.
 */
package com.syvotix.picturebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ApiUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.syvotix.appentrance.export.ApiBootstrapper;
import com.syvotix.appentrance.pkg.AMain;
import com.syvotix.backend.Backend;
import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.base.util.event.EventUtil;
import com.syvotix.picturebook.pkg.AHomeList;
import com.syvotix.picturebook.pkg.thirdblood.distribution.RetailStoreIml;
import com.syvotix.picturebook.pkg.BookFinishBean;
import com.syvotix.picturebook.pkg.BookPicBean;
import com.syvotix.picturebook.pkg.PicBookPassActivity;
import com.syvotix.picturebook.pkg.R;
import com.syvotix.picturebook.pkg.firstblood.PicBookDetailsActvity;
import com.syvotix.picturebook.pkg.secondblood.AnswerRecordActvity;
import com.syvotix.picturebook.pkg.secondblood.QuestionGeadeActvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Picture books through their screens, against the backend stand-in: the list by theme, a book's
 * overview and its stages, reading, answering, the answer record, the report.
 */
@RunWith(RobolectricTestRunner.class)
public class PicBookTest {
    private Backend backend;
    /**
     * Filled by the create listener with the shadow of each MediaPlayer the screens make, in
     * creation order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Set by overview() and by tests that rebuild the overview, so its lifecycle can be driven
     * later.
     */
    private ActivityController<PicBookPassActivity> passController;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty("koala.backend", backend.origin());
        ConfigsForHttpretrofitSDK.setToken("reader-1");
        // Every source reports a 1000 ms duration and a 0 ms preparation delay, so an asynchronous
        // prepare completes as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Cleared so later classes do not pick up this run's closed backend address.
        System.clearProperty("koala.backend");
    }

    static void until(String what, BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 5 ms real sleep, each followed by 10 ms of looper time: about 2 s
        // real and 4 s virtual before failing with the message what.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(what, done.getAsBoolean());
    }

    static <T extends Activity> T opened(Class<T> type) {
        // Taken from the application rather than an activity, so a start from any screen is seen;
        // the intent is consumed.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A tap a second after the last: the stage rows take one tap a second. */
    static void tap(View view) {
        // Idling also runs whatever earlier steps posted before the tap lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The text of the latest toast (utilcode shows it in a view of its own). */
    static String toast() {
        // Idles first so a toast posted by the last tap has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return firstText(ShadowToast.getLatestToast().getView());
    }

    static String firstText(View view) {
        // Depth-first from the first child; the first TextView met wins, even if its text is
        // empty.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Seeds the user's records as the app would: one signed request through HttpUtil. */
    static void post(String action, String... keysAndValues) throws InterruptedException {
        HashMap<String, String> params = new HashMap<>();
        // Arguments alternate key and value, so an even count is expected.
        for (int i = 0; i < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
        // A one-element array, because the callback can change an array the method captured but
        // not a local variable.
        boolean[] ended = {false};
        // addSign adds the signature to the parameters; only onEnd is watched, and the parsed
        // BookFinishBean is not read.
        HttpUtil.postURLVest(action, (HashMap<String, String>) URLUtils.addSign(params), new CallBackForRetrofitChild<BookFinishBean>() {
            @Override
            protected void cantRequest(int... id) {
            }

            @Override
            protected void onEnd() {
                ended[0] = true;
            }
        });
        // Blocks until onEnd has run, so the record exists before any screen loads.
        until(action + " answered", () -> ended[0]);
    }

    static void swipe(View view, float fromX, float toX) {
        // Three events within 20 ms along y = 300: down at fromX, a move to the midpoint, up at
        // toX; 0.9 to 0.5 of the width is a leftward drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    /** The book list, its first theme's first book tapped: the overview of 小猫找妈妈. */
    private PicBookPassActivity overview() throws Exception {
        AHomeList list = Robolectric.buildActivity(AHomeList.class).setup().get();
        ViewPager pager = list.findViewById(R.id.viewPager);
        // Waits for the pager's first page to hold a grid with at least one book.
        until("themes shown", () -> pager.getAdapter() != null && pager.getChildCount() > 0
                && ((RecyclerView) pager.getChildAt(0)).getChildCount() > 0);
        ((RecyclerView) pager.getChildAt(0)).getChildAt(0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The overview is built from the intent the list started.
        passController = Robolectric.buildActivity(PicBookPassActivity.class, intent).setup();
        PicBookPassActivity pass = passController.get();
        // Row 0 has text once the stage list has been laid out.
        until("stages shown", () -> row(pass, 0).length() > 0);
        return pass;
    }

    static View rowView(PicBookPassActivity pass, int row) {
        // getChildAt gives the laid-out child at that index, or null before layout.
        return ((RecyclerView) pass.findViewById(R.id.recyclerView)).getChildAt(row);
    }

    static String row(PicBookPassActivity pass, int row) {
        View view = rowView(pass, row);
        // For example "Let’s Read 完成度0%": the stage title, a space, then its progress label.
        return view == null ? "" : text(view, R.id.title) + " " + text(view, R.id.tv_num_persent);
    }

    @Test
    public void themesBecomeTabsOfBookGrids() throws Exception {
        AHomeList list = Robolectric.buildActivity(AHomeList.class).setup().get();
        ViewPager pager = list.findViewById(R.id.viewPager);
        // Waits for all four themes to reach the pager adapter.
        until("themes shown", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        // the three series first, in their order, and every theme kept once
        assertEquals(List.of("主题单词系列", "语法系列", "课堂同步系列", "自然拼读系列"), titles);
        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        // The first theme holds two books.
        until("books shown", () -> grid.getChildCount() == 2);
        assertEquals("小猫找妈妈", text(grid.getChildAt(0), R.id.tv_name));
        assertEquals("初级", text(grid.getChildAt(0), R.id.tv_grade));

        // The fourth theme has no books.
        pager.setCurrentItem(3, false);
        until("the empty theme says so", () -> hasText(pager, "暂无绘本"));

        // The second book's intent carries the series name of its tab.
        grid.getChildAt(1).performClick();
        Intent book = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PicBookPassActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("主题单词系列", book.getStringExtra("seriesName"));
    }

    static boolean hasText(ViewPager pager, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView grid = (RecyclerView) pager.getChildAt(i);
            // An empty theme's grid shows a TextView as its first child in place of a book cell.
            if (grid.getChildCount() > 0 && grid.getChildAt(0) instanceof TextView
                    && text.equals(((TextView) grid.getChildAt(0)).getText().toString())) return true;
        }
        return false;
    }

    @Test
    public void overviewUnlocksStagesFromTheProgress() throws Exception {
        PicBookPassActivity pass = overview();
        assertEquals("The Kitten's Mum", text(pass.getWindow().getDecorView(), R.id.titleEn));
        assertEquals("主题单词系列", text(pass.getWindow().getDecorView(), R.id.seriesName));
        assertEquals("Let’s Read 完成度0%", row(pass, 0));
        String titleAudio = ((BookPicBean) pass.getIntent().getSerializableExtra("bean")).PNameAudio;
        assertTrue(titleAudio, titleAudio.endsWith("/title201.wav"));
        // The overview reads the title out: some player has the book's title audio as its source
        // and has started.
        until("title read out", () -> players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED
                && DataSource.toDataSource(titleAudio).equals(p.getDataSource())));

        tap(rowView(pass, 1));
        assertEquals("阅读完绘本才可解锁哦~", toast());

        // HaveRead 2 of the book's four pages gives 50%, still not enough to unlock the questions.
        post("AddAppPictureStatisticsDegree", "CatID", "201", "HaveRead", "2", "type", "1");
        // Pausing and resuming the overview makes its rows show the newly seeded progress.
        passController.pause().resume();
        until("half read", () -> row(pass, 0).equals("Let’s Read 完成度50%"));
        tap(rowView(pass, 1));
        assertEquals("阅读完绘本才可解锁哦~", toast());

        // With all four pages read, reading shows 100% and the questions unlock at 0%, while the
        // report stays locked.
        post("AddAppPictureStatisticsDegree", "CatID", "201", "HaveRead", "4", "type", "1");
        passController.pause().resume();
        until("read through", () -> row(pass, 0).equals("Let’s Read 完成度100%") && row(pass, 1).equals("Get It 正确率0%"));
        tap(rowView(pass, 2));
        assertEquals("请先解锁上个模块哦~", toast());
        tap(rowView(pass, 1));
        // With no answers yet, the second row opens the question screen.
        opened(QuestionGeadeActvity.class);

        // One correct answer seeded: the report row then shows a score of 33.
        post("QuestionRecord", "Json", "[{\"CatID\":201,\"rcid\":2011,\"Answer\":1,\"isTrue\":true}]", "CorrectNum", "1");
        passController.pause().resume();
        until("answers started", () -> row(pass, 2).equals("My Report 33分"));
        tap(rowView(pass, 1));
        // Once answers exist, the same row opens the answer record instead.
        opened(AnswerRecordActvity.class);
    }

    @Test
    public void readingTurnsPagesWithNarrationAndSavesTheProgress() throws Exception {
        PicBookPassActivity pass = overview();
        until("pages loaded", () -> {
            // The click repeats each round because the reader opens only once the book's pages
            // have loaded; peekNextStartedActivity leaves the intent for opened() to take.
            rowView(pass, 0).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        PicBookDetailsActvity reader = opened(PicBookDetailsActvity.class);
        until("first page narrated", () -> reader.flipView != null && reader.flipView.getSelectedView() != null
                && text(reader.flipView.getSelectedView(), R.id.tv_words).equals("A little white kitten is alone at home."));

        View page = reader.flipView.getSelectedView();
        // The language button reveals the Chinese line for the page.
        page.findViewById(R.id.iv_lanague).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_words_chinese).getVisibility());
        assertEquals("一只小白猫独自在家。", text(page, R.id.tv_words_chinese));

        int width = reader.flipView.getWidth();
        // A drag from 90% to 50% of the width turns forward; from 10% to 50% turns back.
        swipe(reader.flipView, width * 0.9f, width * 0.5f);
        until("second page narrated", () -> text(reader.flipView.getSelectedView(), R.id.tv_words).startsWith("She looks"));
        swipe(reader.flipView, width * 0.1f, width * 0.5f);
        until("back on the first", () -> text(reader.flipView.getSelectedView(), R.id.tv_words).startsWith("A little"));
        // Two more forward turns reach the last page.
        swipe(reader.flipView, width * 0.9f, width * 0.5f);
        swipe(reader.flipView, width * 0.9f, width * 0.5f);
        until("last page narrated", () -> text(reader.flipView.getSelectedView(), R.id.tv_words).startsWith("Mum is"));

        // Lets the delayed end-of-book step run after the last page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // every page read once, the first (empty) one included: 4 of 4
        until("read again offered", () -> reader.findViewById(R.id.iv_read_again) != null);
        until("progress saved", () -> row(pass, 0).equals("Let’s Read 完成度100%"));
        // The read pages are kept as a JSON array under the book's key; page "2" must be in it.
        String readPages = SPStaticUtils.getString("ALEADY_READED_PAGE:id=201");
        assertTrue(readPages, readPages.startsWith("[") && readPages.contains("\"2\""));
    }

    @Test
    public void answeringMarksTheOptionsAndShowsTheCorrectRate() throws Exception {
        post("AddAppPictureStatisticsDegree", "CatID", "201", "HaveRead", "4", "type", "1");
        PicBookPassActivity pass = overview();
        until("questions unlocked", () -> row(pass, 1).equals("Get It 正确率0%"));
        until("questions loaded", () -> {
            rowView(pass, 1).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        QuestionGeadeActvity questions = opened(QuestionGeadeActvity.class);
        // Option indexes tapped for questions 1, 2 and 3.
        int[] picks = {0, 0, 2};
        for (int q = 0; q < picks.length; q++) {
            // A copy of q that the lambdas can capture.
            int question = q;
            until("question " + (q + 1), () -> questions.flipView != null
                    && text(questions.flipView.getSelectedView(), R.id.tv_size).equals((question + 1) + "/3"));
            RecyclerView options = questions.flipView.getSelectedView().findViewById(R.id.recycle_view);
            until("options shown", () -> options.getChildCount() == 3);
            options.getChildAt(picks[q]).performClick();
            View chosen = questions.flipView.getSelectedView();
            until("marked", () -> {
                // Looked up again on each poll, since the option's view may be rebound after the
                // tap.
                View option = ((RecyclerView) chosen.findViewById(R.id.recycle_view)).getChildAt(picks[question]);
                return option != null && option.findViewById(R.id.iv_true_or_false).getVisibility() == View.VISIBLE;
            });
            // Lets the screen's delayed move to the next question run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        // right, wrong, right: 2 of 3
        until("finish shown", () -> questions.findViewById(R.id.tv_score) != null);
        // 2 of 3 shows as 66%, cut down rather than rounded to 67%.
        assertEquals("66%\n正确率", text(questions.getWindow().getDecorView(), R.id.tv_score));
        until("rate shown on the overview", () -> row(pass, 1).equals("Get It 正确率66%"));
    }

    @Test
    public void theAnswerRecordShowsTheUsersAnswers() throws Exception {
        // One wrong answer seeded for question 2011.
        post("QuestionRecord", "Json", "[{\"CatID\":201,\"rcid\":2011,\"Answer\":2,\"isTrue\":false}]", "CorrectNum", "0");
        PicBookPassActivity pass = overview();
        // the overview opens the record with whatever answers it holds, so wait for them first
        until("answers loaded", () -> !((List<?>) ReflectionHelpers.getField(pass, "mQuesDetails")).isEmpty());
        // Repeated clicks as in the reading test, until the record screen starts.
        until("record opened", () -> {
            rowView(pass, 1).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        AnswerRecordActvity record = opened(AnswerRecordActvity.class);
        until("first question", () -> record.flipView != null && record.flipView.getSelectedView() != null);
        RecyclerView options = record.flipView.getSelectedView().findViewById(R.id.recycle_view);
        until("options shown", () -> options.getChildCount() == 3);
        // the key (A) marked right, the user's B marked wrong, C plain
        assertEquals(View.VISIBLE, options.getChildAt(0).findViewById(R.id.iv_true_or_false).getVisibility());
        assertEquals(View.VISIBLE, options.getChildAt(1).findViewById(R.id.iv_true_or_false).getVisibility());
        assertEquals(View.INVISIBLE, options.getChildAt(2).findViewById(R.id.iv_true_or_false).getVisibility());
    }

    @Test
    public void homeSectionShowsTheBooksAndOpensThem() throws Exception {
        Activity main = Robolectric.buildActivity(AMain.class).setup().get();
        View[] section = {null};
        // section is assigned inside the condition so the found view is kept after the wait; the
        // home tab lists three books.
        until("picture books on the home tab", () -> (section[0] = titled(main.getWindow().getDecorView(), "绘本阅读")) != null
                && ((RecyclerView) section[0].findViewById(R.id.recycleview)).getChildCount() == 3);
        RecyclerView grid = section[0].findViewById(R.id.recycleview);
        assertEquals("小猫找妈妈", text(grid.getChildAt(0), R.id.tv_name));
        grid.getChildAt(0).performClick();
        PicBookPassActivity pass = opened(PicBookPassActivity.class);
        BookPicBean book = (BookPicBean) pass.getIntent().getSerializableExtra("bean");
        // Audio and background addresses are built on the backend's origin.
        assertTrue(book.PNameAudio, book.PNameAudio.startsWith(backend.origin() + "/") && book.PNameAudio.endsWith("/title201.wav"));
        assertTrue(book.getCBackgroundImg(), book.getCBackgroundImg().startsWith(backend.origin() + "/"));
        // cdivide opens the full book list.
        section[0].findViewById(R.id.cdivide).performClick();
        opened(AHomeList.class);
    }

    /** The home section whose header says title: the title's row's parent. */
    static View titled(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            // The header text sits in a row whose parent is the section, hence two levels up.
            return (View) view.getParent().getParent();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = titled(((ViewGroup) view).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    /** The report of 小猫找妈妈 after one answer of three right, from the overview's third stage. */
    private View report(PicBookPassActivity pass) throws Exception {
        until("report unlocked", () -> row(pass, 2).equals("My Report 33分"));
        tap(rowView(pass, 2));
        // The report is a PopupWindow, so it is taken from the application's shadow rather than
        // from a started screen.
        PopupWindow report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("report shown", report);
        View view = report.getContentView();
        until("report filled", () -> text(view, R.id.tv_score).equals("33分"));
        return view;
    }

    @Test
    public void theReportSharesItsPoster() throws Exception {
        // Installs a package with this name so the share button has an installed app to target.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // Runs the bootstrapper's set-up for a user who has given consent before sharing is tried.
        ApiUtils.getApi(ApiBootstrapper.class).initWithPrivacy();
        post("QuestionRecord", "Json", "[{\"CatID\":201,\"rcid\":2011,\"Answer\":1,\"isTrue\":true}]", "CorrectNum", "1");
        PicBookPassActivity pass = overview();
        // sharing waits for the poster to reach the report, so wait for it too
        boolean[] posterDelivered = {false};
        // Sets the flag when the report's poster event is posted.
        EventUtil.getInstance().observe(RetailStoreIml.GetPosterPopupByType, pass, poster -> posterDelivered[0] = true);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Printed lines go to a UTF-8 buffer so they can be searched while the test runs.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            View report = report(pass);
            assertEquals("Student", text(report, R.id.tv_name));
            assertEquals("已有0人参与绘本阅读", text(report, R.id.tv_publishNum));
            // Needs both a 200 answer to the poster request in the printed lines and the poster
            // event.
            until("poster made", () -> log.toString().contains("GetPosterPopupByKoala -> 200") && posterDelivered[0]);
            report.findViewById(R.id.iv_wechat).performClick();
            // The share counts once a printed body shows Shares set to 1.
            until("share counted", () -> log.toString().contains("\"Shares\":1"));
        } finally {
            // Restored even when an assertion fails, so later tests print normally.
            System.setOut(out);
        }
        // The share intent goes to the installed package.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
    }

    @Test
    public void readingsAreCountedForTheReport() throws Exception {
        post("QuestionRecord", "Json", "[{\"CatID\":201,\"rcid\":2011,\"Answer\":1,\"isTrue\":true}]", "CorrectNum", "1");
        PicBookPassActivity pass = overview();
        // Waits on the overview's private page list so the reading row opens the reader.
        until("pages loaded", () -> !((List<?>) ReflectionHelpers.getField(pass, "mBookDetails")).isEmpty());
        for (int i = 0; i < 2; i++) {
            tap(rowView(pass, 0));
            opened(PicBookDetailsActvity.class);
        }
        View report = report(pass);
        // The report counts both readings; the participant count is 1 here, 0 in the share test.
        assertEquals("2次", text(report, R.id.tv_bookRead));
        assertEquals("已有1人参与绘本阅读", text(report, R.id.tv_publishNum));
    }

    /** A book whose only page is its empty title page, then one with no pages at all. */
    @Test
    public void aBookWithoutPagesOpensAndReportsAndAsksToRetryReading() throws Exception {
        // The backend's data is changed in place; removing from index 1 leaves only the first
        // page.
        JsonArray pages = backend.data().getAsJsonObject("picturebook").getAsJsonObject("pages").getAsJsonArray("201");
        while (pages.size() > 1) pages.remove(1);
        post("QuestionRecord", "Json", "[{\"CatID\":201,\"rcid\":2011,\"Answer\":1,\"isTrue\":true}]", "CorrectNum", "1");
        PicBookPassActivity pass = overview();
        until("pages loaded", () -> !((List<?>) ReflectionHelpers.getField(pass, "mBookDetails")).isEmpty());
        tap(rowView(pass, 0));
        opened(PicBookDetailsActvity.class);
        // the reader sets its pages up 300 ms after it opens, the empty one dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // Book 201 now has no pages for an overview built from here on.
        pages.remove(0);
        // A new overview with the same intent, kept in passController.
        passController = Robolectric.buildActivity(PicBookPassActivity.class, pass.getIntent()).setup();
        PicBookPassActivity empty = passController.get();
        // The report still opens from the seeded answer even with no pages.
        assertEquals("33分", text(report(empty), R.id.tv_score));
        // The null check comes first because toast() dereferences the latest toast.
        until("no pages, says the overview", () -> ShadowToast.getLatestToast() != null && "暂无数据".equals(toast()));
        tap(rowView(empty, 0));
        assertEquals("请稍后重试", toast());
        // Tapping reading with no pages starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static ShadowMediaPlayer.State audio(Activity screen) {
        MediaPlayer player = ReflectionHelpers.getField(screen, "mPlayer");
        // mPlayer is the screen's private player; null is returned until the screen makes one.
        return player == null ? null : shadowOf(player).getState();
    }

    /** From now on a start in a wrong state puts the screen's player in its error state, as on a device. */
    static void strict(Activity screen) {
        // EMULATE makes a call in a wrong state move the player to ERROR instead of throwing, so a
        // start before preparation ends shows up in later state checks.
        shadowOf((MediaPlayer) ReflectionHelpers.getField(screen, "mPlayer")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    /** The screen's audio prepared and playing, the user pauses it, the screen pauses and resumes. */
    static void pausedByTheUser(ActivityController<? extends Activity> screen, View play) {
        // Finishing preparation by hand: a screen that was asked to play while preparing must now
        // start.
        shadowOf((MediaPlayer) ReflectionHelpers.getField(screen.get(), "mPlayer")).invokePreparedListener();
        assertEquals(ShadowMediaPlayer.State.STARTED, audio(screen.get()));
        // The same button now pauses.
        play.performClick();
        // Pausing and resuming the screen must leave the user's pause in place.
        screen.pause().resume();
        assertEquals("paused by the user, not restarted", ShadowMediaPlayer.State.PAUSED, audio(screen.get()));
    }

    /** Play taps and returns to a screen while the book's audio prepares, or after the user paused it. */
    @Test
    public void bookAudioStartsOnlyOncePreparedAndAsked() throws Exception {
        // the book's files on the stand-in prepare until the test says so, the app's sounds at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000,
                ReflectionHelpers.<String>getField(source, "dataSource").startsWith(backend.origin()) ? -1 : 0));
        // A bare bean with just an id and a name, built directly rather than from the list.
        BookPicBean book = new BookPicBean();
        book.ID = 201;
        book.PName = "小猫找妈妈";

        ActivityController<PicBookDetailsActvity> reading = Robolectric.buildActivity(PicBookDetailsActvity.class, new Intent().putExtra("BookBean", book)).setup();
        PicBookDetailsActvity reader = reading.get();
        // A preparation delay of -1 keeps backend audio in PREPARING until invokePreparedListener
        // is called.
        until("narration preparing", () -> audio(reader) == ShadowMediaPlayer.State.PREPARING);
        strict(reader);
        View playPage = reader.flipView.getSelectedView().findViewById(R.id.iv_play_buttom);
        // A tap while preparing must not start the player, which under EMULATE would move it to
        // ERROR.
        playPage.performClick();
        assertEquals(ShadowMediaPlayer.State.PREPARING, audio(reader));
        pausedByTheUser(reading, playPage);

        ActivityController<QuestionGeadeActvity> controller = Robolectric.buildActivity(QuestionGeadeActvity.class, new Intent().putExtra("BookBean", book)).setup();
        QuestionGeadeActvity questions = controller.get();
        // The question screen plays its intro first; its question audio from the backend then
        // waits in PREPARING.
        until("question audio preparing after the intro", () -> audio(questions) == ShadowMediaPlayer.State.PREPARING);
        strict(questions);
        View play = questions.flipView.getSelectedView().findViewById(R.id.iv_paly_btn);
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PREPARING, audio(questions));
        pausedByTheUser(controller, play);

        // The record gets the question data that the question screen loaded.
        Intent withAnswers = new Intent().putExtra("BookBean", book).putExtra("bean", ReflectionHelpers.<ArrayList<?>>getField(questions, "mDatas"));
        // Stopped after start so EMULATE is set before resume, which is where returning to the
        // screen could start playback.
        ActivityController<AnswerRecordActvity> record = Robolectric.buildActivity(AnswerRecordActvity.class, withAnswers).create().start();
        strict(record.get());
        record.postCreate(null).resume().visible();
        // Resuming while preparing leaves the player in PREPARING rather than in ERROR from an
        // early start.
        assertEquals(ShadowMediaPlayer.State.PREPARING, audio(record.get()));
    }
}
