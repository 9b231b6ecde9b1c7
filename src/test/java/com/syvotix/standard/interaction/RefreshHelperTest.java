package com.syvotix.standard.interaction;

import static org.junit.Assert.assertSame;

import android.content.Context;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's default header and footer: the refresh layout adds the view getView() gives and asks
 * for it again to measure and lay it out (the layout is not attached here: this build of the
 * library needs the support library's design classes once attached).
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshHelperTest {
    @Test
    public void headerAndFooterAreTheViewsTheLayoutHolds() {
        Context context = RuntimeEnvironment.getApplication();
        RefreshHelper.getInstance();
        SmartRefreshLayout layout = new SmartRefreshLayout(context);
        DefaultRefreshHeaderCreator headers = ReflectionHelpers.getStaticField(SmartRefreshLayout.class, "sHeaderCreator");
        DefaultRefreshFooterCreator footers = ReflectionHelpers.getStaticField(SmartRefreshLayout.class, "sFooterCreator");
        layout.setRefreshHeader(headers.createRefreshHeader(context, layout));
        layout.setRefreshFooter(footers.createRefreshFooter(context, layout));
        assertSame(layout, layout.getRefreshHeader().getView().getParent());
        assertSame(layout, layout.getRefreshFooter().getView().getParent());
    }
}
