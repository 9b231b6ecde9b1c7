/*
 * Shows a personal-info screen whose list has an avatar row and a nickname row, built and bound by
 * VRvHelper from the saved profile values. The screen keeps its VRvHelper in a field so that, when
 * a launched picture picker returns, onActivityResult can pass the result Intent to the helper's
 * onresult callback. That callback saves the picked avatar path and rebinds the avatar row.
 */
package com.syvotix.my.pkg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class APersonalInfo extends BaseVAChild {
    private VRvHelper mVRvHelper;

    @Override
    protected String getTitleCus() {
        return "个人信息";
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_rv;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        List<ItemMy> list = new ArrayList<>();
        list.add(ItemMy.createHead());
        list.add(new ItemMy("昵称", VRvHelper.getName()));
        View rv = view.findViewById(R.id.rv);
        // Adds 20dp of horizontal padding, converted to pixels for the screen density; top and
        // bottom stay 0.
        rv.setPadding(SizeUtils.dp2px(20),0,SizeUtils.dp2px(20),0);
        mVRvHelper=new VRvHelper(view, list);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onresult stays null until the avatar chooser is first opened, and results other than
        // RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK && mVRvHelper.onresult != null) {
            mVRvHelper.onresult.invoke(data);
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onDebouncingClick(View v) {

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
    public static void start(){
        ActivityUtils.startActivity(APersonalInfo.class);
    }
}
