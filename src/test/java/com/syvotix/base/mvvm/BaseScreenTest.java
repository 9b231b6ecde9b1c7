/*
 * Screen is a small BaseVAChild whose hooks append to calls, so the tests can read the order in
 * which the base class calls them and which load-state calls reach the activity. findText searches
 * the view tree for the title text. The first test checks that the layout comes first and initView
 * then doBusiness last, and where the content and the title bar end up. The second checks that the
 * view model is the one the activity's ViewModelProvider holds, and that its load-state calls
 * reach the screen in order.
 */
package com.syvotix.base.mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.syvotix.base.mvvm.extension.BaseVAChild;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules every screen stands on: BaseVAChild's set-up order, its view model, and the load
 * states a view model reports.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {
    public static class ScreenVM extends BaseVM {
        public ScreenVM(@NonNull Application application) {
            super(application);
        }
    }

    /**
     * appentrance_item_tab serves as a small layout with an icon view; the load-state hooks record
     * their argument so the view model's reports can be read back.
     */
    public static class Screen extends BaseVAChild<ScreenVM> {
        final List<String> calls = new ArrayList<>();
        View contentSeen;
        CharSequence titleSeen;

        @Override
        protected String getTitleCus() {
            return "标题";
        }

        @Override
        public int getLayoutId() {
            calls.add("layout");
            return R.layout.appentrance_item_tab;
        }

        @Override
        public void initView(Bundle savedInstanceState, View contentView) {
            calls.add("initView");
            contentSeen = contentView;
            // The title bar is searched inside initView, so the base class must already have added
            // the title view showing getTitleCus by then.
            titleSeen = findText(findViewById(R.id.titlebar), "标题");
        }

        @Override
        public void doBusiness() {
            calls.add("doBusiness");
        }

        @Override
        public void onDebouncingClick(View v) {
        }

        @Override
        public void loading(String msg) {
            calls.add("loading:" + msg);
        }

        @Override
        public void loadedData() {
            calls.add("loadedData");
        }

        @Override
        public void loadedErr(String msg) {
            calls.add("loadedErr:" + msg);
        }

        @Override
        public void loadedNull(String msg) {
            calls.add("loadedNull:" + msg);
        }

        /**
         * Gives the test the view model the base class created.
         */
        ScreenVM vm() {
            return getModelDefaultOfA();
        }
    }

    /**
     * Searches depth first and returns the text of the first TextView whose text equals the
     * argument, or null when none does; the view itself is checked before its children.
     */
    private static CharSequence findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return ((TextView) view).getText();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CharSequence found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void setUpRunsLayoutTitleInitViewThenDoBusiness() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Only the first entry and the last two are checked, so other recorded calls in between do
        // not break the test.
        assertEquals("layout", screen.calls.get(0));
        assertEquals(List.of("initView", "doBusiness"), screen.calls.subList(screen.calls.size() - 2, screen.calls.size()));
        assertEquals("标题", String.valueOf(screen.titleSeen));
        ViewGroup container = screen.findViewById(R.id.container);
        // The container must hold exactly one child, the inflated layout, which is recognised by
        // its icon.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0).findViewById(R.id.icon) != null);
        // A shared root view shows that the content and the title bar sit in one view hierarchy.
        assertSame(screen.findViewById(R.id.titlebar).getRootView(), screen.contentSeen.getRootView());
    }

    @Test
    public void viewModelIsTheActivitysOwnAndReportsToIt() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ScreenVM vm = screen.vm();
        // A new ViewModelProvider on the same activity returns the instance it already holds, so
        // assertSame shows the model is scoped to this activity.
        assertSame(new ViewModelProvider(screen).get(ScreenVM.class), vm);
        vm.loading();
        vm.loadedData();
        vm.loadedNull("空");
        vm.loadedErr("网络错误");
        // loading() without an argument reaches the screen as loading(null), which gives
        // "loading:null".
        assertEquals(List.of("loading:null", "loadedData", "loadedNull:空", "loadedErr:网络错误"),
                screen.calls.subList(screen.calls.size() - 4, screen.calls.size()));
    }
}
