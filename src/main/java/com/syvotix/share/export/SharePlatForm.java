/*
 * Source-only annotation whose constants name the supported share targets, while its nested Key
 * lists the content keys that Params.set accepts.
 */
package com.syvotix.share.export;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SharePlatForm {
    String WechatMoments = "WechatMoments";
    String qq = "qq";
    String wechat = "wechat";

    @Retention(RetentionPolicy.SOURCE)
    @interface Key {
        String title = "title";
        String text = "text";
        String image = "imageUrl";                  //网络图片地址或本地图片路径
        String url = "url";
        String imageData = "imageData";
    }

}
