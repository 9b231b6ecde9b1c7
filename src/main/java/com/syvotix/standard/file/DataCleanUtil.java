package com.syvotix.standard.file;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

/**
 * The size of the app's caches (internal and external cache folders), as the settings show it.
 */
public class DataCleanUtil {

    /**
     * A readable size such as "1.5KB" or "0B".
     */
    public static String getTotalCacheSize(Context context) {
        long size = FileUtils.getLength(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += FileUtils.getLength(context.getExternalCacheDir());
        }
        return ConvertUtils.byte2FitMemorySize(size, 1);
    }
}
