package com.syvotix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Backend stand-in: the dubbing upload (UpLoadAudioActivity2). It keeps each sentence's recording
 * and score for download, adds the dub to "spoken"."dubs" (replacing this token's earlier dub of the clip),
 * so the watch screen's charts and voices show it, and answers the total (the mean of the
 * sentences' scores), the times the microphone was opened, the share of the clip's other dubs it
 * beats, its rank, the recordings in sentence order and a share URL.
 */
final class DubbingActions {

    static void register(Backend backend) {
        backend.on("KouYuXiu", "SumbitMyVoice", request -> submit(backend, request));
    }

    private static Object submit(Backend backend, Backend.Request request) throws Backend.Refusal {
        String qid = request.params.get("QID");
        JsonObject clip = backend.data().getAsJsonObject("spoken").getAsJsonObject("clips").getAsJsonObject(qid);
        if (clip == null) throw new Backend.Refusal(404, "视频不存在");
        Map<Integer, String> voices = new HashMap<>();
        JsonObject scores = new JsonObject();
        int scoreSum = 0, opened = 0, items = 0;
        for (JsonElement element : JsonParser.parseString(request.params.get("json")).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            Backend.Upload upload = request.files.get(item.get("UpfileName").getAsString());
            if (upload == null) throw new Backend.Refusal(400, "录音缺失");
            voices.put(item.get("VID").getAsInt(), backend.store(upload.fileName, upload.bytes));
            scores.add(item.get("VID").getAsString(), item.get("Score"));
            scoreSum += Math.max(0, item.get("Score").getAsInt());
            opened += item.has("OpenFrequency") ? item.get("OpenFrequency").getAsInt() : 0;
            items++;
        }
        if (items == 0) throw new Backend.Refusal(400, "没有录音");
        int total = Math.round((float) scoreSum / items);

        JsonArray voiceList = new JsonArray();
        for (JsonElement sentence : clip.getAsJsonArray("VideoDetail")) {
            voiceList.add(voices.getOrDefault(sentence.getAsJsonObject().get("VID").getAsInt(), ""));
        }
        JsonArray dubs = backend.data().getAsJsonObject("spoken").getAsJsonArray("dubs");
        JsonObject dub = null;
        int others = 0, beaten = 0, recordId = 0;
        for (JsonElement element : dubs) {
            JsonObject each = element.getAsJsonObject();
            recordId = Math.max(recordId, each.get("RecordId").getAsInt());
            if (!qid.equals(each.get("QID").getAsString())) continue;
            if (each.has("Token") && each.get("Token").getAsString().equals(request.token)) {
                dub = each;
            } else {
                others++;
                if (each.get("TotalScore").getAsInt() < total) beaten++;
            }
        }
        if (dub == null) {
            dub = new JsonObject();
            int uid = 10000 + dubs.size();
            dub.addProperty("QID", Integer.parseInt(qid));
            dub.addProperty("UID", uid);
            dub.addProperty("Nick", "学员" + uid);
            dub.addProperty("UserPic", "/img/user" + uid + ".jpg");
            dub.addProperty("LikeCount", 0);
            dub.addProperty("Token", String.valueOf(request.token));
            dubs.add(dub);
        }
        dub.addProperty("RecordId", recordId + 1);
        dub.addProperty("TotalScore", total);
        dub.addProperty("FinishedTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        dub.add("UserVoice", voiceList);
        dub.add("Scores", scores);

        JsonArray voiceUrls = new JsonArray();
        voiceList.forEach(path -> voiceUrls.add(path.getAsString().isEmpty() ? "" : HomeActions.url(request, path.getAsString())));
        JsonObject result = new JsonObject();
        result.addProperty("TotalScore", total);
        result.add("VoiceList", voiceUrls);
        result.addProperty("ResultFlag", total >= 85 ? 0 : total >= 60 ? 1 : 2);
        result.addProperty("ResultDescription", total >= 85 ? "优秀" : total >= 60 ? "良好" : "继续加油");
        result.addProperty("OFCount", opened);
        result.addProperty("Percentage", (others == 0 ? 100 : beaten * 100 / others) + "%");
        result.addProperty("MyRanking", String.valueOf(others - beaten + 1));
        result.addProperty("ShareUrl", request.origin + "/share/dub/" + (recordId + 1));
        return result;
    }
}
