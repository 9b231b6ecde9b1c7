/*
 * Streams a Retrofit ResponseBody to a file and reports the result to an optional
 * CallbackHttp<File>. A successful response is written to fileDir + fileName, and the File is
 * passed to onSucceed. A 404 maps to onNullData. Other error statuses and write exceptions go
 * through onFailure, which calls onFailur or onCancelled and then onEnd. Every CallbackHttp call
 * is null-checked, and callback exceptions rethrow only in debug mode.
 */
package com.syvotix.base.httpretrofit.callback;

import android.text.TextUtils;

import com.syvotix.base.config.ConfigsCommon;
import com.syvotix.base.httpretrofit.config.S;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallbackFileDownloadForRetrofit implements Callback<ResponseBody> {
    private final CallbackHttp<File> mCallbackHttp;
    private final String fileName;
    /**
     * Paths are joined by plain concatenation, so any directory given must end with a separator:
     * "/a/b/" + "x.pdf".
     */
    private String fileDir = S.SDCARD + "pdf" + File.separator;

    /**
     *
     * @param fileDir 默认：{@link S#SDCARD} + "pdf" + {@link File#separator}
     * @param fileName
     * @param httpFileCallback
     */
    public CallbackFileDownloadForRetrofit(String fileDir,String fileName, CallbackHttp<File> httpFileCallback) {
        this.mCallbackHttp = httpFileCallback;
        // A null or empty fileDir keeps the default directory.
        if (!TextUtils.isEmpty(fileDir))
            this.fileDir = fileDir;
        this.fileName = fileName;
    }

    /**
     * Save the downloaded file to disk.
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        if (response.isSuccessful()) {
            BufferedSink sink = null;
            try {
                FileUtils.createOrExistsDir(fileDir);
                // An existing file with the same name is overwritten by the sink.
                File pdfFile = new File(fileDir + fileName);

                sink = Okio.buffer(Okio.sink(pdfFile));
                sink.writeAll(response.body().source());
                // Closed before the callback reads the file, so its buffered tail is written.
                sink.close();
                if (mCallbackHttp != null)
                    mCallbackHttp.onSucceed(pdfFile);
                LogUtils.e("onResponse : success");
            } catch (Exception e) {
                try {
                    // Call is passed as null because onFailure reads only the throwable.
                    onFailure(null, e);
                } catch (Exception ex) {
                    if (ConfigsCommon.isOpenWhenDebug()) throw ex;
                    ex.printStackTrace();
                }
                e.printStackTrace();
                // onFailure has called onEnd.
                return;
            } finally {
                // Closes the sink when writeAll throws before the close in the try block.
                if (sink != null) {
                    try {
                        sink.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // A 404 counts as no data rather than an error. Execution then falls through to the
            // onEnd call below.
            if (response.code() == 404) {
                try {
                    if (mCallbackHttp != null) {
                        mCallbackHttp.onNullData();
                    }
                } catch (Exception e) {
                    if (ConfigsCommon.isOpenWhenDebug()) throw e;
                    e.printStackTrace();
                }
            } else {
                try {
                    // Passes a null throwable, so onFailur receives a null message.
                    onFailure(null, null);
                } catch (Exception ex) {
                    if (ConfigsCommon.isOpenWhenDebug()) throw ex;
                    ex.printStackTrace();
                }
            }
            LogUtils.e("onResponse code: " + response.code());
            // For any code but 404, onFailure has called onEnd.
            if (response.code() != 404) return;
        }
        try {
            if (mCallbackHttp != null)
                mCallbackHttp.onEnd();
        } catch (Exception e) {
            if (ConfigsCommon.isOpenWhenDebug()) throw e;
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // t is null when onResponse reports a non-404 error status.
        String msg = t == null ? null : t.getMessage();
        LogUtils.e("onFailure: " + (t == null ? "null" : t.getMessage()));
        try {
            if (mCallbackHttp != null) {
                if (TextUtils.equals("Canceled", msg)) {
                    mCallbackHttp.onCancelled();
                } else {
                    mCallbackHttp.onFailur(msg);
                }
            }
        } catch (Exception e) {
            if (ConfigsCommon.isOpenWhenDebug()) throw e;
            e.printStackTrace();
        }
        try {
            if (mCallbackHttp != null)
                mCallbackHttp.onEnd();
        } catch (Exception e) {
            if (ConfigsCommon.isOpenWhenDebug()) throw e;
            e.printStackTrace();
        }
    }

}
