package com.syvotix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in: the spoken module's actions for watching and practising (VMDubbing). Its data
 * is backend.json's "videos" (heat changes here, so the home card follows) and "spoken": each
 * video's synopsis and sentences, and the dubs ("dubs"). A dub is {RecordId, QID, UID, Nick,
 * UserPic, TotalScore, FinishedTime, LikeCount, Token (its owner's, absent for the data file's),
 * UserVoice: one path per sentence on this server}; the dubbing upload adds one the same way. The
 * data file's dubs get their voice as PCM (16 kHz mono 16-bit, each sentence's length, a tone per
 * speaker) made once on first use. Likes are kept per token, practice per token.
 */
final class SpokenActions {
    private final Backend backend;
    /** token to the "QID:UID" pairs it likes */
    private final Map<String, Set<String>> likes = new HashMap<>();
    /** token to the clips it practised, QID to when */
    private final Map<String, Map<Integer, String>> practice = new HashMap<>();
    private int newestCursor = 5, hotCursor = 4;

    private SpokenActions(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        SpokenActions spoken = new SpokenActions(backend);
        backend.on("KouYuXiu", "UpdateIESQuestionHeat", spoken::heat);
        backend.on("KouYuXiu", "DubbingClassIndexPage", spoken::home);
        backend.on("KouYuXiu", "NewReplace", request -> spoken.replace(request, "最新", spoken.newest(), true));
        backend.on("KouYuXiu", "HotReplace", request -> spoken.replace(request, "最热", spoken.hot(), false));
        backend.on("KouYuXiu", "GetDubDetail", spoken::detail);
        backend.on("KouYuXiu", "SetUserLike", request -> spoken.like(request, true));
        backend.on("KouYuXiu", "RemoveUserLike", request -> spoken.like(request, false));
        backend.on("KouYuXiu", "StartLearing", spoken::practised);
        backend.on("PrimarySchool", "PrimarySchool_RecordingSpeakingExercise", spoken::practised);
        backend.on("PrimarySchool", "GetMyLearningList", spoken::mine);
    }

    private JsonArray videos() {
        return backend.data().getAsJsonArray("videos");
    }

    private JsonObject spoken() {
        return backend.data().getAsJsonObject("spoken");
    }

    private JsonObject video(Backend.Request request, String field) throws Backend.Refusal {
        String qid = request.params.get(field);
        for (JsonElement element : videos()) {
            if (element.getAsJsonObject().get("VideoID").getAsString().equals(qid)) {
                return element.getAsJsonObject();
            }
        }
        throw new Backend.Refusal(404, "视频不存在");
    }

    private Object heat(Backend.Request request) throws Backend.Refusal {
        JsonObject video = video(request, "qid");
        video.addProperty("Heat", video.get("Heat").getAsInt() + Integer.parseInt(request.params.get("Heat")));
        return null;
    }

    /** Newest first: the larger VideoID is the later clip. */
    private List<JsonObject> newest() {
        List<JsonObject> list = new ArrayList<>();
        videos().forEach(element -> list.add(element.getAsJsonObject()));
        list.sort(Comparator.comparingInt((JsonObject v) -> v.get("VideoID").getAsInt()).reversed());
        return list;
    }

    private List<JsonObject> hot() {
        List<JsonObject> list = new ArrayList<>();
        videos().forEach(element -> list.add(element.getAsJsonObject()));
        list.sort(Comparator.comparingInt((JsonObject v) -> v.get("Heat").getAsInt()).reversed());
        return list;
    }

    private JsonObject card(Backend.Request request, JsonObject video) {
        JsonObject card = new JsonObject();
        card.add("VideoID", video.get("VideoID"));
        card.add("VideoTitle", video.get("VideoTitle"));
        card.addProperty("VideoUrl", HomeActions.url(request, video.get("VideoUrl").getAsString()));
        card.addProperty("VideoImg", HomeActions.url(request, video.get("VideoImg").getAsString()));
        card.add("Difficulty", video.get("Difficulty"));
        card.add("Heat", video.get("Heat"));
        return card;
    }

    private static JsonObject section(String name, JsonArray data) {
        JsonObject section = new JsonObject();
        section.addProperty("Name", name);
        section.add("Data", data);
        return section;
    }

    private static JsonObject home(JsonObject... sections) {
        JsonArray list = new JsonArray();
        for (JsonObject section : sections) list.add(section);
        JsonObject home = new JsonObject();
        home.add("VideoList", list);
        return home;
    }

    /** The newest five (the first on top) and the hottest four. */
    private Object home(Backend.Request request) {
        JsonArray newest = new JsonArray(), hot = new JsonArray();
        List<JsonObject> byNew = newest(), byHeat = hot();
        for (int i = 0; i < Math.min(5, byNew.size()); i++) newest.add(card(request, byNew.get(i)));
        for (int i = 0; i < Math.min(4, byHeat.size()); i++) hot.add(card(request, byHeat.get(i)));
        newestCursor = 5;
        hotCursor = 4;
        return home(section("最新", newest), section("最热", hot));
    }

    /** The next `top` of the order after the last ones given, going round. */
    private Object replace(Backend.Request request, String name, List<JsonObject> order, boolean isNewest) {
        int top = Integer.parseInt(request.params.get("top"));
        int cursor = isNewest ? newestCursor : hotCursor;
        JsonArray data = new JsonArray();
        for (int i = 0; i < Math.min(top, order.size()); i++) {
            data.add(card(request, order.get((cursor + i) % order.size())));
        }
        if (isNewest) newestCursor = (cursor + top) % order.size();
        else hotCursor = (cursor + top) % order.size();
        return home(section(name, data));
    }

    private List<JsonObject> dubs(int qid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : spoken().getAsJsonArray("dubs")) {
            if (element.getAsJsonObject().get("QID").getAsInt() == qid) list.add(element.getAsJsonObject());
        }
        list.sort(Comparator.comparingInt((JsonObject d) -> d.get("TotalScore").getAsInt()).reversed());
        return list;
    }

    private static boolean owns(JsonObject dub, Backend.Request request) {
        return dub.has("Token") && dub.get("Token").getAsString().equals(request.token);
    }

    /** The clip with its sentences, its dubs best first (likes as this user sees them) and this user's dub. */
    private Object detail(Backend.Request request) throws Backend.Refusal {
        JsonObject video = video(request, "QID");
        int qid = video.get("VideoID").getAsInt();
        JsonObject clip = spoken().getAsJsonObject("clips").getAsJsonObject(String.valueOf(qid));
        List<JsonObject> dubs = dubs(qid);
        JsonObject question = card(request, video);
        question.remove("Difficulty");
        question.remove("Heat");
        question.add("difficulty", video.get("Difficulty"));
        question.add("dub_synopsis", clip.get("dub_synopsis"));
        question.add("VideoDetail", clip.get("VideoDetail"));
        question.addProperty("readCount", dubs.size());
        JsonArray charts = new JsonArray();
        JsonElement myLearning = JsonNull.INSTANCE;
        for (int i = 0; i < dubs.size(); i++) {
            JsonObject chart = chart(request, dubs.get(i), clip.getAsJsonArray("VideoDetail"));
            charts.add(chart);
            if (owns(dubs.get(i), request)) {
                JsonObject mine = chart.deepCopy();
                mine.addProperty("Ranking", String.valueOf(i + 1));
                mine.add("likeCount", chart.get("LikeCount"));
                myLearning = mine;
            }
        }
        JsonObject detail = new JsonObject();
        detail.add("QuestionInfo", question);
        detail.add("ChallengeList", charts);
        detail.add("MyLearing", myLearning);
        return detail;
    }

    private JsonObject chart(Backend.Request request, JsonObject dub, JsonArray sentences) {
        JsonObject chart = new JsonObject();
        for (String field : new String[]{"RecordId", "UID", "Nick", "TotalScore", "FinishedTime", "LikeCount"}) {
            chart.add(field, dub.get(field));
        }
        chart.addProperty("UserPic", HomeActions.url(request, dub.get("UserPic").getAsString()));
        if (!dub.has("UserVoice")) dub.add("UserVoice", voice(dub, sentences));
        JsonArray voice = new JsonArray();
        dub.getAsJsonArray("UserVoice").forEach(path -> voice.add(HomeActions.url(request, path.getAsString())));
        chart.add("UserVoice", voice);
        Set<String> liked = likes.getOrDefault(String.valueOf(request.token), new HashSet<>());
        chart.addProperty("IsLike", liked.contains(dub.get("QID").getAsInt() + ":" + dub.get("UID").getAsInt()) ? 1 : 0);
        return chart;
    }

    /** A data-file dub's voice: per sentence, a tone of the sentence's length in the speaker's pitch. */
    private JsonArray voice(JsonObject dub, JsonArray sentences) {
        JsonArray paths = new JsonArray();
        double pitch = 180 + 40 * (dub.get("UID").getAsInt() % 5);
        for (JsonElement element : sentences) {
            String[] span = element.getAsJsonObject().get("RecDuration").getAsString().split("-");
            double seconds = span.length == 2 ? Double.parseDouble(span[1]) - Double.parseDouble(span[0]) : 0;
            byte[] pcm = new byte[2 * (int) (16000 * seconds)];
            for (int i = 0; i < pcm.length / 2; i++) {
                short sample = (short) (6000 * Math.sin(2 * Math.PI * pitch * i / 16000));
                pcm[2 * i] = (byte) sample;
                pcm[2 * i + 1] = (byte) (sample >> 8);
            }
            paths.add(backend.store("dub" + dub.get("RecordId").getAsInt() + "_" + paths.size() + ".pcm", pcm));
        }
        return paths;
    }

    private Object like(Backend.Request request, boolean like) throws Backend.Refusal {
        int qid = Integer.parseInt(request.params.get("qid"));
        String key = qid + ":" + request.params.get("likeid");
        JsonObject dub = null;
        for (JsonObject each : dubs(qid)) {
            if (key.equals(qid + ":" + each.get("UID").getAsInt())) dub = each;
        }
        if (dub == null) throw new Backend.Refusal(404, "配音不存在");
        Set<String> liked = likes.computeIfAbsent(String.valueOf(request.token), token -> new HashSet<>());
        String msg;
        if (like && !liked.add(key)) {
            msg = "已经点赞过了";
        } else if (!like && !liked.remove(key)) {
            msg = "还没有点赞";
        } else {
            dub.addProperty("LikeCount", dub.get("LikeCount").getAsInt() + (like ? 1 : -1));
            msg = like ? "点赞成功" : "取消点赞成功";
        }
        JsonObject mesCode = new JsonObject();
        mesCode.addProperty("code", "0");
        mesCode.addProperty("msg", msg);
        mesCode.addProperty("data", 1);
        mesCode.add("count", dub.get("LikeCount"));
        return mesCode;
    }

    private Object practised(Backend.Request request) throws Backend.Refusal {
        int qid = video(request, "QID").get("VideoID").getAsInt();
        Map<Integer, String> mine = practice.computeIfAbsent(String.valueOf(request.token), token -> new LinkedHashMap<>());
        mine.remove(qid);
        mine.put(qid, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return null;
    }

    /** The clips this user practised or dubbed, the latest first; none gives no data. */
    private Object mine(Backend.Request request) {
        Map<Integer, String> when = new LinkedHashMap<>(practice.getOrDefault(String.valueOf(request.token), new LinkedHashMap<>()));
        Map<Integer, Integer> scores = new HashMap<>();
        for (JsonElement element : spoken().getAsJsonArray("dubs")) {
            JsonObject dub = element.getAsJsonObject();
            if (owns(dub, request)) {
                scores.put(dub.get("QID").getAsInt(), dub.get("TotalScore").getAsInt());
                when.putIfAbsent(dub.get("QID").getAsInt(), dub.get("FinishedTime").getAsString());
            }
        }
        List<Integer> qids = new ArrayList<>(when.keySet());
        java.util.Collections.reverse(qids);
        int start = Integer.parseInt(request.params.get("Start"));
        int end = Math.min(qids.size(), start + Integer.parseInt(request.params.get("PageSize")));
        if (start >= end) return null;
        JsonArray list = new JsonArray();
        for (int qid : qids.subList(start, end)) {
            for (JsonElement element : videos()) {
                JsonObject video = element.getAsJsonObject();
                if (video.get("VideoID").getAsInt() != qid) continue;
                JsonObject record = new JsonObject();
                record.addProperty("QID", qid);
                record.addProperty("Status", 1);
                record.addProperty("TotalScore", scores.getOrDefault(qid, 0));
                record.addProperty("LearnTime", when.get(qid));
                record.add("CrsName", video.get("VideoTitle"));
                record.addProperty("CrsImgUrl", HomeActions.url(request, video.get("VideoImg").getAsString()));
                list.add(record);
            }
        }
        JsonObject history = new JsonObject();
        history.add("GetJson", list);
        return history;
    }
}
