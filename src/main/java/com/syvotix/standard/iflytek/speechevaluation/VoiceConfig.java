/*
 * Applies evaluator parameters for three input modes: recording with optional saving to a path
 * whose extension gives the format, recording saved as PCM, and audio written by the caller. Each
 * method sets English sentence reading, UTF-8 text, complete result level and the same
 * speech_timeout, differing only in silence limits and audio settings. The singleton holds no
 * state; its methods only write parameters on the evaluator passed in, so they must run before
 * that evaluator starts.
 */
package com.syvotix.standard.iflytek.speechevaluation;

import android.text.TextUtils;

import com.iflytek.cloud.SpeechEvaluator;

public class VoiceConfig {

    /**
     * Created on the first getInstance() call and reused afterwards.
     */
    private static VoiceConfig uniqueInstance;
    private VoiceConfig() {}

    public static VoiceConfig getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new VoiceConfig();
        }
        return uniqueInstance;
    }


    public void setParamsVoice(SpeechEvaluator mIse, String fileAbsolutePath) {
        // 设置评测语言
        mIse.setParameter("language", "en_us");
        // 设置需要评测的类型
        mIse.setParameter("category", "read_sentence");
        mIse.setParameter("text_encoding", "utf-8");
        // 设置静音超时时间，即多长时间没有检测到停止（即静音）则结束录音
        // 第一个是录音机开始说话时前端静音的时长
        mIse.setParameter("vad_bos", "4000");
        // Here 3000 ms of trailing silence ends the recording, versus 2000 ms in the PCM variant.
        mIse.setParameter("vad_eos", "3000");
        mIse.setParameter("speech_timeout", "-1");

        // 设置结果等级
        mIse.setParameter("result_level", "complete");
        // 设置音频保存路径和格式（取文件后缀）
        if (!TextUtils.isEmpty(fileAbsolutePath)) {
            // Text after the last dot becomes the format, e.g. rec/a.wav gives wav; with no dot
            // lastIndexOf returns -1 and the whole path is used.
            String suffix = fileAbsolutePath.substring(fileAbsolutePath.lastIndexOf('.') + 1);
            mIse.setParameter("audio_format", suffix);
            mIse.setParameter("ise_audio_path", fileAbsolutePath);
        }
    }

    /**
     * Unlike setParamsVoice, the path is set without an emptiness check and the format is fixed to
     * pcm.
     */
    public void setParamsVoicePCM(SpeechEvaluator mIse, String pcmFileAbsolutePath) {
        // 设置评测语言
        mIse.setParameter("language", "en_us");
        // 设置需要评测的类型
        mIse.setParameter("category", "read_sentence");
        mIse.setParameter("text_encoding", "utf-8");
        // 设置静音超时时间，即多长时间没有检测到停止（即静音）则结束录音
        mIse.setParameter("vad_bos", "4000");
        mIse.setParameter("vad_eos", "2000");
        mIse.setParameter("speech_timeout", "-1");

        // 设置结果等级
        mIse.setParameter("result_level", "complete");
        // 设置音频保存路径，格式为pcm
        mIse.setParameter("audio_format", "pcm");
        mIse.setParameter("ise_audio_path", pcmFileAbsolutePath);
    }

    public void setParamsVoiceByFile(SpeechEvaluator mIse) {
        mIse.setParameter("language", "en_us");
        // 设置需要评测的类型
        mIse.setParameter("category", "read_sentence");
        mIse.setParameter("text_encoding", "utf-8");
        // 设置静音超时时间，即多长时间没有检测到停止（即静音）则结束录音
        mIse.setParameter("vad_bos", "30000");
        mIse.setParameter("vad_eos", "30000");
        mIse.setParameter("speech_timeout", "-1");

        // 设置结果等级
        mIse.setParameter("result_level", "complete");
        // 音频由调用方写入，不使用录音
        mIse.setParameter("audio_source", "-1");

    }

}
