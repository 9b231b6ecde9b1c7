/*
 * Implements sharing through ShareSDK's one-key share dialog. init picks Mob credentials by
 * package suffix, or disables sharing, and must run before share because shareEnabled starts
 * false. share checks its inputs, then registers a content callback: when a platform is picked, it
 * asks the interceptor for Params, copies them into the SDK ShareParams and adjusts the share
 * type. It also wires the optional listener, and then either hides unavailable platforms or
 * preselects one before showing the dialog on the top activity.
 */
package com.syvotix.share.pkg;

import android.app.Activity;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.syvotix.base.config.ConfigsCommon;
import com.syvotix.share.export.ApiShare;
import com.syvotix.share.export.PlatformProxy;
import com.syvotix.share.export.ShareData;
import com.syvotix.share.export.ShareInterceptor;
import com.syvotix.share.export.SharePlatForm;
import com.syvotix.share.export.ShareResultListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.mob.MobSDK;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ApiOneKeyShareImpl extends ApiShare {

    /**
     * Set by init, and while it is false, share only shows a toast.
     */
    private boolean shareEnabled;

    @Override
    public void init() {
        shareEnabled = true;

        String appKey = null;
        String appSecret = null;
        String pkg = AppUtils.getAppPackageName();
        // Credentials depend on the package suffix. A .talkshowone package turns sharing off, and
        // any other package throws when the debug flag is on and otherwise turns sharing off.
        if (pkg.endsWith(".talkshow")) {
            appKey = "YOUR_TALKSHOW_MOB_APP_KEY";
            appSecret = "YOUR_TALKSHOW_MOB_APP_SECRET";
        }
        else if (pkg.endsWith(".koala")) {
            appKey = "YOUR_KOALA_MOB_APP_KEY";
            appSecret = "YOUR_KOALA_MOB_APP_SECRET";
        } else if (pkg.endsWith(".talkshowone")) {
            shareEnabled = false;
        }
        else {
            if (ConfigsCommon.isOpenWhenDebug()) {
                throw new IllegalStateException("未适配该包：" + pkg);
            }
            shareEnabled = false;
        }

        if (!shareEnabled) {
            LogUtils.e("分享关闭");
            return;
        }

        // Reached only for the two packages with credentials, and the privacy policy grant is
        // reported as accepted right after init.
        MobSDK.init(Utils.getApp(), appKey, appSecret);
        MobSDK.submitPolicyGrantResult(true, null);
        LogUtils.e("appkey:"+MobSDK.getAppkey());
    }

    @Override
    public void share(ShareData data,
                      ShareInterceptor shareInterceptor,
                      ShareResultListener shareResultListener) {
        if (!shareEnabled) {
            ToastUtils.showShort("此功能正在开发中");
            return;
        }
        // A missing activity, data or interceptor ends the call silently, with no listener
        // callback.
        Activity activity = ActivityUtils.getTopActivity();
        if (null == activity) {
            return;
        }
        if (null == data) {
            return;
        }
        if (null == shareInterceptor) {
            return;
        }
        OnekeyShare os = new OnekeyShare();
        //关闭sso授权
        os.disableSSOWhenAuthorize();
        // Runs when a platform is picked from the shown dialog, so the interceptor is consulted
        // for each chosen platform.
        os.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // pn is null for unrecognised names, unless the debug check throws, and the
                // interceptor then gets a proxy with a null name.
                String pn = generatePn(platform.getName());
                ShareData.Params params
                        = shareInterceptor.intercept(new PlatformProxy(pn));
                // Invalid (empty) Params throw when the debug flag is on, and otherwise leave
                // paramsToShare as the SDK built it.
                if (params.valid()) {
                    JSONObject json = params.getPs();
                    Iterator<String> it = json.keys();
                    String key;
                    while (it.hasNext()) {
                        key = it.next();
                        // A failed read leaves v null, and the null is still passed on to setV.
                        Object v = null;
                        try {
                            v = json.get(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setV(paramsToShare, key, v);
                    }
                    //根据平台调整最终分享的类型
                    // A platform that generatePn leaves unmapped (pn null) keeps the params as set.
                    if (pn != null) switch (pn) {
                        case SharePlatForm.WechatMoments:
                        case SharePlatForm.wechat:
                            // For example, a set url makes a webpage share and copies it to
                            // titleUrl. Without a url, an imageUrl or imagePath makes an image
                            // share. Otherwise the type is left to the SDK.
                            if (!TextUtils.isEmpty(paramsToShare.getUrl())) {
                                paramsToShare.setTitleUrl(paramsToShare.getUrl());
                                paramsToShare.setShareType(Platform.SHARE_WEBPAGE); // 分享网页
                            }else if(!TextUtils.isEmpty(paramsToShare.getImagePath())||
                                    !TextUtils.isEmpty(paramsToShare.getImageUrl())){
                                paramsToShare.setShareType(Platform.SHARE_IMAGE);//单纯的图片
                            }
                            break;
                        case SharePlatForm.qq:
                            // QQ takes titleUrl as its link, so url is copied as it is, even when
                            // empty.
                            paramsToShare.setTitleUrl(paramsToShare.getUrl());
                            break;
                    }
                } else {
                    if (ConfigsCommon.isOpenWhenDebug()) {
                        throw new IllegalArgumentException("分享参数不合法！");
                    }
                }

                // Logs the final params on each platform pick that did not throw.
                LogUtils.e("ShareParams: " + GsonUtils.toJson(paramsToShare));
            }

            private void setV(
                    Platform.ShareParams paramsToShare,
                    String key, Object v) {
                paramsToShare.set(keyGenerated(key, v), v);
            }

            // 非网络地址的图片按本地路径处理
            private String keyGenerated(String key, Object v) {
                switch (key) {
                    case SharePlatForm.Key.image:
                        if (!((String) v).startsWith("http")) {
                            key = "imagePath";
                        }
                        break;
                }
                return key;
            }
        });
        if (shareResultListener != null) {
            // Callbacks get the raw SDK platform name, not the mapped pn that the interceptor
            // received.
            os.setCallback(new PlatformActionListener() {
                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                    shareResultListener.onSuccess(new PlatformProxy(platform.getName()), action, res);
                }

                public void onError(Platform platform, int action, Throwable t) {
                    shareResultListener.onError(new PlatformProxy(platform.getName()), action, t);
                }

                public void onCancel(Platform platform, int action) {
                    shareResultListener.onCancel(new PlatformProxy(platform.getName()), action);
                }
            });
        }
        // An empty platform list throws when the debug flag is on, and otherwise it toasts and
        // ends the share.
        Platform[] platforms = ShareSDK.getPlatformList();
        if (null == platforms || platforms.length < 1) {
            if (ConfigsCommon.isOpenWhenDebug()) {
                throw new IllegalStateException("sdk可能集成失败！如没初始化");
            } else {
                ToastUtils.showShort("没有您要分享到的应用噢");
                return;
            }
        }
        String platformName = data.getNamePlatform();
        // An empty target name lets the user choose in the dialog, while a set name preselects one
        // platform.
        if (TextUtils.isEmpty(platformName)) {
            // Platforms whose client app is missing are hidden, and so are those that a non-empty
            // platformsNeed leaves out.
            for (Platform p : platforms) {
                // && binds tighter than ||, so a platform is hidden when its client is invalid, or
                // when a need list exists and omits it. Entries are matched against SDK platform
                // names, so a need set holding only the Wechat name hides an installed QQ.
                if (!ShareSDK.getPlatform(p.getName()).isClientValid()
                        || !data.shareOnAllValidatePlatforms() && !data.getPlatformsNeed().contains(p.getName())) {
                    os.addHiddenPlatform(p.getName());
                }
            }
            LogUtils.e("platforms:" + Arrays.toString(platforms));
        } else {
            switch (platformName) {
                case SharePlatForm.wechat:
                    if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                        ToastUtils.showShort("没有您要分享到的应用噢");
                        return;
                    }
                    os.setPlatform(Wechat.NAME);//微信好友
                    break;
                case SharePlatForm.WechatMoments:
                    if (!ShareSDK.getPlatform(WechatMoments.NAME).isClientValid()) {
                        ToastUtils.showShort("没有您要分享到的应用噢");
                        return;
                    }
                    os.setPlatform(WechatMoments.NAME);//微信朋友圈
                    break;
                // qq sets no target platform, so the dialog opens with the full list and nothing
                // hidden.
                case SharePlatForm.qq:
                    break;
                default:

                    // Other names throw when the debug flag is on, and otherwise the dialog opens
                    // unfiltered.
                    if (ConfigsCommon.isOpenWhenDebug()) {
                        throw new IllegalArgumentException("平台参数没被处理到！");
                    }
            }
        }
        os.show(activity);
    }

    /**
     * Maps an SDK platform name to a SharePlatForm constant by substring. WechatMoments is tested
     * first because it also contains Wechat. Unmatched names give null, or throw when the debug
     * flag is on.
     */
    private String generatePn(String platformNameShow) {
        LogUtils.e("平台名："+platformNameShow);
        String pn = null;
        if (platformNameShow.contains("WechatMoments")) {//微信朋友圈
            pn = SharePlatForm.WechatMoments;
        } else if (platformNameShow.contains("Wechat") ) {//微信好友
            pn = SharePlatForm.wechat;
        } else if (platformNameShow.contains("QQ")||
                platformNameShow.contains("qq")) {//qq
            pn = SharePlatForm.qq;
        } else {
            if (ConfigsCommon.isOpenWhenDebug()){
                throw new IllegalArgumentException("平台名映射出错！");
            }
        }
        return pn;
    }
}
