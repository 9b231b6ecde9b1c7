/*
 * Shows a centred dialog from pop_question_right when a question is answered correctly. A tap on
 * the dialog body closes it and calls the registered ItemGoClickListeren's onClickGo.
 */
package com.syvotix.picturebook.pkg.secondblood;

import android.content.Context;

import com.syvotix.picturebook.pkg.R;
import com.lxj.xpopup.core.CenterPopupView;

// 问题答对pop
public class QuestionRightPop extends CenterPopupView {

    private final Context mContext;
    public ItemGoClickListeren itemGoClickListeren;
    private int score;

    public QuestionRightPop(Context context) {
        super(context);
        mContext = context;
    }

    public interface ItemGoClickListeren {
        void onClickGo();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_question_right;
    }

    public void setOnItemGoClickListeren(ItemGoClickListeren listeren){
        itemGoClickListeren = listeren;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // A tap on the popup is its go action, as in QuestionFinishPop.
        getPopupImplView().setOnClickListener(v -> {
            // The listener is read when the tap happens, so it may be set after the popup is
            // shown. With no listener set, a tap does nothing and the popup stays open.
            if (itemGoClickListeren != null) {
                dismiss();
                itemGoClickListeren.onClickGo();
            }
        });
    }

}
