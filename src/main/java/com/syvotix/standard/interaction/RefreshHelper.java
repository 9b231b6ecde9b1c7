/*
 * Wraps any view in a SmartRefreshLayout for pull-to-refresh and load-more. A static block
 * installs process-wide SmartRefreshLayout defaults when this class initializes: an initializer
 * for colors and auto load-more, plus header and footer factories that return plain text views.
 * add puts a wrapper in the host's place in its parent. It attaches a listener that shows a toast
 * and finishes each refresh or load-more at once.
 */
package com.syvotix.standard.interaction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class RefreshHelper {
    private RefreshHelper() {
    }

    /**
     * The JVM initializes Inner only on first access to HELPER, so the single instance is created
     * lazily, and class initialization ensures one instance across threads.
     */
    private static class Inner {
        private static final RefreshHelper HELPER = new RefreshHelper();
    }

    public static RefreshHelper getInstance() {
        return RefreshHelper.Inner.HELPER;
    }

    static {
        // Runs when RefreshHelper initializes, that is on the first getInstance call, before add
        // can build a wrapper. These setters are static on SmartRefreshLayout, so they also apply
        // to every SmartRefreshLayout created later in the process.
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                // The header and footer below ignore these colors, since their setPrimaryColors do
                // nothing.
                layout.setPrimaryColors(Color.WHITE, Color.GREEN);
                // Load-more then starts only from a user drag, not on reaching the end of the
                // list.
                layout.setEnableAutoLoadMore(false);
            }
        });
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull final Context context, @NonNull RefreshLayout layout) {
                // Each layout gets its own header object, holding its own TextView.
                return new RefreshHeader() {
                    private TextView tv;

                    @Override
                    public void setPrimaryColors(@ColorInt int... colors) {

                    }

                    @NonNull
                    @Override
                    public View getView() {
                        // Built on the first call and returned after: the layout adds, measures
                        // and lays out the view this returns, so it must be one view.
                        if (tv == null) {
                            tv = new TextView(context);
                            tv.setTextColor(Color.BLUE);
                            tv.setText("头");
                        }
                        return tv;
                    }

                    @SuppressLint("WrongConstant")
                    @NonNull
                    @Override
                    public SpinnerStyle getSpinnerStyle() {
                        // Translate: the header moves with the content as it is pulled down.
                        return SpinnerStyle.Translate;
                    }

                    @Override
                    public boolean isSupportHorizontalDrag() {
                        return false;
                    }

                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
                    }

                    @Override
                    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

                    }

                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
                    }

                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
                    }

                    @Override
                    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
                    }

                    @Override
                    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
                        // The return value is the delay in milliseconds before the layout closes;
                        // 0 closes it at once.
                        return 0;
                    }

                    @Override
                    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                    }
                };
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull final Context context, @NonNull RefreshLayout layout) {
                // Built per layout like the header, with its own TextView.
                return new RefreshFooter() {
                    private TextView tv;

                    @NonNull
                    @Override
                    public View getView() {
                        // One view, as for the header.
                        if (tv == null) {
                            tv = new TextView(context);
                            tv.setTextColor(Color.BLUE);
                            tv.setText("脚");
                        }
                        return tv;
                    }

                    @SuppressLint("WrongConstant")
                    @NonNull
                    @Override
                    public SpinnerStyle getSpinnerStyle() {
                        // FixedBehind: the footer stays fixed behind the content, which slides up
                        // to reveal it.
                        return SpinnerStyle.FixedBehind;
                    }

                    @Override
                    public void setPrimaryColors(@ColorInt int... colors) {

                    }

                    @Override
                    public boolean isSupportHorizontalDrag() {
                        return false;
                    }

                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
                    }

                    @Override
                    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

                    }

                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
                    }

                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
                    }

                    @Override
                    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
                    }

                    @Override
                    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
                        return 0;
                    }

                    @Override
                    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                    }

                    @Override
                    public boolean setNoMoreData(boolean hasNoMoreData) {

                        // Returning false tells the layout that this footer does not handle the
                        // no-more-data state.
                        return false;
                    }
                };
            }
        });
    }


    /**
     * Each call adds another wrapper, so calling twice on the same host nests two refresh layouts.
     */
    public void add(final View host) {
        SmartRefreshLayout wrapper = new SmartRefreshLayout(host.getContext());
        if (host.getLayoutParams() != null) {
            // The wrapper takes the host's layout params to fill the slot the host had. The host
            // then gets new match-parent params below.
            wrapper.setLayoutParams(host.getLayoutParams());
        }
        // The parent is cast to ViewGroup. Removing the host and adding the wrapper at the saved
        // index keeps sibling order. The host must be detached first, or the wrapper's addView
        // throws IllegalStateException.
        if (host.getParent() != null) {
            ViewGroup vg = (ViewGroup) host.getParent();
            int index = vg.indexOfChild(host);
            vg.removeView(host);
            vg.addView(wrapper, index);
        }
        wrapper.addView(host, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        wrapper.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ToastUtils.showLong("onLoadMore");
                // Finishes at once, with success; nothing is loaded here.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ToastUtils.showLong("onRefresh");
                // Finishes at once, with success, so the header closes after the toast appears.
                refreshLayout.finishRefresh();
            }
        });
    }
}
