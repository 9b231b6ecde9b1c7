/*
 * Feeds Robolectric's shadow extractor an eight-byte AAC track for one path, runs GetPCM on that
 * path and expects the PCM file it writes to hold exactly those bytes.
 */
package com.syvotix.standard.iflytek.speechevaluation;

import static org.junit.Assert.assertArrayEquals;

import android.media.MediaFormat;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** A recording's audio track decoded to a PCM file (Robolectric's decoder passes samples through). */
@RunWith(RobolectricTestRunner.class)
public class GetPCMTest {
    @Test
    public void decodeWritesTheRecordingsPcm() throws Exception {
        String path = "/storage/emulated/0/rec.m4a";
        byte[] samples = {1, 2, 3, 4, 5, 6, 7, 8};
        // The track is registered under the same path string that GetPCM is given later, and the
        // extractor finds it by that data source.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1), samples);
        new GetPCM(path).decode();
        File pcm = new File(Environment.getExternalStorageDirectory(), "解码的pcm.pcm");
        assertArrayEquals(samples, Files.readAllBytes(pcm.toPath()));
    }
}
