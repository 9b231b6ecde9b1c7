/*
 * Builds a centred confirm popup from a bound layout or a plain one made in code, fills in the
 * given texts, and gives each button a listener call followed by closing the popup.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Stand-in for XPopup's confirm popup (the library can't be had here): a title, a message, and
 * cancel and confirm buttons, each of which calls its listener and closes the popup. A bindLayoutId
 * of 0 builds a plain layout; any other layout shows its views with the ids tv_title, tv_content,
 * tv_cancel and tv_confirm. An empty text keeps what the layout shows.
 */
public class ConfirmPopupView extends CenterPopupView {
    private final CharSequence mTitle, mContent, mCancelText, mConfirmText;
    private final OnConfirmListener mConfirmListener;
    private final OnCancelListener mCancelListener;
    private final boolean mHideCancel;
    private final int mBindLayoutId;
    protected TextView tv_title, tv_content, tv_cancel, tv_confirm;

    public ConfirmPopupView(@NonNull Context context, CharSequence title, CharSequence content,
                            CharSequence cancelText, CharSequence confirmText,
                            OnConfirmListener confirmListener, OnCancelListener cancelListener,
                            boolean isHideCancel, int bindLayoutId) {
        super(context);
        mTitle = title;
        mContent = content;
        mCancelText = cancelText;
        mConfirmText = confirmText;
        mConfirmListener = confirmListener;
        mCancelListener = cancelListener;
        mHideCancel = isHideCancel;
        mBindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return mBindLayoutId;
    }

    @Override
    protected View createImplView(ViewGroup parent) {
        if (mBindLayoutId != 0) {
            View view = super.createImplView(parent);
            tv_title = find(view, "tv_title");
            tv_content = find(view, "tv_content");
            tv_cancel = find(view, "tv_cancel");
            tv_confirm = find(view, "tv_confirm");
            return view;
        }
        Context context = getContext();
        int padding = SizeUtils.dp2px(20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(padding, padding, padding, SizeUtils.dp2px(8));
        box.setLayoutParams(new ViewGroup.LayoutParams(SizeUtils.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_title = text(context, 17, Color.BLACK, null);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setGravity(Gravity.CENTER);
        box.addView(tv_title);
        tv_content = text(context, 15, Color.DKGRAY, null);
        tv_content.setPadding(0, SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12));
        box.addView(tv_content);
        LinearLayout buttons = new LinearLayout(context);
        tv_cancel = text(context, 16, Color.GRAY, "取消");
        tv_confirm = text(context, 16, Color.parseColor("#36B9FF"), "确定");
        for (TextView button : new TextView[]{tv_cancel, tv_confirm}) {
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12));
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        box.addView(buttons);
        return box;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        showText(tv_title, mTitle);
        showText(tv_content, mContent);
        if (!TextUtils.isEmpty(mCancelText)) tv_cancel.setText(mCancelText);
        if (!TextUtils.isEmpty(mConfirmText)) tv_confirm.setText(mConfirmText);
        if (mHideCancel) tv_cancel.setVisibility(GONE);
        tv_cancel.setOnClickListener(v -> {
            if (mCancelListener != null) mCancelListener.onCancel();
            dismiss();
        });
        tv_confirm.setOnClickListener(v -> {
            onConfirm();
            dismiss();
        });
    }

    /**
     * What the confirm button reports before the popup closes.
     */
    protected void onConfirm() {
        if (mConfirmListener != null) mConfirmListener.onConfirm();
    }

    /**
     * A view of the bound layout, by the name of its id.
     */
    protected <V extends View> V find(View layout, String idName) {
        return layout.findViewById(getResources().getIdentifier(idName, "id", getContext().getPackageName()));
    }

    private static void showText(TextView view, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        } else if (TextUtils.isEmpty(view.getText())) {
            view.setVisibility(GONE);
        }
    }

    private static TextView text(Context context, int sp, int color, CharSequence text) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }
}
