/*
 * Records from the microphone or takes written PCM, then answers result XML whose scores come only
 * from how loud each word's share of the audio is, not from how well it matches the text as
 * iFlytek's cloud evaluation does; startEvaluating answers 0 whatever happens.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for iFlytek's speech evaluator (it can't be had here). A session records from the
 * microphone (AudioRecord), or takes the audio given to {@link #writeAudio} when "audio_source" is
 * "-1", as 16 kHz mono 16-bit PCM; {@link #stopEvaluating} saves it to "ise_audio_path" and answers
 * with result XML (read_chapter / sentence / word, scores 0–5, positions in 10 ms frames). Each
 * word gets an even share of the audio by its letter count and is scored by how much of its share
 * is voiced (frame loudness over a threshold); a recording with no voiced frame is rejected. All
 * callbacks arrive on the main thread.
 */
public class SpeechEvaluator {

    private static final String TAG = "SpeechEvaluator";
    private static final int SAMPLE_RATE = 16000;
    /** Bytes in one 10 ms frame of 16 kHz 16-bit mono. */
    private static final int FRAME_BYTES = 320;
    /** Frame RMS from which a frame counts as voiced. */
    private static final double VOICED_RMS = 1000;
    /** Share of voiced frames that earns a word the full 5 points. */
    private static final double FULL_VOICED_SHARE = 0.8;

    private final HashMap<String, String> params = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private volatile boolean evaluating;
    private Thread recorder;
    private EvaluatorListener listener;
    private String text;

    public static SpeechEvaluator createEvaluator(Context context, InitListener initListener) {
        // The context and InitListener are not used, so onInit is never called here, unlike
        // iFlytek's SDK, which reports the result of initialisation through that listener.
        return SpeechUtility.getUtility() == null ? null : new SpeechEvaluator();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        if (evaluating) {
            cancel();
        }
        this.text = text;
        this.listener = listener;
        synchronized (audio) {
            audio.reset();
        }
        evaluating = true;
        mainHandler.post(listener::onBeginOfSpeech);
        if (!"-1".equals(this.params.get("audio_source"))) {
            recorder = new Thread(this::record, TAG);
            recorder.start();
        }
        return 0;
    }

    public int writeAudio(byte[] data, int offset, int length) {
        if (!evaluating) {
            return 1;
        }
        synchronized (audio) {
            audio.write(data, offset, length);
        }
        return 0;
    }

    public boolean isEvaluating() {
        return evaluating;
    }

    public void stopEvaluating() {
        if (!evaluating) {
            return;
        }
        finishRecording();
        final EvaluatorListener l = listener;
        byte[] pcm;
        synchronized (audio) {
            pcm = audio.toByteArray();
        }
        String path = params.get("ise_audio_path");
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(pcm);
            } catch (IOException e) {
                fail(l, 10114, "音频保存失败");
                return;
            }
        }
        final String xml = evaluate(text, pcm);
        if (Setting.showLog) {
            Log.d(TAG, xml);
        }
        mainHandler.post(() -> {
            l.onEndOfSpeech();
            l.onResult(new EvaluatorResult(xml), true);
        });
    }

    public void cancel() {
        finishRecording();
    }

    public boolean destroy() {
        finishRecording();
        return true;
    }

    private void finishRecording() {
        evaluating = false;
        if (recorder != null) {
            try {
                recorder.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recorder = null;
        }
    }

    private void fail(EvaluatorListener l, int code, String description) {
        evaluating = false;
        mainHandler.post(() -> l.onError(new SpeechError(code, description)));
    }

    private void record() {
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), FRAME_BYTES * 10);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        } catch (RuntimeException e) {
            record = null;
        }
        if (record == null || record.getState() != AudioRecord.STATE_INITIALIZED) {
            fail(listener, 20006, "录音失败");
            return;
        }
        record.startRecording();
        byte[] buffer = new byte[FRAME_BYTES * 4];
        final EvaluatorListener l = listener;
        while (evaluating) {
            int read = record.read(buffer, 0, buffer.length);
            if (read < 0) {
                break;
            }
            if (read > 0 && writeAudio(buffer, 0, read) == 0) {
                final int volume = (int) Math.min(30, rms(buffer, 0, read) / 1000);
                mainHandler.post(() -> l.onVolumeChanged(volume, null));
            }
        }
        record.stop();
        record.release();
    }

    private static double rms(byte[] pcm, int offset, int length) {
        double sum = 0;
        int samples = length / 2;
        for (int i = 0; i < samples; i++) {
            int p = offset + i * 2;
            short s = (short) ((pcm[p] & 0xff) | (pcm[p + 1] << 8));
            sum += (double) s * s;
        }
        return samples == 0 ? 0 : Math.sqrt(sum / samples);
    }

    /** Scores each word of the text against its share of the audio and answers the result XML. */
    static String evaluate(String text, byte[] pcm) {
        List<String> words = new ArrayList<>();
        int letters = 0;
        for (String token : (text == null ? "" : text).trim().split("\\s+")) {
            String word = token.replaceAll("[^\\p{L}\\p{N}']", "");
            if (!word.isEmpty()) {
                words.add(word);
                letters += word.length();
            }
        }
        int frames = pcm.length / FRAME_BYTES;
        boolean[] voiced = new boolean[frames];
        int voicedCount = 0;
        for (int f = 0; f < frames; f++) {
            voiced[f] = rms(pcm, f * FRAME_BYTES, FRAME_BYTES) >= VOICED_RMS;
            if (voiced[f]) {
                voicedCount++;
            }
        }
        StringBuilder wordsXml = new StringBuilder();
        float total = 0;
        int beg = 0;
        int seen = 0;
        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i);
            seen += word.length();
            int end = (int) ((long) frames * seen / letters);
            int on = 0;
            for (int f = beg; f < end; f++) {
                if (voiced[f]) {
                    on++;
                }
            }
            float score = end > beg ? (float) Math.min(5, 5.0 * on / ((end - beg) * FULL_VOICED_SHARE)) : 0;
            total += score;
            wordsXml.append(String.format(Locale.US,
                    "<word index=\"%d\" content=\"%s\" total_score=\"%.3f\" beg_pos=\"%d\" end_pos=\"%d\" time_len=\"%d\"/>",
                    i, word, score, beg, end, end - beg));
            beg = end;
        }
        float totalScore = words.isEmpty() ? 0 : total / words.size();
        String content = TextUtils.join(" ", words);
        String attrs = String.format(Locale.US,
                "content=\"%s\" total_score=\"%.3f\" beg_pos=\"0\" end_pos=\"%d\" time_len=\"%d\" word_count=\"%d\"",
                content, totalScore, frames, frames, words.size());
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><xml_result><read_sentence lan=\"en\"><rec_paper>"
                + "<read_chapter " + attrs + " is_rejected=\"" + (voicedCount == 0) + "\" except_info=\"0\">"
                + "<sentence index=\"0\" " + attrs + ">" + wordsXml + "</sentence>"
                + "</read_chapter></rec_paper></read_sentence></xml_result>";
    }
}
