package cn.sharesdk.framework;

import com.mob.MobSDK;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's registry of platforms (ShareSDK can't be had here): WeChat chats, WeChat
 * Moments and QQ, each shared to through its client app. No platform is there before MobSDK is
 * initialised with the user's consent.
 */
public class ShareSDK {
    private static final Platform[] PLATFORMS = {
            new Platform(Wechat.NAME, "com.tencent.mm"),
            new Platform(WechatMoments.NAME, "com.tencent.mm"),
            new Platform("QQ", "com.tencent.mobileqq"),
    };

    public static Platform[] getPlatformList() {
        return MobSDK.isReady() ? PLATFORMS.clone() : new Platform[0];
    }

    /**
     * null for a name no platform has.
     */
    public static Platform getPlatform(String name) {
        for (Platform p : PLATFORMS) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }
}
