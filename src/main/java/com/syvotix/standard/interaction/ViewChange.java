package com.syvotix.standard.interaction;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.syvotix.base.config.ConfigsCommon;
import com.syvotix.standard.fp.Method;
import com.blankj.utilcode.util.LogUtils;

/**
 * Puts status views (loading, error and so on) over an area; the Adapter picks the view for each
 * int state code.
 */
public class ViewChange {
    private Adapter mAdapter;
    private ViewChange() {
    }

    /**
     * The adapter is not checked here; with a null adapter every showStatus call logs and returns.
     */
    public static ViewChange from(Adapter adapter) {
        ViewChange viewChange = new ViewChange();
        viewChange.mAdapter = adapter;
        return viewChange;
    }


    /**
     * Wrap an activity as UIChange area to show content, progress bar, error message and so on.
     * @param activity target will be wrapped as state change area
     * @return UIChange Holder to turn state
     */
    public Holder wrap(Activity activity) {
        // Status views go into the activity's content frame, over the layout set with
        // setContentView.
        ViewGroup wrapper = activity.findViewById(android.R.id.content);

        return new Holder(mAdapter, activity, wrapper);
    }

    /**
     * Swaps the view for a FrameLayout that holds it, so status views can be stacked over it
     * inside the same slot.
     */
    public Holder wrap(View view) {
        FrameLayout replaceView = new FrameLayout(view.getContext());

        // The frame takes the view's original layout params so it fills the same place; the view
        // then fills the frame.
        ViewGroup.LayoutParams originParams = view.getLayoutParams();
        if (null != originParams) {
            replaceView.setLayoutParams(originParams);
        }

        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup)view.getParent();
            // 位置要保持不变
            int index = parent.indexOfChild(view);
            // Removal must come first: addView below throws if the view still has a parent.
            // Without a parent the frame stays unattached and the caller must add getWrapper().
            parent.removeView(view);
            parent.addView(replaceView,index);
        }

        replaceView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        return new Holder(mAdapter, view.getContext(), replaceView);
    }


    /**
     * Wrap a view as UIChange area to show content, progress bar, error message and so on.
     * @param view target will be wrapped as state change area
     * @return UIChange Holder to turn state
     */
    public Holder cover(View view) {
        // Leaves the view in place and appends an empty frame as the parent's last child, using
        // the view's layout params; status views go into that frame.
        ViewParent container = view.getParent();

        if (container == null) {
            throw new RuntimeException("view has no parent to show UIChange as cover!");
        }

        FrameLayout replaceView = new FrameLayout(view.getContext());

        ViewGroup group = (ViewGroup) container;
        group.addView(replaceView, view.getLayoutParams());
        return new Holder(mAdapter, view.getContext(), replaceView);
    }

    /**
     * UIChange Holder
     */
    public static class Holder {
        private View mCurStatusView;
        private final ViewGroup mWrapper;
        private final Adapter mAdapter;
        private final Context mContext;
        private final SparseArray<View> mStatusViews = new SparseArray<>(4); //状态view作为缓存
        private Method mRetry; //重试方法，对应恢复界面
        private int curState;
        private Object mData;

        private Holder(Adapter adapter, Context context, ViewGroup wrapper) {
            mAdapter = adapter;
            mContext = context;
            mWrapper = wrapper;
        }

        public Holder withData(Object data) {
            mData = data;
            return this;
        }

        /**
         * Show new status by state code.
         * @param state the new status code
         */
        public void showStatus(int state) {
            // curState starts at 0, so showStatus(0) on a new holder returns here without asking
            // the adapter.
            if (curState == state) {
                return;
            }

            if (!validate()) {
                return;
            }

            View statusView = mStatusViews.get(state);

            // No cached view for this state: the current one is offered as convertView.
            if (statusView == null) {
                statusView = mCurStatusView;
            }

            try {
                statusView = mAdapter.getView(this, statusView, state);
                if (statusView == null) {
                    LogUtils.e(mAdapter.getClass().getName() + ".getView returns null");
                    return;
                }

                // Swap when the adapter returned another view or the view left the wrapper; the
                // old status view is removed first.
                if (statusView != mCurStatusView || mWrapper.indexOfChild(statusView) < 0) {
                    if (mCurStatusView != null) {
                        mWrapper.removeView(mCurStatusView);
                    }
                    // Maximum elevation on API 21+ keeps the status view drawn over siblings with
                    // their own elevation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        statusView.setElevation(Float.MAX_VALUE);

                    mWrapper.addView(statusView);

                    ViewGroup.LayoutParams params = statusView.getLayoutParams();
                    if (params != null) {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                } else if (mWrapper.indexOfChild(statusView) != mWrapper.getChildCount() - 1) {
                    statusView.bringToFront();
                }
                mCurStatusView = statusView;
                // If the adapter reused convertView, one view is cached under several states.
                mStatusViews.put(state, statusView);
                // Recorded once shown; if getView returns null or throws, a repeat call asks again.
                curState = state;

            } catch (Exception e) {
                // Test config rethrows; otherwise the error is only printed and curState keeps the
                // old value.
                if (ConfigsCommon.isOpenWhenTest()) {
                    throw e;
                } else {
                    e.printStackTrace();
                }
            }
        }

        private boolean validate() {
            if (mAdapter == null) {
                LogUtils.e("mAdapter is not specified.");
            }
            if (mContext == null) {
                LogUtils.e("mContext is null.");
            }
            if (mWrapper == null) {
                LogUtils.e("The mWrapper of loading status view is null.");
            }

            return mAdapter != null && mContext != null && mWrapper != null;
        }

        public Context getContext() {
            return mContext;
        }

        public ViewGroup getWrapper() {
            return mWrapper;
        }

        @SuppressWarnings("unchecked")
        public <T> T getData() {
            try {
                return (T) mData;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        public <P> Holder withAction(Method<P> retry) {
            mRetry = retry;

            return this;
        }

        @SuppressWarnings("unchecked")
        public <P> void run(P param) {
            if (mRetry != null)
                mRetry.invoke(param);
        }
    }


    /**
     * Adapter to get the layout for the status.
     */
    public interface Adapter {
        /**
         * Get the layout for the status. Just return the corresponding layout.
         *
         * @param holder     the UIChange holder to deal with the target to change.
         * @param convertView the recycled view
         * @param status     the status code
         * @return target layout
         */
        View getView(Holder holder, View convertView, int status);
    }
}
