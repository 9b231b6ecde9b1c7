/*
 * A share bar that inflates view_buttom_share into itself and forwards taps on its two share items
 * to one OnShardClickListener as an integer type. Each of the four constructors inflates the
 * layout first and then calls init, which looks up the child views, so the inflate must come
 * before init. The listener is attached later through setOnShardClickListener, and taps that
 * arrive before that are dropped.
 */
package com.syvotix.spoken.pkg.dubbing.fromtalkshow.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syvotix.spoken.pkg.R;

public class ButtomShareView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    /**
     * Because inflate is given this as its parent, it attaches the layout and returns this view
     * itself, so lookups in init search the inflated children.
     */
    private final View mRootView;

    public ButtomShareView(Context context) {
        super(context);
        this.context = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_buttom_share, this);
        init();

    }

    public ButtomShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_buttom_share, this);
        init();

    }

    public ButtomShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_buttom_share, this);
        init();

    }

    public ButtomShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_buttom_share, this);
        init();
    }

    @Override
    public void onClick(View v) {
        // Turns the clicked id into a type code: llt_wx sends 1 and llt_circle_firend sends 2,
        // while any other id or a null listener does nothing.
        switch (v.getId()) {
            case R.id.llt_wx:
                if (mOnShardClickListener != null) {
                    mOnShardClickListener.clickShardItem(1);
                }
                break;
            case R.id.llt_circle_firend:
                if (mOnShardClickListener != null) {
                    mOnShardClickListener.clickShardItem(2);
                }
                break;
            default:
                break;
        }
    }

    private void init() {
        mRootView.findViewById(R.id.llt_wx).setOnClickListener(this);
        mRootView.findViewById(R.id.llt_circle_firend).setOnClickListener(this);
        // Forces software rendering on view_1 and view_2 only, so just these two views draw
        // without hardware acceleration.
        mRootView.findViewById(R.id.view_1).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mRootView.findViewById(R.id.view_2).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }

    private OnShardClickListener mOnShardClickListener;
    public void setOnShardClickListener(OnShardClickListener listener) {
        this.mOnShardClickListener = listener;
    }
}
