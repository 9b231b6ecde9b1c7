package com.syvotix.standard.audio;

import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Streams PCM chunks to an AudioTrack, e.g. 16 kHz mono 16-bit recordings.
 */
public class MyAudioTrack {

    private final int sampleRate;
    private final int channelConfig;
    private final int audioFormat;
    private AudioTrack audioTrack;
    private int primePlaySize;

    public MyAudioTrack(int sampleRate, int channelConfig, int audioFormat) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
    }

    public void init() {
        int minBufSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // A chunk of 100 ms when the device reports no minimum.
        primePlaySize = minBufSize > 0 ? minBufSize : sampleRate / 5;
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat,
                primePlaySize * 2, AudioTrack.MODE_STREAM);
        audioTrack.play();
    }

    public int getPrimePlaySize() {
        return primePlaySize;
    }

    /**
     * Blocks until the chunk is written; the last chunk may be shorter than length.
     */
    public void playAudioTrack(byte[] data, int offset, int length) {
        if (audioTrack == null || data == null || offset >= data.length) {
            return;
        }
        audioTrack.write(data, offset, Math.min(length, data.length - offset));
    }

    public void stop() {
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.stop();
        }
    }

    public void release() {
        if (audioTrack != null) {
            stop();
            audioTrack.release();
            audioTrack = null;
        }
    }
}
