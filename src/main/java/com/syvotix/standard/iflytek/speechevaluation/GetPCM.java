/*
 * Decodes the first audio track of a file path starting with /storage, or of an asset, into raw
 * PCM using MediaExtractor and MediaCodec. The constructor opens the source, selects the track and
 * starts the decoder. decode() then writes the PCM to a file on external storage, while decode2()
 * returns it as a byte array. Both run the same blocking loop, which feeds samples into free input
 * buffers, drains decoded output and stops at end of stream; both then release the codec and
 * extractor, so only one of them runs per instance. Buffers are reached through the array form of
 * the codec API, and the output array is refreshed when the codec reports a change.
 */
package com.syvotix.standard.iflytek.speechevaluation;

import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 把MP4提取并转换成PCM
 */
class GetPCM {
    /**
     * The decoder is created for this AAC MIME type; the format of the selected track then
     * configures it.
     */
    private final String mime = "audio/mp4a-latm";
    private MediaExtractor mMediaExtractor;
    private File targetFile;
    private File pcmFile;
    private MediaCodec mMediaDecode;
    //以下3个不用局部变量以防止频繁申请内存，申请一次当全局变量用
    private MediaCodec.BufferInfo bufferInfo;
    //获取原始的ByteBuffer数组
    private ByteBuffer[] inputBuffers;
    //获取解码之后的ByteBuffer数组
    private ByteBuffer[] outputBuffers;
    /**
     * Used only by decode(); init(path) leaves it null.
     */
    private FileOutputStream fileOutputStream;

    /**
     * path must not be null. If opening or setup fails, the IOException is only logged and
     * mMediaDecode stays null.
     */
    public GetPCM(String path) {
        init(path);
    }

    private void init() {
        File parentPath = Environment.getExternalStorageDirectory();
        targetFile = new File(parentPath, "生成的aac.aac");//源文件是AAC格式的
        pcmFile = new File(parentPath, "解码的pcm.pcm");
        if (!pcmFile.exists()) {
            try {
                pcmFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //创建FileOutputStream对象，不追加，覆盖之前的pcm文件
        try {
            fileOutputStream = new FileOutputStream(pcmFile.getAbsoluteFile());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 初始化MediaExtractor
        mMediaExtractor = new MediaExtractor();
        try {
            //输入文件的path
            mMediaExtractor.setDataSource(targetFile.getAbsolutePath());
            MediaFormat mediaFormat = createMediaFormat();
            // 创建MediaCodec对象
            mMediaDecode = MediaCodec.createDecoderByType(mime);
            // 配置MediaCodec
            mMediaDecode.configure(mediaFormat, null, null, 0);
            //开始解码
            mMediaDecode.start();
            //获取原始的ByteBuffer数组
            inputBuffers = mMediaDecode.getInputBuffers();
            //获取解码之后的ByteBuffer数组
            outputBuffers = mMediaDecode.getOutputBuffers();
            //用来记录 解码的时候 ByteBuffer中的相关信息 大小 状态等
            bufferInfo = new MediaCodec.BufferInfo();
        } catch (IOException e) {
            Log.e("tag_ioException", "" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A path starting with /storage is read from the file system; any other string is treated as
     * an asset name and opened through openFd, which needs the asset stored uncompressed.
     */
    private void init(String path) {
        // 初始化MediaExtractor
        mMediaExtractor = new MediaExtractor();
        try {
            //path以/storage开头则读取用户录制路径；否则读取assets中的文件
            if (path.startsWith("/storage")) {
                mMediaExtractor.setDataSource(path);
            } else {
                // The descriptor's offset and length mark where the asset lies inside the package
                // file.
                AssetFileDescriptor afd = Utils.getApp().getAssets().openFd(path);
                //输入文件的path
                mMediaExtractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
            // Must come after setDataSource, since it reads the tracks; it also selects the audio
            // track so that readSampleData reads from it.
            MediaFormat mediaFormat = createMediaFormat();
            // 创建MediaCodec对象
            mMediaDecode = MediaCodec.createDecoderByType(mime);
            // 配置MediaCodec
            mMediaDecode.configure(mediaFormat, null, null, 0);
            //开始解码
            mMediaDecode.start();
            //获取原始的ByteBuffer数组
            inputBuffers = mMediaDecode.getInputBuffers();
            //获取解码之后的ByteBuffer数组
            outputBuffers = mMediaDecode.getOutputBuffers();
            //用来记录 解码的时候 ByteBuffer中的相关信息 大小 状态等
            bufferInfo = new MediaCodec.BufferInfo();
        } catch (IOException e) {
            Log.e("tag_ioException", "" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns the first track whose MIME contains audio/ and selects it; with video at track 0 and
     * audio at track 1, track 1 is chosen. Returns null when no track is audio.
     */
    private MediaFormat createMediaFormat() {
        for (int i = 0; i < mMediaExtractor.getTrackCount(); i++) {
            // 通过 索引 获取相关的format
            MediaFormat format = mMediaExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.contains("audio/")) {
                //选中 如果不选中我们是获取不到数据的 这个代码必须写
                mMediaExtractor.selectTrack(i);
                return format;
            }
        }
        return null;
    }

    /**
     * Runs the decode loop to the end of stream, writes every PCM byte to the output file, then
     * releases the codec and extractor.
     */
    public void decode() {
        // init(path) opens no output file, so the PCM goes to the same file as in init().
        if (fileOutputStream == null) {
            try {
                // Fixed name at the storage root; FileOutputStream without append overwrites any
                // earlier output.
                pcmFile = new File(Environment.getExternalStorageDirectory(), "解码的pcm.pcm");
                fileOutputStream = new FileOutputStream(pcmFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        //表示解码已全部完成
        boolean isDecodeFinish = false;
        //表示原始数据已全部读取
        boolean isExtractorFinish = false;

        // Each pass feeds at most one input buffer and drains at most one output buffer, each
        // waiting 5000 microseconds (5 ms) at most. A negative input index means no buffer was
        // free, and nothing is fed on that pass.
        while (!isDecodeFinish) {
            // 获取原始数据的数据下标 index
            if (!isExtractorFinish) {
                //获取能用的 ByteBuffer index inputBuffers[index]
                int inputBuffersIndex = mMediaDecode.dequeueInputBuffer(5000L);

                //当前 获得的inputBuffersIndex>=0时，我们就可以去原始的ByteBuffer数组获取 数据
                if (inputBuffersIndex >= 0) {
                    ByteBuffer inputBuffer = inputBuffers[inputBuffersIndex];
                    //把数据读取到 我们的ByteBuffer当中
                    int size = mMediaExtractor.readSampleData(inputBuffer, 0);
                    //当size<=0 表示我们已经读取完了
                    if (size <= 0) {
                        // After the end-of-stream buffer, no input is dequeued again; the loop
                        // only drains output until the flag comes back.
                        isExtractorFinish = true;
                        //结束之后  我们传递得是一个空的byte数组 不能再为null了
                        //并且我们要给一个 end-of-stream 标志
                        mMediaDecode.queueInputBuffer(inputBuffersIndex, 0,
                                0, 5000L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        //当时数据获取成功的时候 我们进行解码
                        //presentationTimeUs 这个值 标识，随着数据不断的解码，这个时间戳也 一直在增加
                        long presentationTimeUs = mMediaExtractor.getSampleTime();
                        mMediaDecode.queueInputBuffer(inputBuffersIndex, 0, size,
                                presentationTimeUs, 0);
                        // Moves to the next sample only after this one is queued, so no sample is
                        // read twice or skipped.
                        mMediaExtractor.advance();
                    }
                }
            }


            //拿到outputBuffersIndex就是解码之后的数据下标 然后通过下标就能拿到相对应的数据
            int outputBuffersIndex = mMediaDecode.dequeueOutputBuffer(bufferInfo, 5000L);
            // Negative results other than the two handled below, such as try-again-later, just
            // start the next pass.
            if (outputBuffersIndex >= 0) {
                // Codec config buffers carry setup data, not PCM, so they are not written.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    //编解码配置数据，直接释放
                    mMediaDecode.releaseOutputBuffer(outputBuffersIndex, false);
                } else {
                    if (bufferInfo.size > 0) {
                        ByteBuffer outputBuffer = outputBuffers[outputBuffersIndex];
                        //设置从哪里开始读数据（读出来的数据就是我们需要的原生数据）
                        outputBuffer.position(bufferInfo.offset);
                        //offset + size 相当于end ，就是结束读取
                        outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                        // With offset 0 and size 4096, the position 0 and limit 4096 set above
                        // make get copy exactly those 4096 bytes.
                        byte[] buffer = new byte[bufferInfo.size];
                        outputBuffer.get(buffer);

                        try {
                            fileOutputStream.write(buffer);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Each dequeued buffer is given back, even an empty one, so the codec can
                    // reuse it; false because nothing is rendered to a surface.
                    mMediaDecode.releaseOutputBuffer(outputBuffersIndex, false);

                    //BUFFER_FLAG_END_OF_STREAM 这个标示就是解码完成的标志
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // The end flag may come on a buffer that carried the last samples, which
                        // were written above before the loop stops.
                        isDecodeFinish = true;
                    }
                }
            } else if (outputBuffersIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // Indexes from dequeueOutputBuffer now refer to the new array, so the cached one
                // is replaced.
                outputBuffers = mMediaDecode.getOutputBuffers();
            } else if (outputBuffersIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The new format is read but not kept; the PCM bytes are written as they come.
                mMediaDecode.getOutputFormat();
            }
        }
        //关闭相关的流文件 记得关闭
        try {
            // Flushes and closes the PCM file, then stops and releases the codec and extractor.
            fileOutputStream.flush();
            fileOutputStream.close();
            //最后的步骤
            mMediaDecode.stop();
            mMediaDecode.release();
            mMediaExtractor.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同上，不过把byte存到内存了而不是文件
     */
    public byte[] decode2() {
        //表示解码已全部完成
        boolean isDecodeFinish = false;
        //表示原始数据已全部读取
        boolean isExtractorFinish = false;
        // Collects the PCM in memory instead of a file; the returned array holds the bytes of
        // every non-config output buffer in order, and is empty if none came.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        while (!isDecodeFinish) {
            // 获取原始数据的数据下标 index
            if (!isExtractorFinish) {
                //获取能用的 ByteBuffer index inputBuffers[index]
                // Waits 5 ms at most, as in decode(), so the output below keeps being drained.
                int inputBuffersIndex = mMediaDecode.dequeueInputBuffer(5000L);

                //当前 获得的inputBuffersIndex>=0时，我们就可以去原始的ByteBuffer数组获取 数据
                if (inputBuffersIndex >= 0) {
                    ByteBuffer inputBuffer = inputBuffers[inputBuffersIndex];
                    //把数据读取到 我们的ByteBuffer当中
                    int size = mMediaExtractor.readSampleData(inputBuffer, 0);
                    //当size<=0 表示我们已经读取完了
                    if (size <= 0) {
                        isExtractorFinish = true;
                        //结束之后  我们传递得是一个空的byte数组 不能再为null了
                        //并且我们要给一个 end-of-stream 标志
                        mMediaDecode.queueInputBuffer(inputBuffersIndex, 0,
                                0, -1L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        //当时数据获取成功的时候 我们进行解码
                        //presentationTimeUs 这个值 标识，随着数据不断的解码，这个时间戳也 一直在增加
                        long presentationTimeUs = mMediaExtractor.getSampleTime();
                        mMediaDecode.queueInputBuffer(inputBuffersIndex, 0, size,
                                presentationTimeUs, 0);
                        mMediaExtractor.advance();
                    }
                }
            }
            //拿到outputBuffersIndex就是解码之后的数据下标 然后通过下标就能拿到相对应的数据
            // Also at most 5 ms: a decoder may want more input before its first output.
            int outputBuffersIndex = mMediaDecode.dequeueOutputBuffer(bufferInfo, 5000L);
            if (outputBuffersIndex >= 0) {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    //编解码配置数据，直接释放
                    mMediaDecode.releaseOutputBuffer(outputBuffersIndex, false);
                } else {
                    if (bufferInfo.size > 0) {
                        ByteBuffer outputBuffer = outputBuffers[outputBuffersIndex];
                        //设置从哪里开始读数据（读出来的数据就是我们需要的原生数据）
                        outputBuffer.position(bufferInfo.offset);
                        //offset + size 相当于end ，就是结束读取
                        outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                        byte[] buffer = new byte[bufferInfo.size];
                        outputBuffer.get(buffer);
                        // Appends all bufferInfo.size bytes copied from this buffer.
                        bo.write(buffer, 0, bufferInfo.size);
                    }
                    mMediaDecode.releaseOutputBuffer(outputBuffersIndex, false);
                    //BUFFER_FLAG_END_OF_STREAM 这个标示就是解码完成的标志
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        isDecodeFinish = true;
                    }
                }
            } else if (outputBuffersIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = mMediaDecode.getOutputBuffers();
            } else if (outputBuffersIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Logs the new output format; nothing else depends on it.
                LogUtils.e(mMediaDecode.getOutputFormat());
            }
        }
        //最后的步骤
        mMediaDecode.stop();
        mMediaDecode.release();
        mMediaExtractor.release();
        // The codec and extractor were released above, so this instance cannot decode again; the
        // result is all the PCM in output order.
        return bo.toByteArray();
    }
}
