package cn.sharesdk.framework;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's Platform (ShareSDK can't be had here): a target app, known by its name
 * and the package of its client. A platform is usable when its client is installed.
 */
public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    /**
     * The action code handed to the listener for a share.
     */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final String clientPackage;

    public Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public String getClientPackage() {
        return clientPackage;
    }

    /**
     * Asks the package manager whether the client app is installed.
     */
    public boolean isClientValid() {
        return AppUtils.isAppInstalled(clientPackage);
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * What is shared, by key ("title", "text", "url", "titleUrl", "imageUrl", "imagePath",
     * "shareType").
     */
    public static class ShareParams {
        private final Map<String, Object> params = new LinkedHashMap<>();

        public void set(String key, Object value) {
            params.put(key, value);
        }

        public String getString(String key) {
            Object v = params.get(key);
            return v == null ? null : String.valueOf(v);
        }

        public String getUrl() {
            return getString("url");
        }

        public void setTitleUrl(String titleUrl) {
            set("titleUrl", titleUrl);
        }

        public void setShareType(int shareType) {
            set("shareType", shareType);
        }

        public String getImagePath() {
            return getString("imagePath");
        }

        public String getImageUrl() {
            return getString("imageUrl");
        }

        /**
         * The readable part of a share: title, text and any link, one a line.
         */
        public String joinText() {
            StringBuilder sb = new StringBuilder();
            for (String key : new String[]{"title", "text", "url", "imageUrl"}) {
                String v = getString(key);
                if (!TextUtils.isEmpty(v)) {
                    sb.append(sb.length() > 0 ? "\n" : "").append(v);
                }
            }
            return sb.toString();
        }
    }
}
