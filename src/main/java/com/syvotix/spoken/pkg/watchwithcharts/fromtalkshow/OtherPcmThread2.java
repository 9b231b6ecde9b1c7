/*
 * Loads a set of PCM clips, from URLs or from local file paths, into listPcm on the ThreadUtils IO
 * pool. getPcmDate2 or getLocalMyPcm first fills listPcm with one empty slot per source. It then
 * loads slot 0 in one task, sends message 4 to handler, and hands off to getOtherPcm or
 * getOtherLocalPcm, which start one task per remaining slot. Slots other than 0 finish in no fixed
 * order and no message marks their arrival, so readers must check each slot's contents.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.os.Handler;
import android.util.Log;

import com.syvotix.base.config.ConfigsCommon;
import com.syvotix.spoken.pkg.dubbing.HandlerUtil;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 多线程读取pcm并缓存。<br>
 * 下标0的音频先读取，读取完成后通知handler，再读取其余下标的音频。
 */
public class OtherPcmThread2 {

    int index = 0;
    int loopNum = 0;
    Handler handler;
    String[] pcmSources;
    Thread thread;

    public boolean needWait = false;
    /**
     * Holds one slot per entry of pcmSources, in the same order. Slots start as empty arrays and are
     * filled as each load finishes, so a reader may see an empty array, or null where a load
     * returned null.
     */
    public ArrayList<byte[]> listPcm;

    /**
     * Only stores the arguments; nothing is loaded until getPcmDate2 or getLocalMyPcm is called.
     */
    public OtherPcmThread2(String[] pcmSources, Handler handler) {
        this.pcmSources = pcmSources;
        this.handler = handler;

    }

    public void stopPcmThread() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
            LogUtils.e("stopPcmThread");
        }
    }

    /**
     * Returns the full response body for a 200 reply, and null for any other code or on
     * IOException, since getInputStream throws for error codes. Only the connect timeout is set,
     * at 20 seconds.
     */
    public static byte[] getBytesFromURL(String url) throws Exception {
        HttpURLConnection conn = null;
        byte[] bytes = null;

        InputStream inStream = null;
        try {
            conn = (HttpURLConnection) (new URL(url)).openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(20000);
            // 将得到的数据转化成InputStream
            inStream = conn.getInputStream();

            if (conn.getResponseCode() == 200) {
                // 将InputStream转换成byte数组
                bytes = readInputStream(inStream);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bytes;
    }


    /**
     * Loads index 0 first and sends message 4 to handler once that entry is stored. It then loads
     * the rest in parallel, so the first clip can be used before the others arrive. A null or
     * empty pcmSources throws in debug builds and just returns otherwise.
     */
    public void getPcmDate2() {
        if (pcmSources == null || pcmSources.length < 1) {
            if (ConfigsCommon.isOpenWhenDebug()) {
                throw new NullPointerException("pcmLen 长度小于 1");
            }
            return;
        }
        // Each load call rebuilds the list, so bytes from an earlier call are dropped; pre-filling
        // empty arrays lets set(i) work for any index before its load ends.
        listPcm = new ArrayList<>(pcmSources.length);
        for (int i = 0; i < pcmSources.length; i++) {
            listPcm.add(new byte[0]);
        }
        ThreadUtils.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed download normally comes back as null rather than throwing, so the
                    // null is stored and message 4 is still sent; only an exception escaping
                    // getBytesFromURL skips the message and the remaining loads.
                    byte[] bt = getBytesFromURL(pcmSources[0]);
                    listPcm.set(0, bt);
                    HandlerUtil.sendMessage(handler, 4);
                    getOtherPcm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /*
     *
     * 通过流，将InputStream转换成byte数组
     */
    public static byte[] readInputStream(InputStream inStream) {
        // Reads in 1024-byte chunks; an IOException mid-read keeps the bytes already read, so a
        // partial clip can be returned.
        ByteArrayOutputStream bops = new ByteArrayOutputStream();
        int len = 0;
        byte[] data = new byte[1024];
        try {
            while ((len = inStream.read(data)) != -1) {
                bops.write(data, 0, len);
            }
            bops.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] bytes = bops.toByteArray();
        try {
            // inStream is closed here as well, so the close in getBytesFromURL's finally block is
            // a second close.
            inStream.close();
            bops.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }


    public void getOtherPcm() {
        // Index 0 is loaded by the caller, so only indexes 1 onward are started here, each as its
        // own pool task.
        if (pcmSources.length == 1) {
            return;
        }
        for (int i = 1; i < pcmSources.length; i++) {
            // finalI copies the loop index so each task keeps its own slot number.
            int finalI = i;
            ThreadUtils.getIoPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] bt = getBytesFromURL(pcmSources[finalI]);
                        Log.e("SdsdsdfinalI", String.valueOf(finalI));
                        // Tasks run in parallel, so slots fill in whatever order their downloads
                        // finish; with three sources, for example, slot 2 may be ready while slot
                        // 1 is still empty.
                        listPcm.set(finalI, bt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Same flow as getPcmDate2, but pcmSources holds local file paths instead of URLs.
     */
    public void getLocalMyPcm() {
        if (pcmSources == null || pcmSources.length < 1) {
            if (ConfigsCommon.isOpenWhenDebug()) {
                throw new NullPointerException("pcmLen 长度小于 1");
            }
            return;
        }
        listPcm = new ArrayList<>(pcmSources.length);
        for (int i = 0; i < pcmSources.length; i++) {
            listPcm.add(new byte[0]);
        }
        ThreadUtils.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing or unreadable file yields null, which is stored in slot 0 before
                    // message 4 is sent.
                    byte[] bt = fileConvertToByteArray(pcmSources[0]);
                    listPcm.set(0, bt);
                    HandlerUtil.sendMessage(handler, 4);
                    getOtherLocalPcm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getOtherLocalPcm() {
        if (pcmSources.length == 1) {
            return;
        }
        // Mirrors getOtherPcm: one pool task per index from 1, each reading its file and storing
        // the result in its own slot.
        for (int i = 1; i < pcmSources.length; i++) {
            int finalI = i;
            ThreadUtils.getIoPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] bt = fileConvertToByteArray(pcmSources[finalI]);
                        Log.e("SdsdsdfinalI", String.valueOf(finalI));
                        listPcm.set(finalI, bt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Returns the whole file as bytes, read in 1024-byte chunks, or null when opening or reading
     * throws.
     */
    private byte[] fileConvertToByteArray(String filePath) {
        byte[] data = null;
        File file = new File(filePath);
        try {
            //读取文件流等操作
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            data = baos.toByteArray();
            fis.close();
            baos.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
