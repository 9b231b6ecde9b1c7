package com.lxj.xpopup.core;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Stand-in for XPopup's popup base (the library can't be had here): a layer over the current
 * activity's content (android.R.id.content) that holds the popup's content box, dims what lies
 * below unless told not to, and closes on back press or a touch outside the box when allowed.
 * Subclasses place the box.
 */
public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW = 0x7F000000;
    public PopupInfo popupInfo = new PopupInfo();
    private final FrameLayout mContentView;
    private View mImplView;
    private OnBackPressedCallback mBackCallback;

    public BasePopupView(@NonNull Context context) {
        super(context);
        mContentView = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                if (popupInfo.maxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > popupInfo.maxWidth) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(popupInfo.maxWidth, MeasureSpec.getMode(widthMeasureSpec));
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        addView(mContentView);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Runs once, when the content exists and before the popup first shows.
     */
    protected void onCreate() {
    }

    /**
     * The view inside the content box: getImplLayoutId() inflated.
     */
    protected View createImplView(ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), parent, false);
    }

    /**
     * Where the content box goes in parent, the activity's content.
     */
    protected abstract LayoutParams createContentParams(ViewGroup parent);

    public View getPopupContentView() {
        return mContentView;
    }

    public View getPopupImplView() {
        return mImplView;
    }

    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (mImplView == null) {
            mImplView = createImplView(mContentView);
            mContentView.addView(mImplView);
            onCreate();
            if (callback != null) callback.onCreated(this);
        }
        if (callback != null) callback.beforeShow(this);
        Activity activity = ActivityUtils.getActivityByContext(getContext());
        ViewGroup parent = activity.findViewById(android.R.id.content);
        mContentView.setLayoutParams(createContentParams(parent));
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int duration = XPopup.getAnimationDuration();
        if (popupInfo.hasShadowBg) {
            ObjectAnimator.ofArgb(this, "backgroundColor", Color.TRANSPARENT, SHADOW).setDuration(duration).start();
        }
        if (popupInfo.popupAnimation == PopupAnimation.TranslateFromTop) {
            mContentView.setTranslationY(-parent.getHeight());
            mContentView.animate().translationY(0).setDuration(duration).start();
        }
        if (activity instanceof ComponentActivity) {
            mBackCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    XPopupCallback callback = popupInfo.xPopupCallback;
                    boolean kept = callback != null && callback.onBackPressed(BasePopupView.this);
                    if (!kept && popupInfo.dismissOnBackPressed) {
                        dismiss();
                    }
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(mBackCallback);
        }
        if (callback != null) callback.onShow(this);
        return this;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (callback != null) callback.beforeDismiss(this);
        if (mBackCallback != null) {
            mBackCallback.remove();
            mBackCallback = null;
        }
        parent.removeView(this);
        if (callback != null) callback.onDismiss(this);
    }

    /**
     * Closes the soft keyboard first, then the popup.
     */
    public void smartDismiss() {
        KeyboardUtils.hideSoftInput(this);
        dismiss();
    }

    /**
     * The layer takes every touch the content box leaves, so the screen below gets none; a tap
     * outside the box closes the popup when allowed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) {
            Rect box = new Rect();
            mContentView.getHitRect(box);
            if (!box.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }
}
