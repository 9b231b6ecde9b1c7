/*
 * Lazily created singleton whose public load methods each forward to a Glide-backed delegate that
 * the private constructor installs. URL loads turn a null context into the application context,
 * build options from the varargs drawable ids, log failures and render into the view. Resource
 * loads decode the resource as a GIF, and preLoad fills Glide's caches for a URL ahead of time.
 */
package com.syvotix.standard.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.syvotix.standard.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * desc   : 图片加载
 */
public class ImageLoaderUtil implements IImageLoader {

    /**
     * Delegate behind every public load; only the constructor assigns it, so the shared instance
     * never hits getImageLoader's null branch.
     */
    private IImageLoader mImageLoader;

    private ImageLoaderUtil() {
        setImageLoader(new IImageLoader() {

            @Override
            public void load(Context context, ImageView imageView, String url) {
                // A single 0 becomes the array {0}, so getOptions uses the R.mipmap.launcher error
                // image and sets no placeholder.
                load(context, imageView, url, 0);
            }

            @Override
            public void load(Context context, ImageView imageView, String url, int... defaultImg) {
                RequestManager requestManager;
                try {
                    // A null context falls back to the application, so the request follows the
                    // app's lifetime rather than a screen's.
                    if (context == null) {
                        context = Utils.getApp();
                    }
                    requestManager = Glide.with(context);
                } catch (Exception e) {
                    return;
                }
                requestManager
                        .load(url)
                        .apply(getOptions(defaultImg))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Only logs; returning false from both callbacks lets Glide carry
                                // on as usual, showing the error drawable or the loaded image.
                                LogUtils.e("GlideException:" + e + " isFirstResource" + isFirstResource);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
            }

            @Override
            public void load(Context context, ImageView imageView, int res) {
                RequestManager requestManager;
                try {
                    if (context == null) {
                        context = Utils.getApp();
                    }
                    requestManager = Glide.with(context);
                } catch (Exception e) {
                    return;
                }

                // Uses the same defaults as a single 0: launcher error image, no placeholder,
                // fit-center.
                requestManager.asGif().load(res).apply(getOptions(0)).into(imageView);

            }

            @Override
            public void load(Context context, ImageView imageView, int res, String url, int... defaultImg) {

            }

            // A 0 entry means unset. Example: {a, b} gives error a and placeholder b, while {0}
            // gives error R.mipmap.launcher and no placeholder, because its length is 1.
            private BaseRequestOptions getOptions(int... defaultImg) {
                RequestOptions options = new RequestOptions();
                if (defaultImg != null && defaultImg.length > 1 && defaultImg[1] != 0) {
                    options = options.placeholder(defaultImg[1]);
                }
                // optionalFitCenter scales the image to fit inside the view, and it is skipped
                // instead of failing for resource types it cannot transform.
                return options
                        .error(defaultImg != null && defaultImg[0] != 0 ? defaultImg[0] : R.mipmap.launcher)
                        .optionalFitCenter();
            }
        });
    }

    private IImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new NullPointerException("need a ImageLoader by setImageLoader");
        }
    }

    private void setImageLoader(IImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    //提前加载图片
    public void preLoad(Context context, String url, int width, int height) {
        // Fetches the URL at width by height without a target; DiskCacheStrategy.ALL stores both
        // the source data and the resized result on disk for later requests.
        Glide.with(context)
                .load(url)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload();
    }

    /**
     * Holder idiom: the JVM builds the instance on the first getInstance call, and class
     * initialization runs once even across threads.
     */
    private static final class Holder {
        private static final ImageLoaderUtil mImageLoaderUtil = new ImageLoaderUtil();
    }

    public static ImageLoaderUtil getInstance() {
        return Holder.mImageLoaderUtil;
    }

    @Override
    public void load(Context context, ImageView imageView, String url) {
        getImageLoader().load(context, imageView, url);
    }

    @Override
    public void load(Context context, ImageView imageView, String url, int... defaultImg) {
        getImageLoader().load(context, imageView, url, defaultImg);
    }

    @Override
    public void load(Context context, ImageView imageView, int res, String url, int... defaultImg) {
        getImageLoader().load(context, imageView, res, url, defaultImg);
    }

    @Override
    public void load(Context context, ImageView imageView, int res) {
        getImageLoader().load(context, imageView, res);
    }
}
