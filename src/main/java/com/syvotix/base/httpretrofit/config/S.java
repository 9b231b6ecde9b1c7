package com.syvotix.base.httpretrofit.config;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

public class S {
    /**
     * The app's own directory on external storage, ending in a separator.
     */
    public static final String SDCARD = PathUtils.getExternalAppFilesPath() + File.separator;
}
