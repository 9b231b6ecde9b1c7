/*
 * Fetches audio files over HTTP and keeps each body as raw bytes in listPcm, one slot per URL.
 * getPcm first fills every slot with an empty array. The callback of the first download then
 * writes slot 0 and calls getOtherPcm, which starts the rest together. Each callback writes its
 * own index, so completion order does not matter. A slot whose download fails, or whose body
 * cannot be read, keeps its empty array; if that happens to the first URL, no other URL is
 * fetched.
 */
package com.syvotix.spoken.pkg.watchwithcharts;

import com.syvotix.base.config.ConfigsCommon;
import com.syvotix.base.httpretrofit.HttpUtil;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads every URL in voiceUrls into listPcm at the same index. The first download goes alone, and
 * the others start only after it succeeds.
 */
class VoiceGetter {
    public ArrayList<byte[]> listPcm;
    private final String[] voiceUrls;

    public VoiceGetter(int count, String[] voiceUrls) {
        this.voiceUrls = voiceUrls;
    }

    public void getPcm() {
        // With no URLs, debug builds throw and other builds return, leaving listPcm as it was.
        if (this.voiceUrls == null || voiceUrls.length < 1) {
            if (ConfigsCommon.isOpenWhenDebug())
                throw new NullPointerException("pcmLen 长度小于 1");
            return;
        }
        listPcm = new ArrayList<>(voiceUrls.length);
        // Placeholders make every index valid before any callback runs, since ArrayList.set throws
        // for an index at or past size().
        for (int i = 0; i < voiceUrls.length; i++) {
            byte[] bytes = new byte[0];
            listPcm.add(bytes);
        }
        HttpUtil.fileDownload(voiceUrls[0], new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // bytes() reads the whole body into memory; if it throws, the catch below
                        // leaves slot 0 empty and getOtherPcm is never called.
                        listPcm.set(0, response.body().bytes());
                        getOtherPcm();
                        LogUtils.e("onResponse : success");
                    } catch (Exception e) {
                    }
                } else LogUtils.e("onResponse code: " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.e("onFailure: " + (t == null ? "null" : t.getMessage()));
            }
        });

    }

    private void getOtherPcm() {
        if (voiceUrls.length == 1) return;
        for (int i = 1; i < voiceUrls.length; i++) {
            // A final copy of i is needed because the anonymous callback can capture only
            // effectively final locals; with three URLs, the callbacks write slots 1 and 2.
            final int finalIndex = i;
            HttpUtil.fileDownload(voiceUrls[i], new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            listPcm.set(finalIndex, response.body().bytes());
                            LogUtils.e("onResponse : success");
                        } catch (Exception e) {
                        }
                    } else LogUtils.e("onResponse code: " + response.code());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LogUtils.e("onFailure: " + (t == null ? "null" : t.getMessage()));
                }
            });
        }
    }

}
