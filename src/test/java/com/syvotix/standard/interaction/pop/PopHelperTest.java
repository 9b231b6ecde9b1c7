/*
 * Opens popups through the PopHelper singleton over a real AMain activity and counts the content
 * frame's children to see each popup added and removed. A confirm popup ignores Back and closes
 * when dismissed by the id centerConfirm returned or when its confirm button is tapped, which runs
 * the callback. The input popup runs its dismiss action when it is closed.
 */
package com.syvotix.standard.interaction.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.appentrance.pkg.AMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PopHelperTest {
    @Test
    public void popupStaysOnBackUntilDismissedByItsIdOrConfirmed() {
        AMain main = Robolectric.buildActivity(AMain.class).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        // This is the baseline, and each open popup adds exactly one child to the content frame.
        int screens = content.getChildCount();
        // It is a one-element array so the lambdas can set it, since they may only capture
        // effectively final locals.
        boolean[] confirmed = {false};

        String popId = PopHelper.getInstance().centerConfirm(0, "提示", "你确定要退出该账号吗？", "取消", "确定",
                () -> confirmed[0] = true, 0);
        assertEquals(screens + 1, content.getChildCount());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(screens + 1, content.getChildCount());
        PopHelper.getInstance().dismiss(popId);
        assertEquals(screens, content.getChildCount());
        // Dismissing by id must not count as confirming.
        assertFalse(confirmed[0]);

        PopHelper.getInstance().centerConfirm(0, "提示", "你确定要退出该账号吗？", "取消", "确定",
                () -> confirmed[0] = true, 0);
        ArrayList<View> texts = new ArrayList<>();
        // findViewsWithText matches any text that contains the label, and the message contains it
        // too, so the loop clicks only a view whose whole text equals the label.
        content.findViewsWithText(texts, "确定", View.FIND_VIEWS_WITH_TEXT);
        for (View text : texts) {
            if ("确定".equals(((TextView) text).getText().toString())) text.performClick();
        }
        assertTrue(confirmed[0]);
        assertEquals(screens, content.getChildCount());

        // the input dialog runs the caller's dismiss action when it is closed
        boolean[] closed = {false};
        popId = PopHelper.getInstance().centerConfirmInput("修改昵称", "", "", "", null, () -> closed[0] = true, 0);
        PopHelper.getInstance().dismiss(popId);
        assertTrue(closed[0]);
    }
}
