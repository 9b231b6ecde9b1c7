package com.syvotix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Backend stand-in: the picture books' actions (com.syvotix.picturebook). Books are backend.json's
 * "books"; their themes, pages and questions are its "picturebook" key. Each page's picture and
 * each option is a colour there, each text's narration a tone as long as the text: the server
 * makes these placeholder pictures (PNG) and sounds (WAV) once at start and serves them as files.
 * Each user's records (pages read, answers, time spent, openings) and the share posters are its
 * state, kept by the request's token.
 */
final class PicBookActions {
    private final Backend backend;
    /** token to book ID to that user's record of the book */
    private final Map<String, Map<Integer, Record>> records = new HashMap<>();
    /** DEID - 1 to poster */
    private final List<Poster> posters = new ArrayList<>();

    private static final class Record {
        int haveRead;
        boolean startedGet;
        int correctRate;
        final Map<Integer, Integer> answers = new HashMap<>();
        /** statistics type (AddAppPictureStatistics) to the sum of its num, and to its count */
        final Map<Integer, Long> sums = new HashMap<>();
        final Map<Integer, Integer> counts = new HashMap<>();
    }

    private static final class Poster {
        String user;
        String kind;
        String url;
        String title;
        int shares;
    }

    private PicBookActions(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        PicBookActions actions = new PicBookActions(backend);
        actions.makeMedia();
        backend.on("KouYuXiu", "KaoLaAppPictureBookHome", actions::home);
        backend.on("Vest", "GetAppPictureBookPageByID", actions::pages);
        backend.on("Vest", "GetAppPictureStatisticsDegree", r -> actions.degree(actions.record(r, "CatID"), actions.book(r, "CatID")));
        backend.on("Vest", "AddAppPictureStatisticsDegree", actions::addDegree);
        backend.on("Vest", "GetPictureReadByCatID", r -> actions.questions(r, false));
        backend.on("Vest", "GetQuestionRecordNew", r -> actions.questions(r, true));
        backend.on("Vest", "QuestionRecord", actions::questionRecord);
        backend.on("Vest", "AddAppPictureStatistics", actions::statistics);
        backend.on("Vest", "GetPictureBookPosterSharing", actions::report);
        backend.on("DistributionEntrance", "GetPosterPopupByKoala", actions::poster);
        backend.on("DistributionEntrance", "UpdateDEShares", actions::shared);
    }

    // ---- data -------------------------------------------------------------------------------

    private JsonObject picturebook() {
        return backend.data().getAsJsonObject("picturebook");
    }

    private JsonObject book(Backend.Request request, String key) throws Backend.Refusal {
        return book(request.params.get(key));
    }

    private JsonObject book(String id) throws Backend.Refusal {
        for (JsonElement element : backend.data().getAsJsonArray("books")) {
            if (element.getAsJsonObject().get("ID").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new Backend.Refusal(404, "绘本不存在");
    }

    private JsonArray pagesOf(JsonObject book) {
        JsonArray pages = picturebook().getAsJsonObject("pages").getAsJsonArray(book.get("ID").getAsString());
        return pages == null ? new JsonArray() : pages;
    }

    private JsonArray questionsOf(JsonObject book) {
        JsonArray questions = picturebook().getAsJsonObject("questions").getAsJsonArray(book.get("ID").getAsString());
        return questions == null ? new JsonArray() : questions;
    }

    private static String user(Backend.Request request) {
        return request.token == null ? "" : request.token;
    }

    private Record record(Backend.Request request, String key) throws Backend.Refusal {
        return record(request, book(request, key));
    }

    private Record record(Backend.Request request, JsonObject book) {
        int id = book.get("ID").getAsInt();
        return records.computeIfAbsent(user(request), u -> new HashMap<>()).computeIfAbsent(id, b -> new Record());
    }

    /** A book as the lists carry it, its files as URLs on this server. */
    static JsonObject listed(JsonObject book, Backend.Request request) {
        JsonObject copy = book.deepCopy();
        copy.remove("Colour");
        copy.remove("BackgroundMusic");
        for (String key : new String[]{"PImgPath", "CBackgroundImg", "PNameAudio"}) {
            copy.addProperty(key, HomeActions.url(request, book.get(key).getAsString()));
        }
        return copy;
    }

    // ---- actions ----------------------------------------------------------------------------

    private Object home(Backend.Request request) throws Backend.Refusal {
        JsonArray themes = new JsonArray();
        for (JsonElement element : picturebook().getAsJsonArray("themes")) {
            JsonObject theme = new JsonObject();
            theme.add("themeid", element.getAsJsonObject().get("themeid"));
            theme.add("title", element.getAsJsonObject().get("title"));
            JsonArray books = new JsonArray();
            for (JsonElement id : element.getAsJsonObject().getAsJsonArray("books")) {
                books.add(listed(book(id.getAsString()), request));
            }
            theme.add("apppicturebooklist", books);
            themes.add(theme);
        }
        JsonObject home = new JsonObject();
        home.add("themeslist", themes);
        return home;
    }

    private Object pages(Backend.Request request) throws Backend.Refusal {
        JsonObject book = book(request, "ID");
        JsonArray answer = new JsonArray();
        JsonArray pages = pagesOf(book);
        for (int i = 0; i < pages.size(); i++) {
            JsonObject page = pages.get(i).getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("ID", book.get("ID").getAsInt() * 100 + i);
            out.addProperty("BookIndex", i);
            out.add("BookName", book.get("PName"));
            out.addProperty("BackgroundImg", HomeActions.url(request, page.get("BackgroundImg").getAsString()));
            out.addProperty("BackgroundMusic", HomeActions.url(request, book.get("BackgroundMusic").getAsString()));
            out.add("English", page.get("English"));
            out.add("Chinese", page.get("Chinese"));
            out.addProperty("Record", HomeActions.url(request, page.get("Record").getAsString()));
            out.add("AudioTime", page.get("AudioTime"));
            answer.add(out);
        }
        return answer;
    }

    /** The progress the overview shows: pages read of all, the correct rate, the score. */
    private JsonObject degree(Record record, JsonObject book) {
        JsonObject degree = new JsonObject();
        int pages = Math.max(pagesOf(book).size(), 1);
        degree.addProperty("ReadDegree", Math.min(100, record.haveRead * 100 / pages));
        degree.addProperty("GetDegree", record.correctRate);
        degree.addProperty("Score", record.correctRate);
        degree.addProperty("IsStartGet", record.startedGet ? 1 : 0);
        degree.add("CoreWordNum", book.get("CoreWordNum"));
        return degree;
    }

    /** HaveRead is how many pages of the book one reading saw, each once: the best reading counts. */
    private Object addDegree(Backend.Request request) throws Backend.Refusal {
        Record record = record(request, "CatID");
        record.haveRead = Math.max(record.haveRead, number(request, "HaveRead"));
        return degree(record, book(request, "CatID"));
    }

    private Object questions(Backend.Request request, boolean withAnswers) throws Backend.Refusal {
        Record record = record(request, "CatID");
        JsonArray answer = new JsonArray();
        for (JsonElement element : questionsOf(book(request, "CatID"))) {
            JsonObject question = element.getAsJsonObject().deepCopy();
            for (String key : new String[]{"AudioFile", "optionA", "optionB", "optionC"}) {
                question.addProperty(key, HomeActions.url(request, question.get(key).getAsString()));
            }
            if (withAnswers) {
                question.addProperty("UserAnswer", record.answers.getOrDefault(question.get("rcid").getAsInt(), 0));
            }
            answer.add(question);
        }
        return answer;
    }

    /** Json: the answered questions {CatID, rcid, Answer (1-based)}; each is checked against the key. */
    private Object questionRecord(Backend.Request request) throws Backend.Refusal {
        JsonArray answered;
        try {
            answered = JsonParser.parseString(request.params.get("Json")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Backend.Refusal(1003, "参数错误");
        }
        if (answered.size() == 0) throw new Backend.Refusal(1003, "参数错误");
        JsonObject book = book(answered.get(0).getAsJsonObject().get("CatID").getAsString());
        Record record = record(request, book);
        JsonArray questions = questionsOf(book);
        for (JsonElement element : answered) {
            JsonObject answer = element.getAsJsonObject();
            record.answers.put(answer.get("rcid").getAsInt(), answer.get("Answer").getAsInt());
        }
        int right = 0;
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject();
            Integer given = record.answers.get(question.get("rcid").getAsInt());
            if (given != null && given == question.get("CorrectAnswer").getAsInt()) right++;
        }
        record.startedGet = true;
        record.correctRate = questions.size() == 0 ? 0 : right * 100 / questions.size();
        JsonObject result = new JsonObject();
        result.addProperty("result", right);
        result.addProperty("CorrectRate", record.correctRate);
        return result;
    }

    /** type: 1 seconds read, 2 reader opened, 4 overview seconds, 6 questions opened, 7 answer seconds, 9 report opened, 10 share tapped. */
    private Object statistics(Backend.Request request) throws Backend.Refusal {
        Record record = record(request, "CatID");
        int type = number(request, "type");
        record.sums.merge(type, (long) number(request, "num"), Long::sum);
        record.counts.merge(type, 1, Integer::sum);
        return null;
    }

    /** The report: who, how often the book was opened, words mastered, the score, how many read it. */
    private Object report(Backend.Request request) throws Backend.Refusal {
        JsonObject book = book(request, "CatID");
        Record record = record(request, "CatID");
        JsonObject report = degree(record, book);
        JsonObject user = profile(request);
        report.add("UserName", user.get("UserName"));
        report.add("HeadImage", user.get("UserPic"));
        report.add("EngName", user.get("EngName"));
        report.addProperty("CatCount", record.counts.getOrDefault(2, 0));
        report.addProperty("HaveMastered", book.get("CoreWordNum").getAsInt() * report.get("ReadDegree").getAsInt() / 100);
        int readers = 0;
        for (Map<Integer, Record> books : records.values()) {
            Record other = books.get(book.get("ID").getAsInt());
            if (other != null && other.counts.containsKey(2)) readers++;
        }
        report.addProperty("VestUserCount", readers);
        report.addProperty("ShareImg", HomeActions.url(request, book.get("PImgPath").getAsString()));
        return report;
    }

    /** The user's entry in backend.json's "users" by token; empty when there is none. */
    private JsonObject profile(Backend.Request request) {
        JsonArray users = backend.data().getAsJsonArray("users");
        for (int i = 0; users != null && i < users.size(); i++) {
            JsonObject user = users.get(i).getAsJsonObject();
            if (user.has("UserToken") && user.get("UserToken").getAsString().equals(request.token)) return user;
        }
        return new JsonObject();
    }

    private static final String[] POSTER_KEYS = {null, null, "CLID", "OpenClassID", "QID", "CatID", "TID", "QID"};

    /** A share poster (one per user and thing shared), made on first ask; PosterType 5 is a picture book. */
    private Object poster(Backend.Request request) throws Backend.Refusal {
        int type = number(request, "PosterType");
        String key = type > 1 && type < POSTER_KEYS.length ? POSTER_KEYS[type] : null;
        if (key == null || request.params.get(key) == null) throw new Backend.Refusal(1003, "参数错误");
        String title = type == 5 ? book(request, key).get("PName").getAsString() : "";
        String kind = type + ":" + request.params.get(key);
        int index = 0;
        while (index < posters.size() && !(posters.get(index).user.equals(user(request)) && posters.get(index).kind.equals(kind))) {
            index++;
        }
        if (index == posters.size()) {
            Poster poster = new Poster();
            poster.user = user(request);
            poster.kind = kind;
            poster.title = title;
            poster.url = backend.store("poster" + (index + 1) + ".png", png(0xFF7A45 + index * 0x2211));
            posters.add(poster);
        }
        return posterBean(index, request);
    }

    private JsonObject posterBean(int index, Backend.Request request) {
        Poster poster = posters.get(index);
        JsonObject bean = new JsonObject();
        bean.addProperty("DEID", index + 1);
        bean.addProperty("Title", poster.title);
        bean.addProperty("PosterUrl", HomeActions.url(request, poster.url));
        bean.addProperty("Code", "DE" + (index + 1));
        bean.addProperty("Shares", poster.shares);
        return bean;
    }

    /** One more share of the user's poster DEID. */
    private Object shared(Backend.Request request) throws Backend.Refusal {
        int index = number(request, "DEID") - 1;
        if (index < 0 || index >= posters.size() || !posters.get(index).user.equals(user(request))) {
            throw new Backend.Refusal(404, "海报不存在");
        }
        posters.get(index).shares++;
        return posterBean(index, request);
    }

    private static int number(Backend.Request request, String key) throws Backend.Refusal {
        try {
            return Integer.parseInt(request.params.get(key));
        } catch (NumberFormatException e) {
            throw new Backend.Refusal(1003, "参数错误");
        }
    }

    // ---- placeholder media ------------------------------------------------------------------

    /**
     * Colours become pictures and texts narrations, stored as files; the data then holds their
     * paths: each book's cover, background, title sound and music, each page's picture and
     * narration, each question's sound and options.
     */
    private void makeMedia() {
        for (JsonElement element : backend.data().getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject();
            String id = book.get("ID").getAsString();
            book.addProperty("PImgPath", backend.store("cover" + id + ".png", png(colour(book.get("Colour")))));
            book.addProperty("CBackgroundImg", backend.store("background" + id + ".png", png(colour(book.get("Colour")) & 0x7F7F7F)));
            book.addProperty("PNameAudio", backend.store("title" + id + ".wav", wav(book.get("PName_En").getAsString(), 523)));
            book.addProperty("BackgroundMusic", backend.store("music" + id + ".wav", wav("a quiet tune", 196)));
        }
        for (Map.Entry<String, JsonElement> pages : picturebook().getAsJsonObject("pages").entrySet()) {
            int i = 0;
            for (JsonElement element : pages.getValue().getAsJsonArray()) {
                JsonObject page = element.getAsJsonObject();
                String name = pages.getKey() + "-" + i++;
                String english = page.get("English").getAsString();
                page.addProperty("AudioTime", String.valueOf(seconds(english)));
                page.addProperty("BackgroundImg", backend.store("page" + name + ".png", png(colour(page.remove("Picture")))));
                page.addProperty("Record", backend.store("page" + name + ".wav", wav(english, 440)));
            }
        }
        for (Map.Entry<String, JsonElement> questions : picturebook().getAsJsonObject("questions").entrySet()) {
            for (JsonElement element : questions.getValue().getAsJsonArray()) {
                JsonObject question = element.getAsJsonObject();
                String rcid = question.get("rcid").getAsString();
                question.addProperty("AudioDuration", String.valueOf(seconds(question.get("Question").getAsString())));
                question.addProperty("AudioFile", backend.store("question" + rcid + ".wav", wav(question.get("Question").getAsString(), 659)));
                for (String option : new String[]{"optionA", "optionB", "optionC"}) {
                    question.addProperty(option, backend.store("option" + rcid + option + ".png", png(colour(question.get(option)))));
                }
            }
        }
    }

    private static int colour(JsonElement hex) {
        return Integer.parseInt(hex.getAsString().substring(1), 16);
    }

    /** A narration's length: 60 ms a letter, between 1 and 3.5 seconds. */
    private static double seconds(String text) {
        return Math.max(1.0, Math.min(3.5, text.length() * 0.06));
    }

    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A plain tone (8 kHz, 8 bit, mono WAV) as long as the text would take to say. */
    private static byte[] wav(String text, int hertz) {
        int rate = 8000;
        int samples = (int) (seconds(text) * rate);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            double fade = Math.min(1.0, Math.min(i, samples - i) / 400.0);
            wav.put((byte) (128 + 60 * fade * Math.sin(2 * Math.PI * hertz * i / rate)));
        }
        return wav.array();
    }
}
