/*
 * Shows XPopup dialogs over the current top activity and keeps each open one under a string id so
 * callers can close it later. Every show method follows the same order: configure a builder, build
 * the popup, store it in the shared map under its toString() value, register a callback whose
 * onDismiss removes that entry, then show it and return the id. dismiss() looks the id up in that
 * same map. One instance is shared through a lazily created holder.
 */
package com.syvotix.standard.interaction.pop;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.syvotix.standard.fp.Method;
import com.syvotix.standard.fp.OnSelectListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.DrawerPopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.util.HashMap;
import java.util.Map;

public class PopHelper {
    /**
     * Holds open popups keyed by the id each show method returns. An entry is added before show()
     * and removed in the registered onDismiss, and a repeated key overwrites the earlier popup.
     */
    private final Map<String, BasePopupView> pops = new HashMap<>();

    private PopHelper() {

    }

    public static PopHelper getInstance() {
        return Inner.HELPER;
    }

    /**
     * Shows layoutId above anchor, shifted 13dp left, without the dim background; returns the
     * id for dismiss().
     */
    public String attach(View anchor, int layoutId) {
        // dp2px converts the shift to pixels, e.g. 13dp is 39px at density 3, and the sign is
        // flipped before the value reaches offsetX.
        XPopup.Builder popBuilder = new XPopup.Builder(ActivityUtils.getTopActivity())
                .atView(anchor)
                .popupPosition(PopupPosition.Top)
                .offsetX(-SizeUtils.dp2px(13))
                .hasShadowBg(false);

        BasePopupView pop = popBuilder.asCustom(new AttachPopupView(ActivityUtils.getTopActivity()) {
            @Override
            protected int getImplLayoutId() {
                return layoutId;
            }

            @Override
            protected void onCreate() {
                super.onCreate();
                // Runs after super.onCreate() has set up the layout, so only the custom layout's
                // own drawing shows on a transparent container.
                getPopupContentView().setBackgroundColor(Color.TRANSPARENT);
            }
        });
        // The popup's toString() is the key, and the callback below captures it so that onDismiss
        // removes exactly this entry.
        String popId = pop.toString();
        pops.put(popId, pop);
        // In this callback only onDismiss does anything, and all it does is drop the map entry.
        popBuilder.setPopupCallback(new XPopupCallback() {
            @Override
            public void onShow(BasePopupView popupView) {

            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                pops.remove(popId);
            }

            @Override
            public void beforeShow(BasePopupView popupView) {

            }

            @Override
            public void beforeDismiss(BasePopupView popupView) {

            }

            @Override
            public boolean onBackPressed(BasePopupView popupView) {
                return false;
            }

            @Override
            public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

            }

            @Override
            public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

            }

            @Override
            public void onCreated(BasePopupView popupView) {

            }
        });
        // The id is returned after show(). Outside the map, it is the only handle to this popup.
        pop.show();
        return popId;
    }

    /**
     * Builds an input dialog. The typed text goes to onConfirm only when that listener is
     * non-null, no cancel listener is given, and maxLength is passed through to the library.
     */
    public String centerConfirmInput(CharSequence title, CharSequence content,
                                     CharSequence hint, CharSequence inputContent,
                                     Method<String> onConfirm, Runnable onDismiss, int maxLength) {

        // Unlike centerConfirm, this builder sets no dismiss flags, so the library defaults apply.
        XPopup.Builder builder = new XPopup.Builder(ActivityUtils.getTopActivity());
        BasePopupView inputConfirm = builder.asInputConfirm(title, content,
                hint, inputContent,
                new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        if (null != onConfirm)
                            onConfirm.invoke(text);
                    }
                }, null, maxLength);
        String popId = inputConfirm.toString();
        pops.put(popId, inputConfirm);
        builder.setPopupCallback(new XPopupCallback() {
            @Override
            public void onShow(BasePopupView popupView) {

            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                // The entry is removed before onDismiss runs, so a dismiss(popId) made from inside
                // onDismiss only logs the unknown-id error.
                pops.remove(popId);
                if (null != onDismiss)
                    onDismiss.run();
            }

            @Override
            public void beforeShow(BasePopupView popupView) {

            }

            @Override
            public void beforeDismiss(BasePopupView popupView) {

            }

            @Override
            public boolean onBackPressed(BasePopupView popupView) {
                return false;
            }

            @Override
            public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

            }

            @Override
            public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

            }

            @Override
            public void onCreated(BasePopupView popupView) {

            }
        });

        inputConfirm.show();

        return popId;
    }

    /**
     * Builds a bottom list from data, iconIds, checkedPosition and the bold flag. It forwards the
     * library's selection callback to the project's OnSelectListener with the same position and
     * text.
     */
    public String bottomList(CharSequence title, String[] data, int[] iconIds,
                             int checkedPosition, boolean bold, OnSelectListener selectListener,
                             int marginLeft, int marginRight) {

        XPopup.Builder builder = new XPopup.Builder(ActivityUtils.getTopActivity());
        BasePopupView bottomList = builder.asBottomList(title, data,
                iconIds, checkedPosition,
                bold, new com.lxj.xpopup.interfaces.OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // With a null selectListener, a selection does nothing here.
                        if (null != selectListener) {
                            selectListener.onSelect(position, text);
                        }
                    }
                }, marginLeft, marginRight);

        String popId = bottomList.toString();
        pops.put(popId, bottomList);
        builder.setPopupCallback(new XPopupCallback() {
            @Override
            public void onShow(BasePopupView popupView) {

            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                pops.remove(popId);
            }

            @Override
            public void beforeShow(BasePopupView popupView) {

            }

            @Override
            public void beforeDismiss(BasePopupView popupView) {

            }

            @Override
            public boolean onBackPressed(BasePopupView popupView) {
                return false;
            }

            @Override
            public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

            }

            @Override
            public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

            }

            @Override
            public void onCreated(BasePopupView popupView) {

            }
        });
        bottomList.show();

        return popId;
    }

    /**
     * @param type 0 1 2 3 对应 left right top bottom
     */
    public String drawer(int layoutId, int type, Method<View> onCreate) {
        // Maps type to a side, e.g. 2 gives Top. Any value outside 0 to 3 leaves this null, and
        // null is what popupPosition receives.
        PopupPosition popupPosition = null;

        switch (type) {
            case 0:
                popupPosition = PopupPosition.Left;
                break;
            case 1:
                popupPosition = PopupPosition.Right;
                break;
            case 2:
                popupPosition = PopupPosition.Top;
                break;
            case 3:
                popupPosition = PopupPosition.Bottom;
                break;
        }

        Activity topActivity = ActivityUtils.getTopActivity();
        // The same topActivity instance backs both the builder and the drawer view.
        XPopup.Builder builder = new XPopup.Builder(topActivity).popupPosition(popupPosition);
        BasePopupView drawer = builder.asCustom(new DrawerPopupView(topActivity) {
            @Override
            protected int getImplLayoutId() {
                return layoutId;
            }

            @Override
            protected void onCreate() {
                super.onCreate();

                // This runs after super.onCreate(), so onCreate receives the view inflated from
                // layoutId.
                View popupImplView = getPopupImplView();
                onCreate.invoke(popupImplView);
            }
        });

        String popId = drawer.toString();
        pops.put(popId, drawer);
        builder.setPopupCallback(new XPopupCallback() {
            @Override
            public void onShow(BasePopupView popupView) {

            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                pops.remove(popId);
            }

            @Override
            public void beforeShow(BasePopupView popupView) {

            }

            @Override
            public void beforeDismiss(BasePopupView popupView) {

            }

            @Override
            public boolean onBackPressed(BasePopupView popupView) {
                return false;
            }

            @Override
            public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

            }

            @Override
            public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

            }

            @Override
            public void onCreated(BasePopupView popupView) {

            }
        });
        drawer.show();
        return popId;
    }

    public String centerConfirm(int layoutId,
                                String title, String msg,
                                String cancel, String confirm,
                                Runnable onConfirm,
                                boolean dismissOnTouchBack) {
        // Passes width 0, which skips maxWidth.
        return centerConfirm(layoutId, title, msg, cancel, confirm, onConfirm, 0, dismissOnTouchBack);
    }

    public String centerConfirm(int layoutId,
                                String title, String msg,
                                String cancel, String confirm,
                                Runnable onConfirm,
                                int width) {
        // Passes dismissOnTouchBack as false, e.g. centerConfirm(id, t, m, c, ok, r, 300) calls
        // the full overload with 300 and false.
        return centerConfirm(layoutId, title, msg, cancel, confirm, onConfirm, width, false);
    }

    public String centerConfirm(int layoutId,
                                String title, String msg,
                                String cancel, String confirm,
                                Runnable onConfirm,
                                int width,
                                boolean dismissOnTouchBack) {

        // Both dismiss flags start as false and are set again from dismissOnTouchBack after the
        // popup is built.
        XPopup.Builder builder = new XPopup.Builder(ActivityUtils.getTopActivity())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false);
        // Zero means no limit is set. Any other value, e.g. 300, is passed to maxWidth.
        if(width != 0) {
            builder.maxWidth(width);
        }
        // TextUtils.isEmpty(cancel) is true for a null or empty cancel label and fills the
        // argument after the null cancel listener. layoutId is the custom layout for the dialog.
        BasePopupView confirmPop = builder.asConfirm(title, msg, cancel, confirm,
                () -> {
                    if (null != onConfirm)
                        onConfirm.run();
                }, null, TextUtils.isEmpty(cancel), layoutId);

        String popId = confirmPop.toString();
        pops.put(popId, confirmPop);
        // These calls come after asConfirm, so they change the builder that already produced
        // confirmPop.
        builder.dismissOnBackPressed(dismissOnTouchBack);
        builder.dismissOnTouchOutside(dismissOnTouchBack);
        builder.setPopupCallback(new XPopupCallback() {
            @Override
            public void onShow(BasePopupView popupView) {

            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                pops.remove(popId);
            }

            @Override
            public void beforeShow(BasePopupView popupView) {

            }

            @Override
            public void beforeDismiss(BasePopupView popupView) {

            }

            @Override
            public boolean onBackPressed(BasePopupView popupView) {
                return false;
            }

            @Override
            public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

            }

            @Override
            public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

            }

            @Override
            public void onCreated(BasePopupView popupView) {

            }
        });
        confirmPop.show();
        return popId;
    }

    /**
     * Looks up popId in the open-popup map and calls smartDismiss on the match. An id that was
     * never returned, or one whose popup has already run onDismiss, only logs an error.
     */
    public void dismiss(String popId) {
        BasePopupView baseShowPop = pops.get(popId);
        if (null != baseShowPop) {
            baseShowPop.smartDismiss();
        } else {
            LogUtils.e("该id的窗没弹过！");
        }
    }

    /**
     * 全局修改
     */
    public void setGlobal() {
        // Changes XPopup's shared animation duration to 200 milliseconds for popups shown
        // afterwards.
        XPopup.setAnimationDuration(200);
    }

    public void toggle() {

    }

    /**
     * The single PopHelper is created when this class is first initialized, which happens on the
     * first getInstance() call.
     */
    private static class Inner {
        private static final PopHelper HELPER = new PopHelper();
    }


}
