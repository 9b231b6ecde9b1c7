package com.syvotix.backend;

import com.google.gson.JsonElement;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

/**
 * The device's part for media under Robolectric: tells ShadowMediaPlayer how long each media file
 * listed under "media" in backend.json runs (ms), at its URL on the running stand-in, so that the
 * app's players go through their states. Call it after Backend.start, in the test.
 */
public final class DeviceMedia {
    public static void register(Backend backend) {
        for (Map.Entry<String, JsonElement> media : backend.data().getAsJsonObject("media").entrySet()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.origin() + media.getKey()),
                    new ShadowMediaPlayer.MediaInfo(media.getValue().getAsInt(), 200));
        }
    }
}
