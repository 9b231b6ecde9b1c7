/*
 * Describes one share request. It holds an optional single target platform, fixed at creation, and
 * an optional set of allowed platforms that filters the picker. The nested Params class collects
 * key/value content into a JSON object, created on the first set call.
 */
package com.syvotix.share.export;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ShareData {

    private String namePlatform;
    private Set<String> platformsNeed;

    private ShareData() {
    }

    /**
     * Returns a copy, or an empty set when nothing was added, so callers never change the stored
     * set.
     */
    public Set<String> getPlatformsNeed() {
        if (null == platformsNeed) {
            return new HashSet<>();
        }
        return new HashSet<>(platformsNeed);
    }

    public String getNamePlatform() {
        return namePlatform;
    }

    /**
     * True when no platform was added, so every platform with a valid client stays shown.
     */
    public boolean shareOnAllValidatePlatforms() {
        return platformsNeed == null || platformsNeed.isEmpty();
    }

    public void addPlatform(String platformName) {
        if (null == platformsNeed) {
            platformsNeed = new HashSet<>();
        }
        platformsNeed.add(platformName);
    }

    public static ShareData create(@SharePlatForm String namePlatform) {
        ShareData data = new ShareData();
        data.namePlatform = namePlatform;
        return data;
    }

    public static class Params {
        private JSONObject ps;

        /**
         * The JSON object is created lazily, and a put that fails is printed and its key skipped.
         */
        public void set(@SharePlatForm.Key String key, Object v) {
            if (null == ps) {
                ps = new JSONObject();
            }
            try {
                ps.put(key, v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public JSONObject getPs() {
            return ps;
        }

        /**
         * False until the first set call, so an untouched Params counts as invalid.
         */
        public boolean valid() {
            return null != ps;
        }
    }
}
