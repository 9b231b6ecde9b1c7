/*
 * Overlays a loading, error or empty panel inflated from R.layout.view_loading, or hides itself
 * once content has loaded. The constructor inflates the layout into this view and caches its
 * children in ViewHolder. setShowType then picks a panel by index, while setEmptyView and
 * setErrorView swap the image and text of two of those panels. The int constants double as indexes
 * into ViewHolder.viewTypeGroup, so their values and the array order must stay in step.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.spoken.pkg.R;

/**
 * 加载页面父布局
 */
public class LoadingView extends RelativeLayout {

    private final Context mContext;

    /**
     * LOADING, ERROR and EMPTY are array indexes 0 to 2; SUCCEED is -1 so it never matches an
     * index and is handled as a separate case.
     */
    public static final int LOADING = 0;
    public static final int ERROR = 1;
    public static final int EMPTY = 2;
    public static final int SUCCEED = -1;
    private ViewHolder mHolder;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With this view as root, inflate attaches the layout and returns this view itself, so
        // mHolder.view is the LoadingView and hiding it hides the whole overlay.
        View view = View.inflate(context, R.layout.view_loading, this);
        mHolder = new ViewHolder(view);
    }

    /**
     * emptyImg must be a drawable resource id, as it is passed to setImageResource.
     */
    public void setEmptyView(int emptyImg, String emptyText) {
        mHolder.mImageViewEmpty.setImageResource(emptyImg);
        mHolder.mTextViewEmpty.setText(emptyText);
    }

    public void setErrorView(int errorImg, String errorText) {
        mHolder.mImageViewError.setImageResource(errorImg);
        mHolder.mTextViewError.setText(errorText);
    }

    /**
     * Shows only the panel at index type and hides the other two, showing the view again after
     * SUCCEED hid it. A type other than SUCCEED that is outside 0..2 leaves all three panels hidden.
     */
    public void setShowType( int type) {
        if (type == SUCCEED) {
            mHolder.view.setVisibility(GONE);
        } else {
            mHolder.view.setVisibility(VISIBLE);
            for (int i = 0; i < mHolder.viewTypeGroup.length; i++) {
                if (i == type) {
                    mHolder.viewTypeGroup[i].setVisibility(VISIBLE);
                } else {
                    mHolder.viewTypeGroup[i].setVisibility(GONE);
                }
            }
        }
    }

    class ViewHolder {
        ProgressBar mProgressBarLoading;
        TextView mTextViewLoading;
        RelativeLayout mLoading;

        ImageView mImageViewError;
        TextView mTextViewError;
        RelativeLayout mError;

        ImageView mImageViewEmpty;
        TextView mTextViewEmpty;
        RelativeLayout mEmpty;

        View view;
        /**
         * Filled in the constructor in the order loading, error, empty, matching the values 0, 1
         * and 2 of the outer constants.
         */
        RelativeLayout[] viewTypeGroup = new RelativeLayout[3];

        ViewHolder(View view) {
            this.view = view;
            // Each lookup returns null when R.layout.view_loading lacks the id, and setShowType
            // would then fail on that slot.
            mProgressBarLoading = (ProgressBar) view.findViewById(R.id.progressBar_loading);
            mTextViewLoading = (TextView) view.findViewById(R.id.textView_loading);
            mLoading = (RelativeLayout) view.findViewById(R.id.loading);

            mImageViewError = (ImageView) view.findViewById(R.id.imageView_error);
            mTextViewError = (TextView) view.findViewById(R.id.textView_error);
            mError = (RelativeLayout) view.findViewById(R.id.error);

            mImageViewEmpty = (ImageView) view.findViewById(R.id.imageView_empty);
            mTextViewEmpty = (TextView) view.findViewById(R.id.textView_empty);
            mEmpty = (RelativeLayout) view.findViewById(R.id.empty);

            viewTypeGroup[0] = mLoading;
            viewTypeGroup[1] = mError;
            viewTypeGroup[2] = mEmpty;
        }
    }
}
