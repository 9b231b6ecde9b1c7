/*
 * Inflates a chosen layout resource into a ViewStub and returns the inflated view; when the debug
 * config is on, a null stub raises an error that names it by vsName.
 */
package com.syvotix.standard.interaction;

import android.view.View;
import android.view.ViewStub;

import com.syvotix.base.config.ConfigsCommon;

public class ViewStubUtil {


    private ViewStubUtil() {

    }

    public static ViewStubUtil getInstance(){
        return Holder.mViewStubUtil;
    }


    /**
     * The JVM initializes this class on the first getInstance() call.
     */
    private static class Holder {
        private static final ViewStubUtil mViewStubUtil = new ViewStubUtil();
    }

    public static View initContentV(ViewStub viewStub, String vsName, int contentLayoutId) {
        if(viewStub == null && ConfigsCommon.isOpenWhenDebug()){
            throw new IllegalArgumentException(vsName + "UI容器不能为空！");
        }
        viewStub.setLayoutResource(contentLayoutId);
        return viewStub.inflate();
    }
}
