package com.syvotix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in: the home page's action (appentrance's FHome). Its data holds the three lists
 * that the home sections show, built from backend.json's videos, books and series as they are now
 * (heat included); video and series images and the books' files become URLs on this server.
 */
final class HomeActions {
    static void register(Backend backend) {
        backend.on("KouYuXiu", "KaoLaAppHome", request -> home(backend.data(), request));
    }

    private static JsonObject home(JsonObject data, Backend.Request request) {
        JsonObject home = new JsonObject();
        JsonArray questions = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            JsonObject question = new JsonObject();
            question.add("videoid", video.get("VideoID"));
            question.addProperty("videotitle", video.get("VideoTitle").getAsString());
            question.addProperty("videoimg", url(request, video.get("VideoImg").getAsString()));
            question.add("difficulty", video.get("Difficulty"));
            question.add("heat", video.get("Heat"));
            questions.add(question);
        }
        home.add("questionbanklist", questions);
        // The books as the picture-book lists give them: the overview opened from the grid uses
        // PImgPath and PNameAudio as they come.
        JsonArray books = new JsonArray();
        for (JsonElement book : data.getAsJsonArray("books")) {
            books.add(PicBookActions.listed(book.getAsJsonObject(), request));
        }
        home.add("apppicturebooklist", books);
        JsonArray vests = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("series")) {
            JsonObject series = element.getAsJsonObject();
            JsonObject vest = new JsonObject();
            vest.add("seriesid", series.get("SeriesId"));
            vest.add("seriesname", series.get("SeriesName"));
            vest.addProperty("seriesimg", url(request, series.get("SeriesImg").getAsString()));
            vests.add(vest);
        }
        home.add("appvestlist", vests);
        return home;
    }

    /** A path on this server as a full URL; full URLs stay. */
    static String url(Backend.Request request, String path) {
        return path.startsWith("http") ? path : request.origin + path;
    }
}
