package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * Stand-in for XPopup's input popup (the library can't be had here): the confirm popup with a text
 * field that starts with inputContent and shows hint while empty; confirm reports the typed text. A
 * bound layout gives the field the id et_input.
 */
public class InputConfirmPopupView extends ConfirmPopupView {
    private final CharSequence mInputContent, mHint;
    private final OnInputConfirmListener mInputConfirmListener;
    protected EditText et_input;

    public InputConfirmPopupView(@NonNull Context context, CharSequence title, CharSequence content,
                                 CharSequence inputContent, CharSequence hint,
                                 OnInputConfirmListener confirmListener, OnCancelListener cancelListener,
                                 int bindLayoutId) {
        super(context, title, content, null, null, null, cancelListener, false, bindLayoutId);
        mInputContent = inputContent;
        mHint = hint;
        mInputConfirmListener = confirmListener;
    }

    @Override
    protected View createImplView(ViewGroup parent) {
        View view = super.createImplView(parent);
        if (getImplLayoutId() != 0) {
            et_input = find(view, "et_input");
        } else {
            et_input = new EditText(getContext());
            ((LinearLayout) view).addView(et_input, 2);
        }
        return view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et_input.setText(mInputContent);
        et_input.setHint(mHint);
    }

    @Override
    protected void onConfirm() {
        if (mInputConfirmListener != null) mInputConfirmListener.onConfirm(et_input.getText().toString());
    }
}
