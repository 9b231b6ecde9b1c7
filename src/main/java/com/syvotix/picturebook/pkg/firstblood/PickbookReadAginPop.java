/*
 * Full-screen XPopup shown over a picture book that offers closing, reading again, or moving on to
 * the book's questions. Taps route through onClick by view id, and a horizontal swipe on the main
 * layout does similar work: a right swipe closes and a left swipe moves on. Moving on dismisses
 * the popup, tells the OnDismisssListeren and hands mBookPicBean to QuestionGeadeActvity.start.
 */
package com.syvotix.picturebook.pkg.firstblood;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvotix.picturebook.pkg.BookPicBean;
import com.syvotix.picturebook.pkg.R;
import com.syvotix.picturebook.pkg.secondblood.QuestionGeadeActvity;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class PickbookReadAginPop extends FullScreenPopupView implements View.OnClickListener  {
    private final Activity mContext;
    private final BookPicBean mBookPicBean;
    private final ViewGroup mViewGroup;
    OnCancelListener cancelListener;
    OnConfirmListener confirmListener;
    private ImageView mIvFinish;
    private View mRltLayout;
    private OnDismisssListeren listeren;
    OnReadAaginListener mOnReadAgain;
    /**
     * x1 and x2 hold the down and up x positions of the current gesture, in view pixels.
     */
    float x1, x2;
    float y1;

    public PickbookReadAginPop(Activity context, BookPicBean pictureBook, ViewGroup viewGroup) {
        super( context);
        this.mContext = context;
        this.mBookPicBean = pictureBook;
        this.mViewGroup=viewGroup;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_read_again;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mIvFinish = findViewById(R.id.iv_finish);
        mIvFinish.setOnClickListener(this);
        mRltLayout = findViewById(R.id.rlt_pop_main2);
        findViewById(R.id.llt_go_it).setOnClickListener(this);
        findViewById(R.id.iv_read_again).setOnClickListener(this);
        findViewById(R.id.rlt_pop_main2).setOnClickListener(this);
        mRltLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) { //按下
                    x1 = event.getX();
                    y1= event.getY();
                }
                // The swipe is measured only between down and up, so a drag that doubles back
                // counts only by its end point. Example: down at 300 and up at 200 gives x1 - x2 =
                // 100, above 50, so go() runs; down at 100 and up at 180 dismisses; a move of
                // exactly 50 does neither.
                if (event.getAction() == MotionEvent.ACTION_UP) { //抬起
                    x2 = event.getX();
                    if (x2 - x1 > 50) {
                        dismiss();
                    }
                    if (x1 - x2 > 50) {
                        go();
                        // Returning true consumes the up event, so the layout's own click on
                        // rlt_pop_main2 does not also fire after a left swipe.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void go() {
        dismiss();
        if (listeren!=null){
            listeren.onDismiss();
        }
        QuestionGeadeActvity.start(mBookPicBean);
    }


    public PickbookReadAginPop setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        return this;
    }
    public  void setRedAgainListener(OnReadAaginListener listener){
         this.mOnReadAgain = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llt_go_it) {
            go();
        }else if (v.getId() == R.id.iv_finish) {
            dismiss();
            if (listeren!=null){
                listeren.onDismiss();
            }
        }else if (v.getId() == R.id.iv_bg) {
            ;
        }else if (v.getId() == R.id.iv_read_again) {
            // Read again calls its listener and then dismisses, without notifying
            // OnDismisssListeren, unlike the close and go paths.
            if (mOnReadAgain!=null){
                mOnReadAgain.readAagin();
            }
            dismiss();
        }
    }

    /**
     * Only the close button and go() call this listener; a right swipe or read again dismisses
     * without it.
     */
    public void setOnDismisssListeren(OnDismisssListeren listeren) {
        this.listeren=listeren;
    }

    public interface OnDismisssListeren {
        void onDismiss();
    }

    public interface OnReadAaginListener{
           void  readAagin();
     }
}
