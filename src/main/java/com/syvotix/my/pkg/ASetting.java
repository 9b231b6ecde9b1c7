/*
 * Settings screen with a list of agreement, account-closing, version and cache rows rendered by
 * VRvHelper, plus a logout button. Row taps are handled inside VRvHelper by matching each row's
 * label text, so the labels added here also select each row's action. Logout asks for confirmation
 * in a centered popup. On confirm it records the sign-off with the analytics API and then opens
 * the login flow through ApiUserLifecycle.
 */
package com.syvotix.my.pkg;

import android.os.Bundle;
import android.view.View;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.login.export.ApiUserLifecycle;
import com.syvotix.standard.analysis.ApiUmengAnalysisImpl;
import com.syvotix.standard.file.DataCleanUtil;
import com.syvotix.standard.interaction.pop.PopHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ApiUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ASetting extends BaseVAChild {
    @Override
    protected String getTitleCus() {
        return "设置";
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_asetting;
    }

    @Override
    public void initView(Bundle savedInstanceState, View root) {
        View view = root.findViewById(R.id.logout);
        applyDebouncingClickListener(view);
        List<ItemMy> list = new ArrayList<>();
        list.add(new ItemMy("用户协议"));
        list.add(new ItemMy("用户隐私政策协议"));
        list.add(new ItemMy("账户注销"));
        // createNoDrawableEnd rows clear the trailing drawable on the sub text.
        list.add(ItemMy.createNoDrawableEnd("软件版本", AppUtils.getAppVersionName()));
        // The cache row shows the total cache size as text; VRvHelper recomputes it after a tap
        // clears the caches.
        list.add(ItemMy.createNoDrawableEnd("清除缓存", DataCleanUtil.getTotalCacheSize(Utils.getApp())));
        // The helper is not stored in a field; once constructed, it binds the list and handles row
        // taps on its own.
        new VRvHelper(root, list);
    }

    @Override
    public void onDebouncingClick(View v) {
        final int id = v.getId();
        if (id == R.id.logout) {
            // The confirm action runs only when the user accepts the popup; cancelling leaves the
            // session as it is.
            PopHelper.getInstance().centerConfirm(0, "提示", "你确定要退出该账号吗？", "取消", "确定", () -> {
                ApiUmengAnalysisImpl.onProfileSignOff();
                ApiUtils.getApi(ApiUserLifecycle.class).startLogin();
            }, 0);
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void loading(String msg) {

    }

    @Override
    public void loadedData() {

    }

    @Override
    public void loadedNull(String msg) {

    }

    @Override
    public void loadedErr(String msg) {

    }

    public static void start() {
        ActivityUtils.startActivity(ASetting.class);
    }
}
