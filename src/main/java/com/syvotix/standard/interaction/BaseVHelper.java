/*
 * Base for view helpers that hold the host activity or lifecycle owner and route clicks through a
 * debounce. applyClick registers one shared listener on each view. That listener calls the
 * overridable onDebouncingClick and, when the test config flag is on, logs the clicked view's
 * resource name.
 */
package com.syvotix.standard.interaction;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.syvotix.base.config.ConfigsCommon;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

public class BaseVHelper {
    private FragmentActivity mCarrier;
    private LifecycleOwner mLifecycleOwner;

    /**
     * Stores nothing, so getCarrier and getLifeCycleOwner return null for helpers built this way.
     */
    public BaseVHelper(View view) {
    }

    /**
     * Sets only the carrier; the lifecycle owner stays null.
     */
    public BaseVHelper(@NonNull FragmentActivity activityBase) {//专为activity调用
        setCarrier(activityBase);
    }

    /**
     * Sets only the lifecycle owner; getCarrier returns null until setCarrier is called.
     */
    public BaseVHelper(@NonNull LifecycleOwner lifecycleOwner) {//base & fragment
        mLifecycleOwner = lifecycleOwner;
    }

    public FragmentActivity getCarrier() {
        return mCarrier;
    }

    public void setCarrier(@NonNull FragmentActivity carrier) {
        this.mCarrier = carrier;
    }

    public LifecycleOwner getLifeCycleOwner() {
        return mLifecycleOwner;
    }

    protected void applyClick(View... views){
        for (View view : views) {
            ClickUtils.applySingleDebouncing(view, mClickListener);
        }
    }

    /**
     * One listener instance serves every view passed to applyClick.
     */
    private final View.OnClickListener mClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The subclass hook runs before the optional logging.
            onDebouncingClick(v);
            if (ConfigsCommon.isOpenWhenTest()) {
                try {
                    // getResourceName throws for a view without a resource id. The empty catch
                    // swallows that, so the click is not affected.
                    LogUtils.e("ID of ViewClicked: "+ Utils.getApp().getResources().getResourceName(v.getId()).replace("/","."));
                }catch (Exception e){

                }
            }
        }

    };




    protected void onDebouncingClick(View v) {
    }

}
