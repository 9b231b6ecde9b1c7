package com.syvotix.standard;

import com.blankj.utilcode.util.MetaDataUtils;

/**
 * The channel the app was built for, from the manifest's meta-data CHANNEL.
 */
public class ChannelUtil {
    public static String getChannel() {
        return MetaDataUtils.getMetaDataInApp("CHANNEL");
    }
}
