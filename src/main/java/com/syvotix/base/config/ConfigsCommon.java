package com.syvotix.base.config;

import com.blankj.utilcode.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Switches that follow the build: both are on in a debuggable build and off in a release one.
 */
public class ConfigsCommon {
    private static Properties settings;

    /**
     * Developer-strict behaviour: callbacks rethrow, misuse throws.
     */
    public static boolean isOpenWhenDebug() {
        return AppUtils.isAppDebug();
    }

    /**
     * Extra logs and checks while testing.
     */
    public static boolean isOpenWhenTest() {
        return AppUtils.isAppDebug();
    }

    /**
     * A setting of koala.properties (on the class path, shared with the backend); a system
     * property of the same name wins. "" when neither has it.
     */
    public static synchronized String setting(String name) {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = ConfigsCommon.class.getClassLoader().getResourceAsStream("koala.properties")) {
                if (in != null) settings.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return System.getProperty(name, settings.getProperty(name, ""));
    }
}
