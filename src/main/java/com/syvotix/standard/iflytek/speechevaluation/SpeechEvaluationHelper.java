/*
 * Wraps the iFlytek SpeechEvaluator so callers can score spoken English against a reference text
 * and receive one scaled score. init() sets up the SDK once per process. Each helper instance
 * creates its own evaluator on the first start call and reuses it until destroy() clears it. Audio
 * comes either from the SDK's own recording (startEvaluating) or from a PCM file written in one
 * block (startEvaluatingByFile), after VoiceConfig applies the matching parameters. SDK callbacks
 * pass through ProxyEvaluatorListener, which forwards them to the caller's EvaluatorListenerProxy
 * and turns the final XML result into a score.
 */
package com.syvotix.standard.iflytek.speechevaluation;

import android.os.Bundle;
import android.text.TextUtils;

import com.syvotix.base.config.ConfigsCommon;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;

public class SpeechEvaluationHelper {

    /**
     * Static, so it is shared by every helper instance; init() sets it before creating the
     * utility.
     */
    private static boolean initialed = false;

    /**
     * Created lazily by either start method and released by destroy(); null means no evaluator
     * exists yet.
     */
    private SpeechEvaluator mIse; // 语音评测对象

    /**
     * Must run before any evaluator is created; later calls do nothing. SDK logging is switched on
     * only when ConfigsCommon.isOpenWhenTest() is true.
     */
    public static void init() {
        if (!initialed) {
            initialed = true;
            SpeechUtility.createUtility(Utils.getApp(), "appid=YOUR_APP_ID");// 应用初始化
            Setting.setShowLog(ConfigsCommon.isOpenWhenTest());
        }
    }

    // 开始评测
    public void startEvaluating(String filePath, String text, EvaluatorListenerProxy evProxy) {
        // These checks throw only in test mode; otherwise an empty path or a null proxy goes on to
        // the evaluator, and the listener tolerates a null proxy.
        if ((TextUtils.isEmpty(filePath) && ConfigsCommon.isOpenWhenTest())) {
            throw new IllegalArgumentException("filePath invalide!");
        }
        if (null == evProxy && ConfigsCommon.isOpenWhenTest()) {
            throw new IllegalArgumentException("filePath invalide!");
        }

        // 初始化评测引擎
        if (null == mIse) {
            mIse = SpeechEvaluator.createEvaluator(Utils.getApp(), null);
        }

        // Any exception from parameter setup or start is reported to the proxy with code 9 and
        // logged, instead of propagating.
        try {
            // 1.设置参数
            VoiceConfig.getInstance().setParamsVoice(mIse, filePath);

            // 2.开始评测
            mIse.startEvaluating(text, null, new ProxyEvaluatorListener(evProxy));

        } catch (Exception e) {
            if (evProxy != null) {
                evProxy.onError(9, "可能程序错误");
            }
            LogUtils.e(e);
        }
    }

    /**
     * Scores text against audio read from pcmFilePath rather than the microphone. Parameters
     * select caller-written audio, the session is started, then the whole decoded buffer is
     * written and the session stopped so the SDK produces its result. Unlike startEvaluating,
     * exceptions are not caught here.
     */
    public void startEvaluatingByFile(String text, EvaluatorListenerProxy evProxy, String pcmFilePath) {
        if ((TextUtils.isEmpty(text) && ConfigsCommon.isOpenWhenTest())) {
            throw new IllegalArgumentException("filePath invalide!");
        }
        if (null == evProxy && ConfigsCommon.isOpenWhenTest()) {
            throw new IllegalArgumentException("filePath invalide!");
        }

        if (null == mIse) {
            mIse = SpeechEvaluator.createEvaluator(Utils.getApp(), null);
        }

        // 设置参数
        VoiceConfig.getInstance().setParamsVoiceByFile(mIse);

        // 开始评测
        int iRet = mIse.startEvaluating(text, null, new ProxyEvaluatorListener(evProxy));
        // A non-zero return means the session did not start, so the code goes to the proxy and no
        // audio is written.
        if (iRet != 0) {
            evProxy.onError(iRet, null);
            return;
        }

        // A null buffer means there is nothing to send, so the started session is cancelled
        // instead of stopped.
        byte[] audioData = new GetPCM(pcmFilePath).decode2();
        if (audioData != null) {
            try {
                // Blocks the calling thread for 100 ms before writing; an interrupt is only logged
                // and the write still happens.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                LogUtils.e("InterruptedException :" + e);
            }
            // The whole buffer goes in one call; stopEvaluating then ends input so the result
            // arrives through the listener.
            mIse.writeAudio(audioData, 0, audioData.length);
            mIse.stopEvaluating();
        } else {
            mIse.cancel();
        }
    }

    /**
     * 返回评测状态
     */
    public boolean isEvaluating() {
        // False when no evaluator has been created yet or after destroy().
        return mIse != null && mIse.isEvaluating();
    }

    /**
     * 停止评测
     */
    public void stopEvaluating() {
        // Stops only a running session; with no evaluator it just logs.
        if (null != mIse) {
            if (mIse.isEvaluating()) {
                mIse.stopEvaluating();
            }
        } else {
            LogUtils.e("null == mIse  !");
        }
    }

    /**
     * 销毁实例
     */
    public void destroy() {
        // Clearing the field lets the next start call create a fresh evaluator.
        if (null != mIse) {
            mIse.destroy();
            mIse = null;
        }
    }

    /**
     * 取消评测
     */
    public void cancel() {
        if (null != mIse) {
            mIse.cancel();
        }
    }

    /**
     * Adapts the SDK's EvaluatorListener to EvaluatorListenerProxy. Each start call gets a new
     * instance bound to that call's proxy, and every callback checks the proxy for null.
     */
    private class ProxyEvaluatorListener implements EvaluatorListener {
        EvaluatorListenerProxy listenerProxy;

        ProxyEvaluatorListener(EvaluatorListenerProxy evProxy) {
            listenerProxy = evProxy;
        }

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            if (listenerProxy != null) {
                // Only the final result chunk is parsed; earlier callbacks are ignored.
                if (isLast) {
                    LogUtils.e("onResult(isLast)");

                    StringBuilder resultString = new StringBuilder();
                    resultString.append(result.getResultString());

                    if (!TextUtils.isEmpty(resultString)) {
                        XmlResultParser resultParser = new XmlResultParser();
                        // A null parse result is only logged, so the proxy gets no onResult call.
                        Result resultBean = resultParser.parse(resultString.toString());
                        if (resultBean != null) {
                            float result100 = 0;
                            // A rejected reading reports 0. Otherwise total_score is on a 5-point
                            // scale and multiplied by 20, e.g. 3.8 becomes 76.0.
                            if (!resultBean.is_rejected) {
                                result100 = resultBean.total_score * 20;
                                LogUtils.e(resultBean.total_score + "/5 == " + result100 + "/100；time_len- -------》" + resultBean.time_len);
                            }
                            listenerProxy.onResult(result100);
                        } else {
                            LogUtils.e("录音评测 解析结果为空");
                        }
                    }
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            // With a null error the proxy is not notified; only a toast is shown.
            if (error != null) {
                if (listenerProxy != null) {
                    listenerProxy.onError(error.getErrorCode(), error.getErrorDescription());
                }
            } else {
                ToastUtils.showShort("未知错误");
            }

            try {
                LogUtils.e("error:" + error.getErrorCode() + "," + error.getErrorDescription());
            } catch (Exception e) {
                LogUtils.e("onError:" + e);
            }
        }

        @Override
        public void onBeginOfSpeech() {
            if (listenerProxy != null) {
                listenerProxy.onBeginOfSpeech();
            }
            LogUtils.d("dzh", "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            if (listenerProxy != null) {
                listenerProxy.onEndOfSpeech();
            }
            LogUtils.e("onEndOfSpeech:");
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (listenerProxy != null) {
                listenerProxy.onVolumeChanged(volume, data);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            if (listenerProxy != null) {
                listenerProxy.onEvent(eventType, arg1, arg2, obj);
            }

            LogUtils.e("eventType: " + eventType + " arg1: " + arg1 + " arg2: " + arg2 + " obj: " + obj);
        }

    }

    /**
     * Callback contract for callers. onResult receives the already scaled score; the other methods
     * pass the SDK listener's arguments through unchanged.
     */
    public interface EvaluatorListenerProxy {

        void onVolumeChanged(int volume, byte[] data);

        void onResult(float score);

        void onError(int errCode, String errContent);

        void onBeginOfSpeech();

        void onEndOfSpeech();

        void onEvent(int eventType, int arg1, int arg2, Bundle obj);
    }
}
