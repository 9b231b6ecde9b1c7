package com.syvotix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in: the extension courses' action. GetVestVideoList answers the videos of the
 * series named by SeriesId, each with its series' name and introduction; relative video and
 * cover paths become URLs on this server. A series without videos answers no data.
 */
final class GoodlookingActions {
    static void register(Backend backend) {
        backend.on("Vest", "GetVestVideoList", request -> videos(backend.data(), request));
    }

    private static JsonArray videos(JsonObject data, Backend.Request request) throws Backend.Refusal {
        String seriesId = request.params.get("SeriesId");
        if (seriesId == null) throw new Backend.Refusal(1003, "缺少参数SeriesId");
        String seriesName = null;
        for (JsonElement series : data.getAsJsonArray("series")) {
            if (series.getAsJsonObject().get("SeriesId").getAsString().equals(seriesId)) {
                seriesName = series.getAsJsonObject().get("SeriesName").getAsString();
            }
        }
        JsonObject goodlooking = data.getAsJsonObject("goodlooking");
        JsonElement introduction = goodlooking.getAsJsonObject("introductions").get(seriesId);
        JsonArray videos = new JsonArray();
        for (JsonElement element : goodlooking.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (!video.get("SeriesId").getAsString().equals(seriesId)) continue;
            video = video.deepCopy();
            video.addProperty("VideoUrl", HomeActions.url(request, video.get("VideoUrl").getAsString()));
            video.addProperty("VideoThumbnail", HomeActions.url(request, video.get("VideoThumbnail").getAsString()));
            video.addProperty("SeriesName", seriesName);
            video.add("SeriesIntroduction", introduction);
            videos.add(video);
        }
        return videos.size() == 0 ? null : videos;
    }
}
