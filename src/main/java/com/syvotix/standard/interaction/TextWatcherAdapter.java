/*
 * TextWatcher whose three callbacks only log their arguments at error level. Subclasses override
 * just the callbacks they need, and the rest keep logging each edit.
 */
package com.syvotix.standard.interaction;

import android.text.Editable;
import android.text.TextWatcher;

import com.blankj.utilcode.util.LogUtils;

public class TextWatcherAdapter implements TextWatcher{
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtils.e("beforeTextChanged:CharSequence "+s+";start "+start+";count "+count+";after "+after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtils.e("onTextChanged:CharSequence "+s+";start "+start+";count "+count+";before "+before);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Logs the full text after every change.
        LogUtils.e("afterTextChanged:Editable "+s);
    }
}
