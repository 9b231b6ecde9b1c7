/*
 * Contract for placing an image into an ImageView, either from a URL with optional fallback
 * drawable ids or from a resource id.
 */
package com.syvotix.standard.image;

import android.content.Context;
import android.widget.ImageView;

interface IImageLoader {
    void load(Context context, ImageView imageView, String url);

    //0 error默认图 1placeholder图  也可不传
    void load(Context context, ImageView imageView, String url, int... defaultImg);

    void load(Context context, ImageView imageView, int res, String url, int... defaultImg);

    void load(Context context, ImageView imageView, int res);
}
