/*
 * Downloads a subtitle file over HTTP into the Constants.CDCARD_SRT directory. Running the thread
 * asks PermissionHelper for storage access and calls downLoadSrt inside the granted callback.
 * downLoadSrt can also be called directly, and it blocks on network I/O. The file name is the last
 * segment of the URL path, and the body is decoded and re-encoded as UTF-16 line by line. Any
 * failure is logged instead of thrown.
 */
package com.syvotix.spoken.pkg.dubbing.fromtalkshow;

import android.content.Context;

import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.Constants;
import com.syvotix.standard.permission.PermissionHelper;
import com.blankj.utilcode.util.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DownLoadSrtThread extends Thread {
    Context mContext;
    String path;

    public DownLoadSrtThread(Context context, String path) {
        mContext = context;
        this.path = path;
    }

    @Override
    public void run() {
        super.run();
        // The download runs only inside the callback handed to requestStorage, never directly from
        // run.
        PermissionHelper.requestStorage("需要请求存储权限，保存字幕文件到手机存储后以显示字幕", () -> {
            downLoadSrt(mContext, path);
        }, null);
    }

    public static void downLoadSrt(Context context, String path) {
        try {
            URL url = new URL(path);
            LogUtils.e(path);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            InputStream inp = urlConnection.getInputStream();
            if (inp == null) {
                throw new NullPointerException("InputStream null");
            }
            File dir = new File(Constants.CDCARD_SRT);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // getName keeps the text after the last separator, e.g. "x/y/lesson1.srt" becomes
            // "lesson1.srt". The name is appended to CDCARD_SRT by plain concatenation, so that
            // constant must end with a separator.
            File srt = new File(Constants.CDCARD_SRT + new File(path).getName());
            if (!srt.exists()) {
                srt.createNewFile();
            }
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(inp, StandardCharsets.UTF_16));
            // FileOutputStream truncates any existing file, so an earlier download of the same
            // name is replaced.
            BufferedWriter bufWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(srt), StandardCharsets.UTF_16));
            // readLine strips the original line endings, and newLine writes the platform
            // separator, so CRLF lines are saved with "\n".
            for (String line = bufReader.readLine(); line != null; line = bufReader.readLine()) {
                bufWriter.write(line);
                bufWriter.newLine();
            }
            bufReader.close();
            bufWriter.close();

        } catch (Exception e) {
            // Catches every exception, including a malformed URL, connection errors and file
            // errors.
            LogUtils.e("字幕下载失败: " + path, e);
        }
    }
}
