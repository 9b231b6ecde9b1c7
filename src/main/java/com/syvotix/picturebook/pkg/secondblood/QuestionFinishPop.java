/*
 * Shows a full-screen XPopup result card with the score as a percentage above a smaller accuracy
 * label. The card closes in three ways. The go button and a left swipe on the main layout both
 * dismiss it and call ItemGoClickListeren, while the close icon dismisses it and calls
 * OnDismisssListeren.
 */
package com.syvotix.picturebook.pkg.secondblood;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvotix.picturebook.pkg.R;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class QuestionFinishPop extends FullScreenPopupView implements View.OnClickListener {

    private final Context mContext;
    private int score;
    private final String title;
    private RelativeLayout mRltLayout;
    /**
     * X positions of the finger going down and up on the main layout, compared on release to
     * detect a swipe.
     */
    float x1, x2, y1;

    public QuestionFinishPop(@NonNull Context context, int score, String title) {
        super(context);
        this.mContext = context;
        this.score = score;
        this.title = title;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_question_finish;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.llt_go_it).setOnClickListener(this);
        // SpanUtils applies setFontSize to the most recently appended text, so only the accuracy
        // label shrinks to 9 dp and the score keeps the view's size.
        SpanUtils.with(findViewById(R.id.tv_score))
                .append(score + "%")
                .append("\n正确率")
                .setFontSize(SizeUtils.dp2px(9))
                .create();
        mRltLayout = findViewById(R.id.llt_main_pop);
        // This listener makes the layout clickable, so it keeps receiving the touch sequence after
        // a down. Its clicks reach onClick but match neither branch.
        findViewById(R.id.llt_main_pop).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        mRltLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //当手指按下的时候
                    x1 = event.getX();
                    y1 = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //当手指离开的时候
                    x2 = event.getX();
                    //左滑超过50像素时关闭并进入下一步
                    if (x1 - x2 > 50) {
                        dismiss();
                        if (itemGoClickListeren != null) {
                            itemGoClickListeren.onClickGo();
                        }
                        // Consuming the release stops the layout's own click from firing after a
                        // swipe.
                        return true;
                    }
                }
                return false;
            }
        });

    }

    public ItemGoClickListeren itemGoClickListeren;

    public void setOnItemGoClickListeren(ItemGoClickListeren itemGoClickListeren) {
        this.itemGoClickListeren = itemGoClickListeren;
    }

    public interface ItemGoClickListeren {
        void onClickGo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llt_go_it) {
            if (itemGoClickListeren != null) {
                // The card is dismissed only when a listener exists, so without one the go button
                // leaves it open.
                dismiss();
                itemGoClickListeren.onClickGo();
            }
        }
        if (v.getId() == R.id.iv_close) {
            // Close always dismisses first, then notifies the listener if one is set.
            dismiss();
            if (listeren != null) {
                listeren.onDismiss();
            }
        }
    }

    private OnDismisssListeren listeren;

    public void setOnDismisssListeren(OnDismisssListeren listeren) {
        this.listeren = listeren;
    }

    public interface OnDismisssListeren {
        void onDismiss();
    }
}
