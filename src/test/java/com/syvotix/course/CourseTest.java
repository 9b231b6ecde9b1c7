/*
 * Before each test, AMain is opened, the tab item holding the text 课程 is clicked, and the looper
 * is idled so the fragment transaction commits. Then the course fragment's rv list is read. The
 * page's five items are checked by position: section titles at 0 and 3, and the elective grid at
 * 4. The second test opens each section title's popup and closes it once with its confirm button
 * and once with back.
 */
package com.syvotix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.appentrance.pkg.AMain;
import com.syvotix.course.pkg.FCourse;
import com.syvotix.course.pkg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The course tab of the main screen: its page and the explanation popups of its section titles.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    private AMain main;
    private RecyclerView list;

    @Before
    public void startMainScreen() {
        main = Robolectric.buildActivity(AMain.class).setup().get();
        ArrayList<View> tabs = new ArrayList<>();
        // findViewsWithText matches the text view itself, so the click goes to its parent, the tab
        // item; get(0) throws when no view carries that text.
        main.findViewById(com.syvotix.appentrance.pkg.R.id.tabs).findViewsWithText(tabs, "课程", View.FIND_VIEWS_WITH_TEXT);
        ((View) tabs.get(0).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        // requireView throws if the fragment has no view yet, which is why the looper is idled
        // first.
        list = main.getSupportFragmentManager().findFragmentByTag(FCourse.class.toString()).requireView().findViewById(R.id.rv);
    }

    private View item(int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // this only works for items on screen, here 0 to 4.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void courseTabShowsSectionsPicturesAndTheElectiveGrid() {
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("主修课", ((TextView) item(0)).getText().toString());
        assertEquals("辅修课", ((TextView) item(3)).getText().toString());
        RecyclerView grid = item(4).findViewById(R.id.rv_videos);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Two columns for four covers, which makes two rows.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        TextView firstCover = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        assertEquals("培养语言敏感度", firstCover.getText().toString());
    }

    @Test
    public void sectionTitleOpensItsExplanationUntilClosed() {
        item(0).performClick();
        TextView explanation = main.findViewById(R.id.tv_content);
        assertTrue(explanation.getText().toString().startsWith("  三大系列主修课程"));
        // The explanation popup shows only its confirm button; cancel is GONE.
        assertEquals(View.GONE, main.findViewById(R.id.tv_cancel).getVisibility());
        main.findViewById(R.id.tv_confirm).performClick();
        // After confirm, the popup's views are gone from the activity, so the lookup returns null.
        assertNull(main.findViewById(R.id.tv_content));

        item(3).performClick();
        assertTrue(((TextView) main.findViewById(R.id.tv_content)).getText().toString().contains("辅修课程"));
        main.getOnBackPressedDispatcher().onBackPressed();
        assertNull(main.findViewById(R.id.tv_content));
        // Back closes the popup without finishing AMain.
        assertFalse(main.isFinishing());
    }
}
