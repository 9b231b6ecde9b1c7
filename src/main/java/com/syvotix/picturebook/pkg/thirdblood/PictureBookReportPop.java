/*
 * Shows a full-screen report card for one picture book, with back, WeChat and Moments buttons. The
 * constructor inflates the layout, sets up the window and dims the host activity. It then starts
 * two requests. GetPictureBookPosterSharing returns a bean that replaces mBean and fills the
 * views. The retail-poster lookup sends its answer through EventUtil, and it is kept in
 * shareRetailStoreBean. Sharing needs that poster. A successful share reports the poster's DEID
 * through RetailStoreIml.updateRetailStore. Opening the popup, and each share tap that passes the
 * poster check, records an analytics event through VMPicBook.
 */
package com.syvotix.picturebook.pkg.thirdblood;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.util.event.EventUtil;
import com.syvotix.picturebook.pkg.BookFinishBean;
import com.syvotix.picturebook.pkg.BookPicBean;
import com.syvotix.picturebook.pkg.R;
import com.syvotix.picturebook.pkg.RecoedEvent;
import com.syvotix.picturebook.pkg.VMPicBook;
import com.syvotix.picturebook.pkg.thirdblood.distribution.RetailStoreBean;
import com.syvotix.picturebook.pkg.thirdblood.distribution.RetailStoreIml;
import com.syvotix.share.export.ApiShare;
import com.syvotix.share.export.PlatformProxy;
import com.syvotix.share.export.ShareData;
import com.syvotix.share.export.ShareInterceptor;
import com.syvotix.share.export.ShareResultListenerAdapter;
import com.syvotix.standard.image.ImageLoaderUtil;
import com.syvotix.standard.image.RoundImage2;
import com.blankj.utilcode.util.ApiUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is a plain PopupWindow, so size, focus, animation and the dimming of the background are all
 * set by hand in setPopupWindow.
 */
public class PictureBookReportPop extends PopupWindow implements View.OnClickListener {
    /**
     * Must be an Activity that is also a LifecycleOwner. Its window gets dimmed, and initDateView
     * casts it to LifecycleOwner for the event observer, so any other Activity throws
     * ClassCastException.
     */
    private final Activity mContext;
    private View mPopView;
    private RoundImage2 rv_head;
    private TextView tv_name;
    private TextView tv_bookRead;
    private TextView tv_wordNum;
    private TextView tv_storyUnderstanding;
    private TextView tv_className;
    private TextView tv_publishNum;
    private ImageView iv_pic;
    /**
     * Starts as the caller's bean but is never drawn in that form. refreshView runs only after the
     * server's bean has replaced it.
     */
    private BookFinishBean mBean;
    /**
     * Null until the poster lookup posts its result. Both share buttons refuse to share while it
     * is null.
     */
    private RetailStoreBean shareRetailStoreBean;
    private TextView tv_score;
    private final BookPicBean mBookBean;
    private ImageView iv_isVip;

    /**
     * Order matters. init must inflate mPopView before setPopupWindow uses it as content. The view
     * fields must also exist before initDateView starts the requests whose callbacks fill them.
     */
    public PictureBookReportPop(Activity context, BookPicBean bookPicBean, BookFinishBean bookFinishBean) {
        super(context);
        mBookBean = bookPicBean;
        mBean = bookFinishBean;
        mContext = context;
        init(context);
        setPopupWindow();
        initDateView();
    }

    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_picture_book_report, null);
        mPopView.findViewById(R.id.iv_back).setOnClickListener(this);
        mPopView.findViewById(R.id.iv_wechat).setOnClickListener(this);
        mPopView.findViewById(R.id.iv_friend).setOnClickListener(this);

        rv_head = mPopView.findViewById(R.id.rv_head);
        tv_name = mPopView.findViewById(R.id.tv_name);
        tv_bookRead = mPopView.findViewById(R.id.tv_bookRead);
        tv_wordNum = mPopView.findViewById(R.id.tv_wordNum);
        tv_storyUnderstanding = mPopView.findViewById(R.id.tv_storyUnderstanding);
        tv_className = mPopView.findViewById(R.id.tv_className);
        tv_publishNum = mPopView.findViewById(R.id.tv_publishNum);
        tv_score = mPopView.findViewById(R.id.tv_score);
        iv_pic = mPopView.findViewById(R.id.iv_pic);

        iv_isVip = mPopView.findViewById(R.id.iv_isVip);
    }

    private void setPopupWindow() {
        setContentView(mPopView);
        setHeight(ScreenUtils.getScreenHeight());
        setWidth(ScreenUtils.getScreenWidth());
        // With clipping disabled, the window may lay out past the screen edges instead of being
        // pushed inside them.
        setClippingEnabled(false);
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // A non-null background lets a focusable PopupWindow close on back press or an outside
        // touch. This colour has a zero alpha byte, so it draws nothing.
        setBackgroundDrawable(new ColorDrawable(0x00006ddd));
        // Dims the host window to alpha 0.1 as soon as the popup is constructed, even before it is
        // shown. The dismiss listener sets it back to 1.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.1f;
        mContext.getWindow().setAttributes(lp);

        setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = mContext.getWindow().getAttributes();
            lp1.alpha = 1f;
            mContext.getWindow().setAttributes(lp1);
        });
    }

    private void initDateView() {
        loadShareData();
        // 统计埋点
        VMPicBook.recordData(new RecoedEvent(1L, 9, mBookBean.ID));
        // The observer is bound to the activity's lifecycle and registered before the request is
        // made. Any later post under the same key overwrites shareRetailStoreBean.
        EventUtil.getInstance().observe(RetailStoreIml.GetPosterPopupByType, (LifecycleOwner) mContext, (RetailStoreBean params) -> {
            shareRetailStoreBean = params;
        });
        // Poster type 5 makes getRetailStore send the book ID as CatID.
        RetailStoreIml.getRetailStore(5, mBookBean.ID + "");
    }

    /**
     * Posts the book ID as CatID in a signed map. A single bean and the first element of a list
     * both end in onSucceed, which swaps mBean and redraws. The overridden cantRequest and onEnd
     * do nothing, so in those cases the views keep their layout defaults.
     */
    private void loadShareData() {
        HashMap<String, String> mItems = new HashMap<>();
        mItems.put("CatID", mBookBean.ID + "");
        HttpUtil.postURLVest("GetPictureBookPosterSharing", (HashMap) URLUtils.addSign(mItems), new CallBackForRetrofitChild<BookFinishBean>() {
            @Override
            protected void onSucceed(BookFinishBean bean) {
                super.onSucceed(bean);
                if (bean != null) {
                    mBean = bean;
                    refreshView();
                }
            }

            @Override
            public void cantRequest(int... i) {

            }

            @Override
            protected void onSuccesss(ArrayList<BookFinishBean> result) {
                super.onSuccesss(result);
                if (result != null && result.size() > 0) {
                    // Forwarding reuses the null check and the redraw. An empty or null list
                    // changes nothing.
                    onSucceed(result.get(0));
                }
            }

            @Override
            public void onEnd() {

            }
        });
    }

    /**
     * Fills every view from mBean and resets the VIP badge to the normal-user image each time.
     * Each count is drawn as a large blue number followed by a small unit. For example, CatCount
     * 12 becomes "12" at 18dp and "次" at 11dp.
     */
    private void refreshView() {
        iv_isVip.setImageResource(R.mipmap.user_normal);
        // 头像
        ImageLoaderUtil.getInstance().load(mContext, rv_head, mBean.HeadImage);

        // 姓名
        if (TextUtils.isEmpty(mBean.UserName)) {
            // A null or empty UserName falls back to this fixed label.
            tv_name.setText("Student");
        } else {
            tv_name.setText(mBean.UserName);
        }

        // 总评分
        tv_score.setText(mBean.Score + "分");

        // 绘本阅读次数
        int bookReadSize = SizeUtils.dp2px(18);
        // SpanUtils takes these font sizes in pixels, so the dp values are converted first.
        int bookReadUnitSize = SizeUtils.dp2px(11);
        int bookReadColor = Color.parseColor("#FF33BBFF");
        SpanUtils.with(tv_bookRead).append(mBean.CatCount + "").setForegroundColor(bookReadColor).setFontSize(bookReadSize).
                append("次").setFontSize(bookReadUnitSize).create();

        // 掌握单词数：
        SpanUtils.with(tv_wordNum).append(mBean.HaveMastered + "").setForegroundColor(bookReadColor).setFontSize(bookReadSize).
                append("个").setFontSize(bookReadUnitSize).create();

        // 绘本理解平均评分
        SpanUtils.with(tv_storyUnderstanding).append(mBean.Score + "").setForegroundColor(bookReadColor).setFontSize(bookReadSize).
                append("分").setFontSize(bookReadUnitSize).create();

        // 班级名称
        tv_className.setText(mBean.EngName);
        // 已有..人参与
        tv_publishNum.setText("已有" + mBean.VestUserCount + "人参与绘本阅读");

        // 分享报告卡
        ImageLoaderUtil.getInstance().load(mContext, iv_pic, mBean.ShareImg);
    }

    @Override
    public void onClick(View view) {
        // Back only dismisses. Each share button first needs the poster. If it is still null, the
        // button shows a retry toast and returns before the event is recorded.
        int clickId = view.getId();
        if (clickId == R.id.iv_back) {
            dismiss();
        } else {
            if (clickId == R.id.iv_wechat) {
                if (shareRetailStoreBean == null) {
                    ToastUtils.showShort("请稍后重试哦");
                    return;
                }
                share(1);
            } else if (clickId == R.id.iv_friend) {
                if (shareRetailStoreBean == null) {
                    ToastUtils.showShort("请稍后重试哦");
                    return;
                }
                share(2);
            }
            // 统计埋点
            VMPicBook.recordData(new RecoedEvent(1L, 10, mBookBean.ID));
        }
    }

    /**
     * Platform 1 selects the WeChat chat target; any other value selects Moments. The interceptor
     * sends only the poster image URL, read when the share runs. On success, the poster's DEID is
     * reported so its share count is updated.
     */
    private void share(int platform) {
        ApiUtils.getApi(ApiShare.class).share(ShareData.create(platform == 1 ? "wechat" : "WechatMoments"),
                new ShareInterceptor() {
                    @Override
                    public ShareData.Params intercept(PlatformProxy proxy) {
                        ShareData.Params params = new ShareData.Params();
                        params.set("imageUrl", shareRetailStoreBean.getPosterUrl());
                        return params;
                    }
                }, new ShareResultListenerAdapter() {
                    @Override
                    public void onSuccess(PlatformProxy proxy, int requestCode, HashMap<String, Object> datas) {
                        super.onSuccess(proxy, requestCode, datas);
                        RetailStoreIml.updateRetailStore(shareRetailStoreBean.getDEID());
                    }
                });
    }
}
