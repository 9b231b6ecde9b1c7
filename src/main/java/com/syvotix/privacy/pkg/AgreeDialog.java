/*
 * Builds the first-run consent dialog: a full-width Dialog that cannot be cancelled, whose message
 * is replaced by span text linking the user agreement and the privacy policy. ViewHolder looks up
 * the title, message, accept and cancel views once from the dialog layout. Accept and cancel
 * report to the DialogListener and then dismiss; the two links report through the same listener
 * and leave the dialog open. Every click reads mListener when it happens, so with no listener the
 * buttons only dismiss and the links do nothing.
 */
package com.syvotix.privacy.pkg;

import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;

public class AgreeDialog {
    private final Context mContext;
    private final Dialog mDialog;
    private final ViewHolder viewHolder;
    /**
     * Package-private and nullable; read by the button and link handlers at click time.
     */
    DialogListener mListener;

    AgreeDialog(Context context) {
        this.mContext = context;
        mDialog = new Dialog(mContext, R.style.ConfirmDialogTheme);
        mDialog.setContentView(R.layout.dialog_agree);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);//设置到显示的中间
        // Width is set to the full screen width; height comes from the layout.
        attributes.width = ScreenUtils.getScreenWidth();
        window.setAttributes(attributes);//设置属性
        viewHolder = new ViewHolder(mDialog);
        // Back presses and outside touches cannot close it, so the user leaves it through accept
        // or cancel.
        mDialog.setCancelable(false);
        viewHolder.mTvAccept.setOnClickListener(view -> {
            if (mListener != null) mListener.confirm(mDialog);
            // The dialog is dismissed after the listener call, so the listener still sees it open.
            dismiss();
        });
        viewHolder.mTvCancel.setOnClickListener(v -> {
            if (mListener != null) mListener.cancle(mDialog);
            dismiss();
        });
        // Runs last in the constructor, so the span text replaces any message from the layout; a
        // later setMsg call would replace the links.
        setDialogAgreementSpan(viewHolder.mTvMsg);
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    AgreeDialog setAgreeListener(DialogListener listener) {
        this.mListener = listener;
        return this;
    }


    public AgreeDialog setTitle(CharSequence title) {
        viewHolder.mTvTitle.setText(title);
        return this;
    }

    public AgreeDialog setMsg(CharSequence msg) {
        viewHolder.mTvMsg.setText(msg);
        return this;
    }

    public void show() {
        try {
            // Any exception thrown by show is printed and swallowed, so callers get no signal that
            // the dialog failed to appear.
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        if (mDialog != null) mDialog.hide();
    }

    public void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }

    private void setDialogAgreementSpan(TextView tvMsg) {
        // The app name is read from the string resources, so the text follows each build's
        // app_name.
        String textStart = "感谢您下载并使用" + mContext.getResources().getString(R.string.app_name) + "！我们非常重视您的个人信息和隐私保护，为了更好的保障您的权益，请您认真阅读";
        String textAnd = "与";
        SpanUtils.with(tvMsg)
                .append(textStart)
                .append(S.name_userAgreement).setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mListener != null) mListener.userAgrementClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Links keep one fixed color and drop the underline, the same styling as the
                // acceptor row in ApiUserPrivacyImpl.
                ds.setColor(0xFF192E79);
                ds.setUnderlineText(false);
            }
        })
                .append(textAnd)
                .append(S.name_privacyAgreement).setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mListener != null) mListener.privatePolicyClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF192E79);
                ds.setUnderlineText(false);
            }
        })
                .append("的内容。")
                .create();
    }

    public static class ViewHolder {
        public TextView mTvTitle;
        public TextView mTvMsg;
        public View mTvAccept;
        public View mTvCancel;

        /**
         * Lookups run once here, so the dialog's content view must already be set.
         */
        ViewHolder(Dialog mDialog) {
            mTvTitle = mDialog.findViewById(R.id.tv_title);
            mTvMsg = mDialog.findViewById(R.id.tv_msg);
            mTvAccept = mDialog.findViewById(R.id.tv_accept);
            mTvCancel = mDialog.findViewById(R.id.tv_cancel);
        }
    }

    /**
     * Callbacks for the two buttons, each given the dialog that then dismisses itself, and for the
     * two agreement links.
     */
    public interface DialogListener {
        void cancle(Dialog dialog);

        void confirm(Dialog dialog);

        void userAgrementClick();

        void privatePolicyClick();
    }

}
